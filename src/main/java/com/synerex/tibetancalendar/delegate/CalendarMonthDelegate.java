/*
 * Callbacks raised when the day changes or when special days should be hidden.
 */
package com.synerex.tibetancalendar.delegate;

public interface CalendarMonthDelegate {
    void onChangeDay();

    void onhideSpecialDay();
}
