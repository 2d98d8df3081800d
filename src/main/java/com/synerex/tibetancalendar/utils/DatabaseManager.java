package com.synerex.tibetancalendar.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;

import java.util.ArrayList;

/**
 * Read-only access to the calendar database (assets/database/Sydazo_calendar_1.db, made by
 * tools/make_calendar_db.py): one row per solar day with its Tibetan lunar date. Solar and lunar
 * keys are the day unpadded, the month in two digits and the year, e.g. "5032020".
 */
public class DatabaseManager {

    private static final String TABLE_NAME = "calendar";
    public static DatabaseManager instance;
    private SQLiteDatabase sqLiteDatabase;

    public DatabaseManager() {
        String dPath = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/database/Sydazo_calendar_1.db";
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(dPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * @return lunar day, month, year, element code and leap of the solar day, or null if unknown.
     */
    public int[] querySolartoLunar(String solarKey) {
        return queryOne("SELECT lunar_day, lunar_month, lunar_year, element, leap FROM " + TABLE_NAME
                + " WHERE solar_key = ?", solarKey);
    }

    /**
     * @return solar day, month, year, element code and leap of the first solar day that has this
     * lunar day, or null when the lunar day is omitted.
     */
    public int[] queryLunartoSolar(String lunarKey, int leap) {
        return queryOne("SELECT solar_day, solar_month, solar_year, element, leap FROM " + TABLE_NAME
                + " WHERE lunar_key = ? AND leap = ? ORDER BY id LIMIT 1", lunarKey, String.valueOf(leap));
    }

    /**
     * @return the solar days that have this lunar day: two for a doubled day, none for an omitted one.
     */
    public ArrayList<SolarDate> getListSolarDateFromLunar(String lunarKey, int leap) {
        ArrayList<SolarDate> result = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT solar_year, solar_month, solar_day FROM " + TABLE_NAME
                + " WHERE lunar_key = ? AND leap = ? ORDER BY id", new String[]{lunarKey, String.valueOf(leap)});
        while (cursor.moveToNext()) {
            result.add(new SolarDate(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), 12, 0, 0));
        }
        cursor.close();
        return result;
    }

    /**
     * @return the row id of the solar day, or -1 if unknown; the ids of consecutive days follow each other.
     */
    public int getId(String solarKey) {
        int[] res = queryOne("SELECT id FROM " + TABLE_NAME + " WHERE solar_key = ?", solarKey);
        return res == null ? -1 : res[0];
    }

    /**
     * @return the row id and the day of the week (0 Sunday to 6 Saturday) of the solar day.
     */
    public int[] querryKAndDayOfWeek(String solarKey) {
        return queryOne("SELECT id, day_of_week FROM " + TABLE_NAME + " WHERE solar_key = ?", solarKey);
    }

    /**
     * @return the lunar dates of count consecutive solar days from the row startId on.
     */
    public ArrayList<LunarDate> querryListLunarDate(int startId, int count) {
        ArrayList<LunarDate> result = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT lunar_year, lunar_month, lunar_day, leap, element FROM "
                + TABLE_NAME + " WHERE id >= ? ORDER BY id LIMIT ?", new String[]{String.valueOf(startId), String.valueOf(count)});
        while (cursor.moveToNext()) {
            LunarDate lunarDate = new LunarDate(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
            lunarDate.setEleDate(cursor.getInt(4));
            result.add(lunarDate);
        }
        cursor.close();
        return result;
    }

    private int[] queryOne(String sql, String... args) {
        int[] result = null;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            result = new int[cursor.getColumnCount()];
            for (int i = 0; i < result.length; i++) {
                result[i] = cursor.getInt(i);
            }
        }
        cursor.close();
        return result;
    }
}
