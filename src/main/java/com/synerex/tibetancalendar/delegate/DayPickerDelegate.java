/*
 * Single argument-free callback fired when a day-picker wheel changes.
 */
package com.synerex.tibetancalendar.delegate;

public interface DayPickerDelegate {
    void onWheelChange();
}
