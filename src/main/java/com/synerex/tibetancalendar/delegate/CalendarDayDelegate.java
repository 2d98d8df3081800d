/*
 * Single callback told which CalendarDay.MOVE_TYPE a day view should process.
 */
package com.synerex.tibetancalendar.delegate;

import com.synerex.tibetancalendar.layout.CalendarDay;

public interface CalendarDayDelegate {
    void onCalDayProcessWithMoveType(CalendarDay.MOVE_TYPE moveType);

}
