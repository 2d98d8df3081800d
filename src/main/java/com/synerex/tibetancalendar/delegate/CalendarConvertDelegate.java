/*
 * Single callback that receives a SolarDate when a wheel value changes.
 */
package com.synerex.tibetancalendar.delegate;

import com.synerex.tibetancalendar.engine.SolarDate;

public interface CalendarConvertDelegate {
    void onWheelChange(SolarDate solarDate);

}
