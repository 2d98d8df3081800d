/*
 * Wraps one SQLite file on the device that holds three tables: day-info rows keyed by server_id,
 * photo rows keyed by idPhoto, and event rows. Event rows are updated by serverId and deleted by
 * localId. Rows are read through a Cursor and mapped into SydazoDate, PhotoDayInfo or EventModel
 * objects by cursorToSydazo, cursorToPhotoDayInfo or cusorToEvent. Writes build ContentValues from
 * the model getters. getInstance keeps one shared manager; creating a manager opens the file and
 * then loads every EVENT row into an in-memory list that the insert, update and delete methods
 * leave untouched. reset closes the file and drops the shared manager so the next getInstance
 * reopens it.
 */
package com.synerex.tibetancalendar.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.EventModel;
import com.synerex.tibetancalendar.data.PhotoDayInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods that test sqLiteDatabase for null do nothing, or return -1, null or an empty list, when
 * the file could not be opened. The query methods without that test expect openDB to have
 * succeeded first.
 */
public class SydazoDBManager {

    /**
     * Log tag for the JSON parse errors in cursorToSydazo; closeDB logs under a different tag.
     */
    private static final String TAG = "SydazoDBManager";
    public static final String TABLE_NAME_EVENT = "EVENT";
    /**
     * Set lazily by getInstance and cleared by reset, so after reset the next getInstance builds a
     * new manager that reopens the file and reloads the event list.
     */
    public static SydazoDBManager instance;
    /**
     * Null until openDB succeeds, and left unchanged when opening throws; every query and write
     * goes through this handle.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Absolute file path built once in the constructor; openDB reads it, so it has to be set
     * before openDB runs.
     */
    private String dPath;
    private static final String TABLE_NAME_PHOTO = "Photo";
    private static final String TABLE_NAME_DAY_INFO = "dayInfos";
    private static final String ID = "ID";
    private static final String ELEMENT_EN = "Element_English";
    private static final String ELEMENT_TIBE = "Element_Tibetan";

    /**
     * Photo table column names, used both when mapping rows in cursorToPhotoDayInfo and when
     * writing rows in insertPhotoDayInfo and updatePhotoDayInfo.
     */
    private static final String COLUMN_PHOTO_PHOTO_ID = "idPhoto";
    private static final String COLUMN_PHOTO_CATEGORY_ID = "idCate";
    private static final String COLUMN_PHOTO_TITLE = "titlePhoto";
    private static final String COLUMN_PHOTO_DESCRIPTION = "descPhoto";
    private static final String COLUMN_PHOTO_STATUS = "status";
    private static final String COLUMN_PHOTO_IMAGE_URL = "imageUrl";
    private static final String COLUMN_PHOTO_CREATE_TIME = "createTime";
    private static final String COLUMN_PHOTO_MODIFY_TIME = "modifyTime";
    private static final String COLUMN_PHOTO_CREATE_BY = "createBy";
    private static final String COLUMN_PHOTO_MODIFY_BY = "modifyBy";
    private static final String COLUMN_PHOTO_LOCAL_NAME = "localName";
    private static final String COLUMN_PHOTO_METADATA = "metaData";

    /**
     * dayInfos column names; COLUMN_DAYINFOS_STATUS holds the same text as the photo and event
     * status columns, but each is only used against its own table.
     */
    private static final String COLUMN_DAYINFOS_SERVER_ID = "server_id";
    private static final String COLUMN_DAYINFOS_SOLAR_DATE = "solar_date";
    private static final String COLUMN_DAYINFOS_SUGGESTION_LINE_2 = "suggestion_line2";
    private static final String COLUMN_DAYINFOS_SUGGESTION_LINE_3 = "suggestion_line3";
    private static final String COLUMN_DAYINFOS_ELEMENT = "element";
    private static final String COLUMN_DAYINFOS_ELEMENT_TIBETAN = "element_tibetan";
    private static final String COLUMN_DAYINFOS_IMAGE_AUSPSIOUS = "image_auspsious";
    private static final String COLUMN_DAYINFOS_IMAGES = "images";
    private static final String COLUMN_DAYINFOS_EVENT_TITLE = "event_title";
    private static final String COLUMN_DAYINFOS_DESCRIPTION = "description";
    private static final String COLUMN_DAYINFOS_MONTH_LUNAR_DOUBLE = "month_lunar_double";
    private static final String COLUMN_DAYINFOS_TIMEZONE = "timezone";
    private static final String COLUMN_DAYINFOS_LANG = "lang";
    private static final String COLUMN_DAYINFOS_STATUS = "status";
    private static final String COLUMN_DAYINFOS_TIMEZONE_OFFSET = "timezone_offset";
    private static final String COLUMN_DAYINFOS_CREATE_TIME = "create_time";
    private static final String COLUMN_DAYINFOS_MODIFY_TIME = "modify_time";

