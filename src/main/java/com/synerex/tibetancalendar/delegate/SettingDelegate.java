/*
 * Callbacks fired when the hour-clock mode or the region format setting changes.
 */
package com.synerex.tibetancalendar.delegate;

public interface SettingDelegate {
    void onChangeModeHourClock();

    void onChangeRegionFomat();

}
