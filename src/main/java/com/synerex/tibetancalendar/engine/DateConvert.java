/*
 * Converts between solar and lunar dates by building a day-month-year text key and looking it up
 * through DatabaseManager. The lookup returns an int array holding day, month, year, element code
 * and leap flag, in that order. The lazily created singleton keeps no state of its own. The
 * lunar-to-solar direction, however, also writes the looked-up lunar date into DataManager's
 * shared lunarDate.
 */
package com.synerex.tibetancalendar.engine;

import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.DatabaseManager;

public class DateConvert {
    public static DateConvert instance;

    public static DateConvert getInstance() {
        if (instance == null) {
            instance = new DateConvert();
        }
        return instance;
    }

    /**
     * convert date solar to lunar.
     *
     * @param date : input date need to convert.
     * @return date Lunar that was converted.
     */
    public LunarDate exchangeSolar2Lunar(SolarDate date) {
        String dayText = Integer.toString(date.getDay());
        String monthText = Integer.toString(date.getMonth());
        // Only the month is zero-padded, so 5 March 2020 gives "5032020" while 15 November 2020
        // gives "15112020".
        String key = dayText + (date.getMonth() < 10 ? "0" + monthText : monthText) + Integer.toString(date.getYear());
        int[] values = DatabaseManager.getInstance().querySolartoLunar(key);
        int day = values[0];
        int month = values[1];
        int year = values[2];
        int eleDate = values[3];
        int leap = values[4];
        // The four-int constructor clamps month to 1–12 and day to 1–30, falling back to 1; the
        // element code is set separately.
        LunarDate lunarDate = new LunarDate(year, month, day, leap);
        lunarDate.setEleDate(eleDate);
        return lunarDate;
    }

    /**
     * convert date lunar to solar.
     *
     * @param lunarDate : input date need to convert.
     * @return date solar that was converted.
     */
    public SolarDate exchangeLunar2Solar(LunarDate lunarDate) {
        String dayText = Integer.toString(lunarDate.getDay());
        String monthText = Integer.toString(lunarDate.getMonth());
        String key = dayText + ((lunarDate.getMonth() < 10) ? "0" + monthText : monthText) + Integer.toString(lunarDate.getYear());
        // The key carries no leap information, so the lunar date's leap value is passed separately
        // to tell apart months that would build the same key.
        int[] values = DatabaseManager.getInstance().queryLunartoSolar(key, lunarDate.getLeap());
        SolarDate solarDate = null;
        // A null lookup means no match; the method then returns null and leaves DataManager
        // untouched.
        if (values != null) {
            int day = values[0];
            int month = values[1];
            int year = values[2];
            int eleDate = values[3];
            int leap = values[4];
            // The passed-in object itself becomes the shared lunarDate, so the caller's LunarDate
            // also receives the table's element code and leap flag.
            DataManager.getInstance().lunarDate = lunarDate;
            DataManager.getInstance().lunarDate.setEleDate(eleDate);
            DataManager.getInstance().lunarDate.setLeap(leap);
            // The arguments 12, 0, 0 follow the date as the remaining time fields; the table's
            // leap value is kept only on the lunar side.
            solarDate = new SolarDate(year, month, day, 12, 0, 0);
        }
        return solarDate;
    }

}