    /**
     * Public event column names used by insertEvent and updateEvent; cusorToEvent reads the same
     * names as string literals, so renaming a column here also needs that method changed.
     */
    public static final String COLUMN_EVENT_LOCALID = "localId";
    public static final String COLUMN_EVENT_SERVERID = "serverId";
    public static final String COLUMN_EVENT_CATEGORY_ID = "category_id";
    public static final String COLUMN_EVENT_TITLE = "title";
    public static final String COLUMN_EVENT_CONTENT = "content";
    public static final String COLUMN_EVENT_IMAGE_URL = "image_url";
    public static final String COLUMN_EVENT_LOCATION = "location";
    public static final String COLUMN_EVENT_LOCATION_LONGITUDE = "location_longitude";
    public static final String COLUMN_EVENT_LOCATION_LATITUDE = "location_latitude";
    public static final String COLUMN_EVENT_TAGS = "tags";
    public static final String COLUMN_EVENT_START_DATE = "start_date";
    public static final String COLUMN_EVENT_END_DATE = "end_date";
    public static final String COLUMN_EVENT_STATUS = "status";
    public static final String COLUMN_EVENT_TYPE_ID = "type_id";
    public static final String COLUMN_EVENT_METADATA = "metadata";
    public static final String COLUMN_EVENT_LOOP = "loop";
    public static final String COLUMN_EVENT_CREATE_TIME = "create_time";
    public static final String COLUMN_EVENT_MODIFY_TIME = "modify_time";
    public static final String COLUMN_EVENT_CREATE_BY = "create_by";
    public static final String COLUMN_EVENT_MODIFY_BY = "modify_by";
    public static final String COLUMN_EVENT_DATE_TYPE = "date_type";
    public static final String COLUMN_EVENT_LOOP_INFO = "loop_info";
    public static final String COLUMN_EVENT_TIME_ZONE = "timezone";
    public static final String COLUMN_EVENT_TIME_ZONE_OFFSET = "timezone_offset";
    public static final String COLUMN_EVENT_ALERT_INFO = "alert_info";
    public static final String COLUMN_EVENT_ALL_DAY = "allDay";
    public static final String COLUMN_EVENT_RSVP = "rsvp";
    public static final String COLUMN_EVENT_LUNAR_DATE = "lunar_date";
    public static final String COLUMN_EVENT_LUNAR_MONTH = "lunar_month";
    public static final String COLUMN_EVENT_LUNAR_YEAR = "lunar_year";

    /**
     * Snapshot of the EVENT table taken by initListEventModel; insertEvent, updateEvent and
     * deleteEvent do not touch it.
     */
    private ArrayList<EventModel> listEventModel = new ArrayList<EventModel>();

    /**
     * Order matters: dPath must be built before openDB reads it, and openDB must run before
     * initListEventModel reads sqLiteDatabase. ResourceManager must already hold a context,
     * because the path is built from its package name.
     */
    public SydazoDBManager() {
        dPath = "/data/data/" +ResourceManager.getInstance().mContext.getPackageName()  + "/database/DayInfos.sqlite";
        openDB();
        initListEventModel();
    }

    /**
     * Replaces the list with a fresh one on each call, so a reference taken earlier from
     * getListEventModel keeps the old rows. The result is empty when the database is not open or
     * the table has no rows.
     */
    public void initListEventModel(){
        listEventModel = new ArrayList<>();
        if (sqLiteDatabase != null){
            String sql = "SELECT * "
                    + "FROM "+ TABLE_NAME_EVENT ;
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor != null) {
                // moveToFirst is false for an empty result, so the loop is skipped and only close
                // runs.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        EventModel eventModel = cusorToEvent(cursor);
                        listEventModel.add(eventModel);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Lazily creates the shared manager on first use; the constructor is public, so other managers
     * can still be made directly.
     */
    public static SydazoDBManager getInstance() {
        if (instance == null) {
            instance = new SydazoDBManager();
        }
        return instance;
    }

    /**
     * @return return true if the database is opened.
     */
    public boolean openDB() {
        // openDatabase is called without a create flag, so a missing file raises an
        // SQLiteException. That exception is swallowed here: the method returns false and
        // sqLiteDatabase keeps whatever it held before, which is null for a new manager.
        Boolean success = false;
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(dPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if (sqLiteDatabase != null)
                success = true;
            else
                success = false;
        } catch (SQLiteException e) {

        }
        return success;
    }

    /**
     * close the database
     */
    public void closeDB() {

        // The isOpen check lets closeDB run twice without error. The field keeps the closed
        // handle, so the null tests in other methods still pass afterwards.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
        Log.d("DatabaseManager", "closeDB");
    }

    /**
     * Close the database and drop the shared instance
     */
    public void reset() {
        // Closes before dropping the instance; otherwise the old handle would stay open with no
        // reference left to close it.
        this.closeDB();
        instance = null;
    }

    /**
     * query to Sydazo DayInfos
     *
     * @param date solar date
     */
    public SydazoDate queryInfoByDate(String date) {

        // The date is bound as a parameter and compared as plain text, so it must be written
        // exactly like the stored solar_date. cursorToSydazo parses that column with the pattern
        // yyyy-MM-dd HH:mm:ss.
        String query = "SELECT * FROM " + TABLE_NAME_DAY_INFO + " WHERE "
                + COLUMN_DAYINFOS_SOLAR_DATE + " = ?" + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{date});

        SydazoDate result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                // The row is mapped before close, because a closed cursor can no longer be read.
                result = cursorToSydazo(cursor);
                cursor.close();
                cursor = null;
                return result;
            }
            cursor.close();
        }

        // Reached when the cursor is null or no row has that solar date.
        return null;
    }

    /**
     * Maps one dayInfos row to a SydazoDate. The cursor must already be positioned on a row; it is
     * neither moved nor closed here.
     */
    private SydazoDate cursorToSydazo(Cursor cursor) {


        int id = cursor.getInt(cursor.getColumnIndex(COLUMN_DAYINFOS_SERVER_ID));
        // The description column becomes the title argument, suggestion_line2 the status and
        // suggestion_line3 the description. insertDayInfo and updateDayInfo write them back
        // through getDescriptionTibe, getSugestionLine2 and getSugestionLine3, so both directions
        // must keep this pairing.
        String titleTibe = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_DESCRIPTION));
        String statusTibe = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_SUGGESTION_LINE_2));
        String desTibe = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_SUGGESTION_LINE_3));

        String ele_EN = cursor.getString(cursor.getColumnIndex(COLUMN_DAYINFOS_ELEMENT));
        String ele_TIBE = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_ELEMENT_TIBETAN));

        // May be null or empty in the table; in that case a value is computed further down.
        String auspicious = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_IMAGE_AUSPSIOUS));

        String nameEvent = cursor.getString(cursor
                .getColumnIndex(COLUMN_DAYINFOS_EVENT_TITLE));

        // JSON array of objects with "image" and "name" keys, mapped to up to four image/name
        // pairs.
        String json = cursor.getString(cursor.getColumnIndex(COLUMN_DAYINFOS_IMAGES));
        // The empty-string defaults mean a missing, empty or unparseable array gives "" for all
        // eight values, not null.
        String img1 = "";
        String img2 = "";
        String img3 = "";
        String img4 = "";
        String name1 = "";
        String name2 = "";
        String name3 = "";
        String name4 = "";

        if (!TextUtils.isEmpty(json)) {
            JSONArray jsArr;
            try {
                jsArr = new JSONArray(json);
                if (jsArr.length() > 0) {
                    // Only indices 0 to 3 are stored. The switch has no default, so a fifth or
                    // later entry is read and then dropped.
                    for (int j = 0, count = jsArr.length(); j < count; j++) {
                        try {
                            JSONObject obj = jsArr.getJSONObject(j);
                            switch (j) {
                                case 0: {
                                    // optString returns "" when a key is missing and renders a
                                    // JSON null as the text "null". The checks below turn that
                                    // text into a real null, so a slot can end up as a value, ""
                                    // or null.
                                    img1 = obj.optString("image");
                                    name1 = obj.optString("name");
                                    if ("null".equals(img1)) {
                                        img1 = null;
                                    }
                                    if ("null".equals(name1)) {
                                        name1 = null;
                                    }
                                    break;
                                }
                                case 1: {
                                    img2 = obj.optString("image");
                                    name2 = obj.optString("name");
                                    if ("null".equals(img2)) {
                                        img2 = null;
                                    }
                                    if ("null".equals(name2)) {
                                        name2 = null;
                                    }
                                    break;
                                }
                                case 2: {
                                    img3 = obj.optString("image");
                                    name3 = obj.optString("name");
                                    if ("null".equals(img3)) {
                                        img3 = null;
                                    }
                                    if ("null".equals(name3)) {
                                        name3 = null;
                                    }
                                    break;
                                }
                                case 3: {
                                    img4 = obj.optString("image");
                                    name4 = obj.optString("name");
                                    if ("null".equals(img4)) {
                                        img4 = null;
                                    }
                                    if ("null".equals(name4)) {
                                        name4 = null;
                                    }
                                    break;
                                }
                            }
                        } catch (JSONException ex) {
                            // A non-object entry stops the loop. Slots filled before it keep their
                            // values, and later slots stay "". For example,
                            // [{"image":"a.png","name":"n"}, 5, {...}] keeps pair 1, and pairs 2
                            // to 4 stay "".
                            Log.e(TAG, "====> fail to parse image array");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // The whole string is not a JSON array, so all eight values keep their ""
                // defaults.
                Log.e(TAG, "====> fail to parse image array");
            }
        }

        // String.replace removes every occurrence of the prefix, not just a leading one, so
        // "Kyabje Sample" becomes "Sample". Names that are null are skipped.
        if (name1 != null) {
            name1 = name1.replace("Kyabje ", "");
        }
        if (name2 != null) {
            name2 = name2.replace("Kyabje ", "");
        }
        if (name3 != null) {
            name3 = name3.replace("Kyabje ", "");
        }
        if (name4 != null) {
            name4 = name4.replace("Kyabje ", "");
        }

        String doubleLunar = cursor.getString(cursor.getColumnIndex(COLUMN_DAYINFOS_MONTH_LUNAR_DOUBLE));
        String solarDate = cursor.getString(cursor.getColumnIndex(COLUMN_DAYINFOS_SOLAR_DATE));

        // Runs only when the stored auspicious value is null or empty; a stored value is passed on
        // unchanged.
        if (TextUtils.isEmpty(auspicious)) {
            // derive an index 1..8 from the day distance to 2015-02-19
            Calendar solarCalendar = TimeUtils.convertString2Calendar(solarDate, "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is February. The hour, minute and second fields
            // keep the current time from getInstance.
            calendar.set(Calendar.DATE, 19);
            calendar.set(Calendar.MONTH, 1);
            calendar.set(Calendar.YEAR, 2015);
            int distance = TimeUtils.getDayBetWeen2Calendar(calendar, solarCalendar);
            // For example, distance 0 gives 1, 7 gives 8, 8 gives 1 and 10 gives 3. A negative
            // distance keeps the default of 8.
            int index = 8;
            if (distance >= 0){
                index = (distance % 8) + 1;
            }

            // Stored as a string so it has the same type as a value read from the column.
            auspicious = "" + index;
        }
        // The argument order must match the SydazoDate constructor; the four image/name pairs come
        // from the JSON slots above.
        return new SydazoDate(id, solarDate, titleTibe,
                statusTibe, desTibe, ele_EN, ele_TIBE,
                auspicious, img1, img2, img3, img4, name1, name2, name3, name4,
                doubleLunar, nameEvent);
    }

    /**
     * Query all day infos that have an event title and a solar date
     */
    public ArrayList<SydazoDate> getAllEvent() {
        // Returns an empty list rather than null when the database is not open or nothing matches.
        ArrayList<SydazoDate> list = new ArrayList<SydazoDate>();
        if (sqLiteDatabase != null) {
            // Keeps rows whose event_title is not NULL, not '' and not the literal text 'null',
            // and whose solar_date is not NULL and not ''. Each kept row goes through
            // cursorToSydazo, so the auspicious fallback applies here too.
            String query = "SELECT * FROM " + TABLE_NAME_DAY_INFO + " WHERE "
                    + COLUMN_DAYINFOS_EVENT_TITLE + " IS NOT NULL AND "+ COLUMN_DAYINFOS_EVENT_TITLE + " != '" + "' AND " + COLUMN_DAYINFOS_EVENT_TITLE + " != 'null' AND "+COLUMN_DAYINFOS_SOLAR_DATE+" IS NOT NULL  AND " + COLUMN_DAYINFOS_SOLAR_DATE + " != '" + "'";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        SydazoDate dayInfo = cursorToSydazo(cursor);
                        list.add(dayInfo);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }

        return list;
    }

    /************************************************************
     * Photo
     */

    public PhotoDayInfo getImageInfo(String link) {
        // The argument is compared against the titlePhoto column with a bound parameter. Only the
        // first match is used, and null is returned when nothing matches.
        String query = "SELECT * FROM " + TABLE_NAME_PHOTO + " WHERE "
                + COLUMN_PHOTO_TITLE + " = ?" + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{link});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                PhotoDayInfo result = cursorToPhotoDayInfo(cursor);
                cursor.close();
                cursor = null;
                return result;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Maps the photo row the cursor is on, without moving or closing it. The argument order below
     * mirrors the getters used by insertPhotoDayInfo.
     */
    private PhotoDayInfo cursorToPhotoDayInfo(Cursor cursor) {

        int idImgSydazo = cursor.getInt(cursor.getColumnIndex(COLUMN_PHOTO_PHOTO_ID));

        int idCatImgSydazo = cursor.getInt(cursor.getColumnIndex(COLUMN_PHOTO_CATEGORY_ID));
        String img = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_TITLE));
        String descImgSydazo = cursor.getString(cursor
                .getColumnIndex(COLUMN_PHOTO_DESCRIPTION));
        int statusImgSydazo = cursor.getInt(cursor.getColumnIndex(COLUMN_PHOTO_STATUS));
        String imgUrl = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_IMAGE_URL));
        String createTimeImgSydazo = cursor.getString(cursor
                .getColumnIndex(COLUMN_PHOTO_CREATE_TIME));
        String modifyTimeImgSydazo = cursor.getString(cursor
                .getColumnIndex(COLUMN_PHOTO_MODIFY_TIME));
        int createByImgSydazo = cursor.getInt(cursor
                .getColumnIndex(COLUMN_PHOTO_CREATE_BY));
        int modifyByImgSydazo = cursor.getInt(cursor
                .getColumnIndex(COLUMN_PHOTO_MODIFY_BY));
        String localNameImgSydazo = cursor.getString(cursor
                .getColumnIndex(COLUMN_PHOTO_LOCAL_NAME));
        String metaDataImgSydazo = cursor.getString(cursor
                .getColumnIndex(COLUMN_PHOTO_METADATA));

        return new PhotoDayInfo(idImgSydazo, idCatImgSydazo,
                img, descImgSydazo, statusImgSydazo, imgUrl, createTimeImgSydazo,
                modifyTimeImgSydazo, createByImgSydazo, modifyByImgSydazo,
                localNameImgSydazo, metaDataImgSydazo);
    }

    /**************************************************************/
    /**
     * Lay thoi gian sua moi nhat cua dayInfo
     */
    public String getMaxModifyTimeDayInfo(String lang){
        // "" is returned only if the cursor is null or has no row. MAX always yields one row,
        // whose value is NULL when no row has that language.
        String maxTime = "";
        // The language is bound as a parameter, so only rows with exactly that lang text count.
        String query = "SELECT MAX("+COLUMN_DAYINFOS_MODIFY_TIME+") FROM " + TABLE_NAME_DAY_INFO + " WHERE "+COLUMN_DAYINFOS_LANG+" = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{lang});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The result column is named after the unaliased expression text, so changing the
                // SELECT expression means changing this name too.
                maxTime = cursor.getString(cursor.getColumnIndex("MAX("+COLUMN_DAYINFOS_MODIFY_TIME+")"));
                cursor.close();

            }
        }

        return maxTime;
    }
    /**
     * Lay max thoi gian sua event
     */
    public String getMaxModifyTimeEvent(){
        // Same approach as getMaxModifyTimeDayInfo but over the whole EVENT table, with no
        // language filter.
        String maxTime = "";
        String query = "SELECT MAX("+COLUMN_EVENT_MODIFY_TIME+") FROM " + TABLE_NAME_EVENT ;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The column name must match the MAX expression in the query above.
                maxTime = cursor.getString(cursor.getColumnIndex("MAX("+COLUMN_EVENT_MODIFY_TIME+")"));
                cursor.close();
            }

        }

        return maxTime;
    }

    /**
     * Lay max thoi gian sua anh
     */
    public String getMaxModifyTimePhoto(){
        // Same approach over the whole Photo table; the value is NULL when the table is empty.
        String maxTime = "";
        String query = "SELECT MAX("+COLUMN_PHOTO_MODIFY_TIME+") FROM " + TABLE_NAME_PHOTO ;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxTime = cursor.getString(cursor.getColumnIndex("MAX("+COLUMN_PHOTO_MODIFY_TIME+")"));
                cursor.close();
            }

        }

        return maxTime;
    }

    /**
     * Kiem tra xem dayInfo voi server id da ton tai chua
     */
    public boolean isExistDayInfo(int id) {
        // The int id is concatenated directly into the SQL, which needs no quoting. Only server_id
        // is selected, because finding any row is enough.
        String query = "SELECT "+COLUMN_DAYINFOS_SERVER_ID+" FROM " + TABLE_NAME_DAY_INFO + " WHERE "
                + COLUMN_DAYINFOS_SERVER_ID + " = " + id + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            // A row found by moveToFirst means the id exists; an empty result falls through to
            // false.
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                cursor.close();
                if (count > 0){
                    return true;
                }else {
                    return false;
                }
            }
            cursor.close();
        }
        return false;
    }
    /**
     * get dayInfo tu bang `dayInfos` vs ID tuong ung voi server id
     */
    public SydazoDate getDayInfo(int id) {
        // Any exception thrown while querying or mapping the row gives null instead of propagating
        // to the caller.
        try {
            String query = "SELECT  * FROM " + TABLE_NAME_DAY_INFO + " WHERE "
                    + COLUMN_DAYINFOS_SERVER_ID + " = " + id + " LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);

            SydazoDate result = null;

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursorToSydazo(cursor);
                }
                cursor.close();
            }
            return result;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Lay `photo` tu bang `Photo` voi ID tuong ung voi id photo
     */
    public PhotoDayInfo getPhotoDayInfo(int id) {
        // Looks up by idPhoto rather than by title, as getImageInfo does; the result is null when
        // nothing matches.
        String query = "SELECT  * FROM " + TABLE_NAME_PHOTO + " WHERE "
                + COLUMN_PHOTO_PHOTO_ID + " = " + id + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        PhotoDayInfo result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursorToPhotoDayInfo(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Writes every dayInfos column listed here, taking server_id from dayInfo.getId(). The row id
     * returned by insert is not passed back, and nothing is written when the database is not open.
     */
    public void insertDayInfo(SydazoDate dayInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DAYINFOS_SERVER_ID, dayInfo.getId());
        values.put(COLUMN_DAYINFOS_SOLAR_DATE, dayInfo.getSolarDate());
        values.put(COLUMN_DAYINFOS_DESCRIPTION, dayInfo.getDescriptionTibe());
        values.put(COLUMN_DAYINFOS_SUGGESTION_LINE_2, dayInfo.getSugestionLine2());
        values.put(COLUMN_DAYINFOS_SUGGESTION_LINE_3, dayInfo.getSugestionLine3());
        values.put(COLUMN_DAYINFOS_EVENT_TITLE, dayInfo.getEventTitle());
        values.put(COLUMN_DAYINFOS_ELEMENT, dayInfo.getElement_English());
        values.put(COLUMN_DAYINFOS_ELEMENT_TIBETAN, dayInfo.getElement_Tibetan());
        values.put(COLUMN_DAYINFOS_IMAGE_AUSPSIOUS, dayInfo.getImage_auspsious());
        values.put(COLUMN_DAYINFOS_IMAGES, dayInfo.getImages());
        values.put(COLUMN_DAYINFOS_MONTH_LUNAR_DOUBLE, dayInfo.getDoubleLunar());
        values.put(COLUMN_DAYINFOS_TIMEZONE, dayInfo.getTimezone());
        values.put(COLUMN_DAYINFOS_TIMEZONE_OFFSET, dayInfo.getTimezoneOffset());
        values.put(COLUMN_DAYINFOS_LANG,dayInfo.getLang());
        values.put(COLUMN_DAYINFOS_STATUS,dayInfo.getStatus());
        values.put(COLUMN_DAYINFOS_CREATE_TIME, dayInfo.getCreateTime());
        values.put(COLUMN_DAYINFOS_MODIFY_TIME, dayInfo.getModifyTime());

        if (sqLiteDatabase != null)
            sqLiteDatabase.insert(TABLE_NAME_DAY_INFO, null, values);
    }

    /**
     * Copies all twelve photo fields into a new row, with idPhoto taken from the model rather than
     * assigned by the table.
     */
    public void insertPhotoDayInfo(PhotoDayInfo photo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PHOTO_PHOTO_ID, photo.getIdPhoto());
        values.put(COLUMN_PHOTO_CATEGORY_ID, photo.getIdCate());
        values.put(COLUMN_PHOTO_TITLE, photo.getTitle());
        values.put(COLUMN_PHOTO_DESCRIPTION, photo.getDescription());
        values.put(COLUMN_PHOTO_STATUS, photo.getStatus());
        values.put(COLUMN_PHOTO_IMAGE_URL, photo.getImageUrl());
        values.put(COLUMN_PHOTO_CREATE_TIME, photo.getCreateTime());
        values.put(COLUMN_PHOTO_MODIFY_TIME, photo.getModifyTime());
        values.put(COLUMN_PHOTO_CREATE_BY, photo.getCreateBy());
        values.put(COLUMN_PHOTO_MODIFY_BY, photo.getModifyBy());
        values.put(COLUMN_PHOTO_LOCAL_NAME, photo.getLocalName());
        values.put(COLUMN_PHOTO_METADATA, photo.getMetaData());

        if (sqLiteDatabase != null)
            sqLiteDatabase.insert(TABLE_NAME_PHOTO, null, values);
    }

    /**
     * Updates every row whose idPhoto equals the model's id and rewrites all fields, including
     * idPhoto with the same value. When no row matches, nothing changes and no row is inserted.
     */
    public void updatePhotoDayInfo(PhotoDayInfo photo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PHOTO_PHOTO_ID, photo.getIdPhoto());
        values.put(COLUMN_PHOTO_CATEGORY_ID, photo.getIdCate());
        values.put(COLUMN_PHOTO_TITLE, photo.getTitle());
        values.put(COLUMN_PHOTO_DESCRIPTION, photo.getDescription());
        values.put(COLUMN_PHOTO_STATUS, photo.getStatus());
        values.put(COLUMN_PHOTO_IMAGE_URL, photo.getImageUrl());
        values.put(COLUMN_PHOTO_CREATE_TIME, photo.getCreateTime());
        values.put(COLUMN_PHOTO_MODIFY_TIME, photo.getModifyTime());
        values.put(COLUMN_PHOTO_CREATE_BY, photo.getCreateBy());
        values.put(COLUMN_PHOTO_MODIFY_BY, photo.getModifyBy());
        values.put(COLUMN_PHOTO_LOCAL_NAME, photo.getLocalName());
        values.put(COLUMN_PHOTO_METADATA, photo.getMetaData());

        if (sqLiteDatabase != null)
            sqLiteDatabase.update(TABLE_NAME_PHOTO, values, COLUMN_PHOTO_PHOTO_ID + " = " + photo.getIdPhoto(), null);
    }

    /**
     * Uses the same column set as insertDayInfo, keyed by server_id. When no row has that id,
     * nothing changes.
     */
    public void updateDayInfo(SydazoDate dayInfo) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_DAYINFOS_SERVER_ID, dayInfo.getId());
        values.put(COLUMN_DAYINFOS_SOLAR_DATE, dayInfo.getSolarDate());
        values.put(COLUMN_DAYINFOS_DESCRIPTION, dayInfo.getDescriptionTibe());
        values.put(COLUMN_DAYINFOS_SUGGESTION_LINE_2, dayInfo.getSugestionLine2());
        values.put(COLUMN_DAYINFOS_SUGGESTION_LINE_3, dayInfo.getSugestionLine3());
        values.put(COLUMN_DAYINFOS_EVENT_TITLE, dayInfo.getEventTitle());
        values.put(COLUMN_DAYINFOS_ELEMENT, dayInfo.getElement_English());
        values.put(COLUMN_DAYINFOS_ELEMENT_TIBETAN, dayInfo.getElement_Tibetan());
        values.put(COLUMN_DAYINFOS_IMAGE_AUSPSIOUS, dayInfo.getImage_auspsious());
        values.put(COLUMN_DAYINFOS_MONTH_LUNAR_DOUBLE, dayInfo.getDoubleLunar());
        values.put(COLUMN_DAYINFOS_TIMEZONE, dayInfo.getTimezone());
        values.put(COLUMN_DAYINFOS_TIMEZONE_OFFSET, dayInfo.getTimezoneOffset());
        values.put(COLUMN_DAYINFOS_LANG,dayInfo.getLang());
        values.put(COLUMN_DAYINFOS_IMAGES,dayInfo.getImages());
        values.put(COLUMN_DAYINFOS_STATUS,dayInfo.getStatus());
        values.put(COLUMN_DAYINFOS_CREATE_TIME, dayInfo.getCreateTime());
        values.put(COLUMN_DAYINFOS_MODIFY_TIME, dayInfo.getModifyTime());

        if (sqLiteDatabase != null)
            sqLiteDatabase.update(TABLE_NAME_DAY_INFO, values, COLUMN_DAYINFOS_SERVER_ID + " = " + dayInfo.getId(), null);
    }

    /**
     * Removes every row whose server_id equals id; nothing happens when none match or the database
     * is not open.
     */
    public void deleteDayInfo(int id) {
        // delete the existing row based on the ID
        if (sqLiteDatabase != null)
            sqLiteDatabase.delete(TABLE_NAME_DAY_INFO, COLUMN_DAYINFOS_SERVER_ID + " = " + id, null);
    }

    /**
     * Removes rows by idPhoto, which matches the key that updatePhotoDayInfo and getPhotoDayInfo
     * use.
     */
    public void deletePhoto(int id) {
        // delete the existing row based on the ID
        if (sqLiteDatabase != null)
            sqLiteDatabase.delete(TABLE_NAME_PHOTO, COLUMN_PHOTO_PHOTO_ID + " = " + id, null);
    }

    /**
     * Maps the EVENT row the cursor is on, without moving or closing it. localId is read as text
     * and parsed, so a NULL or non-numeric value throws NumberFormatException. timezone_offset,
     * date_type and rsvp are read as ints and turned into strings, for example 330 becomes "330".
     */
    public EventModel cusorToEvent(Cursor cursor){
        EventModel eventModel = new EventModel();
        eventModel.setLocalId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("localId"))));
        eventModel.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
        eventModel.setTimezoneoffset(""+cursor.getInt(cursor.getColumnIndex("timezone_offset")));
        eventModel.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
        eventModel.setId(cursor.getInt(cursor.getColumnIndex("serverId")));
        eventModel.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
        eventModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        eventModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
        eventModel.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        eventModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        eventModel.setLongitude(cursor.getString(cursor.getColumnIndex("location_longitude")));
        eventModel.setLatitude(cursor.getString(cursor.getColumnIndex("location_latitude")));
        eventModel.setTags(cursor.getString(cursor.getColumnIndex("tags")));
        eventModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
        eventModel.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
        eventModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        eventModel.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
        eventModel.setMetadata(cursor.getString(cursor.getColumnIndex("metadata")));
        eventModel.setLoop(cursor.getInt(cursor.getColumnIndex("loop")));
        eventModel.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
        eventModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
        eventModel.setCreateBy(cursor.getInt(cursor.getColumnIndex("create_by")));
        eventModel.setModifyBy(cursor.getInt(cursor.getColumnIndex("modify_by")));
        eventModel.setDateType(""+cursor.getInt(cursor.getColumnIndex("date_type")));
        eventModel.setLoopInfo(cursor.getString(cursor.getColumnIndex("loop_info")));
        eventModel.setAlertType(cursor.getString(cursor.getColumnIndex("alert_info")));
        eventModel.setEventRSVP(""+cursor.getInt(cursor.getColumnIndex("rsvp")));
        eventModel.setLunarDate(cursor.getInt(cursor.getColumnIndex("lunar_date")));
        eventModel.setLunarMonth(cursor.getInt(cursor.getColumnIndex("lunar_month")));
        eventModel.setLunarYear(cursor.getInt(cursor.getColumnIndex("lunar_year")));
        return eventModel;
    }

    /**
     * Returns the new row id, or -1 when insert fails or the database is not open. localId is not
     * put, so its value is whatever the table assigns.
     */
    public long insertEvent(EventModel eventModel){
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_SERVERID,eventModel.getId());
        values.put(COLUMN_EVENT_CATEGORY_ID,eventModel.getCategoryId());
        values.put(COLUMN_EVENT_TITLE,eventModel.getTitle());
        values.put(COLUMN_EVENT_CONTENT,eventModel.getContent());
        values.put(COLUMN_EVENT_IMAGE_URL,eventModel.getImageUrl());
        values.put(COLUMN_EVENT_LOCATION,eventModel.getLocation());
        values.put(COLUMN_EVENT_LOCATION_LONGITUDE,eventModel.getLongitude());
        values.put(COLUMN_EVENT_LOCATION_LATITUDE,eventModel.getLatitude());
        values.put(COLUMN_EVENT_TAGS,eventModel.getTags());
        values.put(COLUMN_EVENT_START_DATE,eventModel.getStartDate());
        values.put(COLUMN_EVENT_END_DATE,eventModel.getEndDate());
        values.put(COLUMN_EVENT_STATUS,eventModel.getStatus());
        values.put(COLUMN_EVENT_TYPE_ID,eventModel.getTypeId());
        values.put(COLUMN_EVENT_METADATA,eventModel.getMetadata());
        values.put(COLUMN_EVENT_LOOP,eventModel.getLoop());
        values.put(COLUMN_EVENT_CREATE_TIME,eventModel.getCreateTime());
        values.put(COLUMN_EVENT_MODIFY_TIME, eventModel.getModifyTime());
        values.put(COLUMN_EVENT_CREATE_BY,eventModel.getCreateBy());
        values.put(COLUMN_EVENT_MODIFY_BY,eventModel.getModifyBy());
        values.put(COLUMN_EVENT_DATE_TYPE,eventModel.getDateType());
        values.put(COLUMN_EVENT_LOOP_INFO,eventModel.getLoopInfo());
        values.put(COLUMN_EVENT_TIME_ZONE,eventModel.getTimezone());
        values.put(COLUMN_EVENT_TIME_ZONE_OFFSET,eventModel.getTimezoneoffset());
        values.put(COLUMN_EVENT_ALERT_INFO,eventModel.getAlertType());
        values.put(COLUMN_EVENT_ALL_DAY,eventModel.getAllDay());
        values.put(COLUMN_EVENT_RSVP, eventModel.getEventRSVP());
        values.put(COLUMN_EVENT_LUNAR_DATE,eventModel.getLunarDate());
        values.put(COLUMN_EVENT_LUNAR_MONTH,eventModel.getLunarMonth());
        values.put(COLUMN_EVENT_LUNAR_YEAR,eventModel.getLunarYear());
        if (sqLiteDatabase != null)
            return sqLiteDatabase.insert(TABLE_NAME_EVENT, null, values);
        else
            return -1;
    }

    /**
     * Rows are matched by serverId, and the return value is the number of rows changed, or -1 when
     * the database is not open. timezone_offset is not among the written columns, so the stored
     * offset is left as it was.
     */
    public long updateEvent(EventModel eventModel){
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_SERVERID,eventModel.getId());
        values.put(COLUMN_EVENT_CATEGORY_ID,eventModel.getCategoryId());
        values.put(COLUMN_EVENT_TITLE,eventModel.getTitle());
        values.put(COLUMN_EVENT_CONTENT,eventModel.getContent());
        values.put(COLUMN_EVENT_IMAGE_URL,eventModel.getImageUrl());
        values.put(COLUMN_EVENT_LOCATION,eventModel.getLocation());
        values.put(COLUMN_EVENT_LOCATION_LONGITUDE,eventModel.getLongitude());
        values.put(COLUMN_EVENT_LOCATION_LATITUDE,eventModel.getLatitude());
        values.put(COLUMN_EVENT_TAGS,eventModel.getTags());
        values.put(COLUMN_EVENT_START_DATE,eventModel.getStartDate());
        values.put(COLUMN_EVENT_END_DATE,eventModel.getEndDate());
        values.put(COLUMN_EVENT_STATUS,eventModel.getStatus());
        values.put(COLUMN_EVENT_TYPE_ID,eventModel.getTypeId());
        values.put(COLUMN_EVENT_METADATA, eventModel.getMetadata());
        values.put(COLUMN_EVENT_LOOP, eventModel.getLoop());
        values.put(COLUMN_EVENT_CREATE_TIME, eventModel.getCreateTime());
        values.put(COLUMN_EVENT_MODIFY_TIME, eventModel.getModifyTime());
        values.put(COLUMN_EVENT_CREATE_BY,eventModel.getCreateBy());
        values.put(COLUMN_EVENT_MODIFY_BY,eventModel.getModifyBy());
        values.put(COLUMN_EVENT_DATE_TYPE,eventModel.getDateType());
        values.put(COLUMN_EVENT_LOOP_INFO,eventModel.getLoopInfo());
        values.put(COLUMN_EVENT_TIME_ZONE,eventModel.getTimezone());
        values.put(COLUMN_EVENT_ALERT_INFO,eventModel.getAlertType());
        values.put(COLUMN_EVENT_ALL_DAY,eventModel.getAllDay());
        values.put(COLUMN_EVENT_LUNAR_DATE,eventModel.getLunarDate());
        values.put(COLUMN_EVENT_LUNAR_MONTH,eventModel.getLunarMonth());
        values.put(COLUMN_EVENT_LUNAR_YEAR,eventModel.getLunarYear());
        // RSVP is stored as an int here: "2" becomes 2, while null, "" or other non-numeric text
        // makes parseInt throw and leaves 0. insertEvent instead puts the string from getEventRSVP
        // as it is.
        int rsvp = 0;
        try {
            rsvp = Integer.parseInt(eventModel.getEventRSVP());
        }catch (Exception ex){

        }
        values.put(COLUMN_EVENT_RSVP, rsvp);

        if (sqLiteDatabase != null)
            return sqLiteDatabase.update(TABLE_NAME_EVENT, values, COLUMN_EVENT_SERVERID + " = " + eventModel.getId(), null);
        else
            return -1;

    }

    /**
     * Deletes by localId, unlike updateEvent, which matches on serverId.
     */
    public void deleteEvent(int localId){
        if (sqLiteDatabase != null)
            sqLiteDatabase.delete(TABLE_NAME_EVENT, COLUMN_EVENT_LOCALID + " = " + localId, null);
    }

    /**
     * Both ids are concatenated into the SQL. Only the first matching row is mapped, and the
     * result is null when none match or the database is not open.
     */
    public EventModel getEventModel(int serverId, int typeId) {
        EventModel eventModel = null;
        if (sqLiteDatabase != null) {
            String sql = "SELECT * "
                    + "FROM " + TABLE_NAME_EVENT
                    + " WHERE " + COLUMN_EVENT_SERVERID + " = " + serverId
                    + " AND " + COLUMN_EVENT_TYPE_ID + " = " + typeId;
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                eventModel = cusorToEvent(cursor);
            }
            cursor.close();
        }
        return eventModel;
    }

    /**
     * startDate is bound and compared as exact text against start_date; only the first matching
     * row is returned.
     */
    public EventModel getEventModel(String startDate) {
        EventModel eventModel = null;
        if (sqLiteDatabase != null) {
            String sql = "SELECT * "
                    + "FROM " + TABLE_NAME_EVENT
                    + " WHERE " + COLUMN_EVENT_START_DATE + " = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{startDate});
            if (cursor.moveToFirst()) {
                eventModel = cusorToEvent(cursor);
            }
            cursor.close();
        }
        return eventModel;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by a caller show in later calls
     * until initListEventModel replaces the list.
     */
    public ArrayList<EventModel> getListEventModel() {
        return listEventModel;
    }
}
