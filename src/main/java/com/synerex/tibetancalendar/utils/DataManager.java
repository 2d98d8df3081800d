/*
 * Holds the app's shared calendar state and the feature logic built on it: the selected solar
 * date, the matching lunar date, the special-day texts for a date, and the trial, promo and
 * purchase expiry checks. Date conversion goes through DateConvert, and month and day lookups go
 * through DatabaseManager, SydazoDBManager and Utils. The two network calls take their Retrofit
 * results and hand non-empty lists to background tasks, which add, update or delete local rows by
 * each item's status. After an event sync finishes, a follow-up task cancels the stored
 * notifications and schedules new ones from the refreshed events, so the database writes always
 * come before the rescheduling.
 */
package com.synerex.tibetancalendar.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.EventModel;
import com.synerex.tibetancalendar.data.GetSydazoEventList;
import com.synerex.tibetancalendar.data.GetListImageResult;
import com.synerex.tibetancalendar.data.ImageModel;
import com.synerex.tibetancalendar.data.NotificationModel;
import com.synerex.tibetancalendar.data.PhotoDayInfo;
import com.synerex.tibetancalendar.data.SpecialDayInfo;
import com.synerex.tibetancalendar.engine.DateConvert;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataManager {
    /**
     * Keys for values saved in shared preferences; the trial and promo checks below read
     * KEY_SHARE_DATE_FIRST_RUN and KEY_SHARE_EXPIRED_DATE_PROMO.
     */
    public static final String KEY_SHARE_PURCHASE = "purchase";
    public static final String KEY_SHARE_ITEM_EXPIRED_PURCHASE = "expired";
    public static final String KEY_SHARE_SUBSCRIP_PURCHASE_TIME = "purchase_time";
    public static final String KEY_SHARE_TYPE_VERSION_PRO = "type_version_pro";
    public static final String KEY_SHARE_PRO_VERSION_KEY = "pro_version_key";
    public static final String KEY_SHARE_PRO_VERSION_ORDER = "pro_version_order";
    public static final String KEY_SHARE_DATE_FIRST_RUN = "date_first_run_app";
    public static final String KEY_SHARE_EXPIRED_DATE_PROMO = "expired_date_promo";
    public static final String KEY_SHARE_EXPIRED_DATE_PURCHASE = "expired_date_purchase";
    /**
     * Length of the trial in days; checkAvailableDateTrial turns it into 15 * 24 * 60 * 60 * 1000
     * = 1,296,000,000 ms, which still fits in an int.
     */
    public static final int TRIAL_DAY = 15;

    public static final String KEY_SHARE_LAST_NOTIF = "share_preference";
    public static final String SHARE_FILE = "share_preference";
    public static final String KEY_BOUGHT_ONE_TIME = "bought_one_time";
    /**
     * The single shared instance, created by getInstance on first use; the public constructor
     * still lets other instances be made.
     */
    public static DataManager instance;
    private final static String TAG = DataManager.class.getSimpleName();
    /**
     * Indexed from 0 for January, so a 1-based month needs one subtracted before lookup.
     */
    public String[] arrMonth = {"January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "Septemper",
            "October",
            "November",
            "December"};
    /**
     * Starts at Monday, so index 0 is Monday and index 6 is Sunday.
     */
    public String[] arrDay = {"MONDAY",
            "TUESDAY",
            "WEDNESDAY",
            "THURSDAY",
            "FRIDAY",
            "SATURDAY",
            "SUNDAY"};
    public String[] arrDayTibe = {"གཟའ་ཟླ་བ་",
            "གཟའ་མིག་དམར་",
            "གཟའ་ལྷག་པ་",
            "གཟའ་ཕུར་བུ།",
            "གཟའ་པ་སངས་",
            "གཟའ་སྤེན་པ་",
            "གཟའ་ཉི་མ་"
    };
    public SolarDate solarDate;//Dương lich
    public LunarDate lunarDate;
    /**
     * Set by getMonthFirstCell to the first date shown in the month grid, which may fall in the
     * previous month.
     */
    public SolarDate startSolarDate;
    /**
     * Written by getInfoDaySpec to tell whether the last text it returned came from a solar
     * holiday, a lunar day, or neither.
     */
    public SPECIAL_LEVEL nTypeSpecial;
    /**
     * Filled by createMatrixDateModeBhutan with the lunar dates for a run of grid cells.
     */
    public ArrayList<LunarDate> arrLunarDate;
    public boolean bReloadDB = true;
    public Date expiryPomoDate = null;
    /**
     * Only this in-memory value is checked by checkAvailableDateExpiredPurchase; nothing in this
     * class reads it back from preferences.
     */
    public Date expiryPuchaseDate = null;
    public boolean isPurchased = false;
    public boolean isExpiredPurchase = false;
    public boolean isProVersion = false;
    public boolean isBoughtOneTime = false;
    public boolean isExpiredPromoCode = false;
    public final static String TYPE_PROMO_CODE = "promo_code";
    public final static String TYPE_SUBSCRIPTION = "subscription";


    /**
     * Creates the instance lazily on the first call; every later call returns that same object and
     * its shared date fields.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Starts from a new SolarDate and derives lunarDate from it right away, so both fields hold a
     * value as soon as the object exists.
     */
    public DataManager() {
        solarDate = new SolarDate();
        lunarDate = getLunarDate();
    }

    /**
     * Moves solarDate to the current date but leaves lunarDate as it was; callers that need the
     * matching lunar date call getLunarDate again.
     */
    public void resetData() {
        solarDate.setCurrentDate();
    }

    /**
     * Formats the selected solar date with TimeUtils and uses that string as the lookup key for
     * the stored day information.
     */
    public SydazoDate getSydazoDate() {
        String date = TimeUtils.getDateFormatted(solarDate);
        return SydazoDBManager.getInstance().queryInfoByDate(date);
    }

    /**
     * Converts the current solarDate field each time it is called, so the result follows any
     * change made to that field.
     */
    public LunarDate getLunarDate() {
        return DateConvert.getInstance().exchangeSolar2Lunar(solarDate);
    }

    public SolarDate getSolarDate(LunarDate date) {
        return DateConvert.getInstance().exchangeLunar2Solar(date);
    }

    /**
     * Returns true on the 8th, 10th, 15th, 25th, 29th and 30th of every lunar month, and also on
     * the fixed pairs 1/1, 14/1, 7/4, 4/6 and 22/9. For example, day 22 is special only in month
     * 9.
     */
    public boolean isSpecialDay(LunarDate date) {
        if (date.getDay() == 1 && date.getMonth() == 1)
            return true;
        if (date.getDay() == 10)
            return true;
        if (date.getDay() == 8)
            return true;
        if (date.getDay() == 15)
            return true;
        if (date.getDay() == 25)
            return true;
        if (date.getDay() == 29)
            return true;
        if (date.getDay() == 30)
            return true;

        if (date.getDay() == 7 && date.getMonth() == 4)
            return true;
        if (date.getDay() == 4 && date.getMonth() == 6)
            return true;
        if (date.getDay() == 22 && date.getMonth() == 9)
            return true;
        if (date.getDay() == 14 && date.getMonth() == 1)
            return true;

        return false;
    }

    /**
     * Queries the special days of the given month with no lunar date, then replaces each entry's
     * event key with its display text in place. Because getTextEventSpecialDay returns the key
     * itself when it has no match, an unknown key is kept as it was.
     */
    public ArrayList<SpecialDayInfo> getSpecialDayInMonth(SolarDate solarDate) {
        ArrayList<SpecialDayInfo> arrSpeDay = Utils.querySpecialDayInMonth(solarDate, null);

        String textEvent = null;
        if (arrSpeDay != null) {
            for (int k = 0; k < arrSpeDay.size(); k++) {
                SpecialDayInfo info = arrSpeDay.get(k);
                textEvent = getTextEventSpecialDay(info.getEventSpecialDayInfo());
                if (textEvent != null) {
                    info.setEventSpecialDayInfo(textEvent);
                    arrSpeDay.set(k, info);
                }
            }
        }

        return arrSpeDay;
    }

    /**
     * Reads the first-run date stored as three slash-separated integers (day/month/year), builds a
     * Date from them and adds TRIAL_DAY days. It returns false when no first-run date has been
     * stored.
     */
    public boolean checkAvailableDateTrial(Context context, Date currentDate) {
        String dateTrial = (String) Utils.getSharedPreferences(context, KEY_SHARE_DATE_FIRST_RUN, null);

        if (dateTrial != null) {
            String[] divide = dateTrial.split(("/"));
            int day = Integer.parseInt(divide[0]);
            int month = Integer.parseInt(divide[1]);
            int year = Integer.parseInt(divide[2]);
            Date firstDate = new Date(year, month, day);
            long expiryDate = firstDate.getTime() + TRIAL_DAY * 24 * 60 * 60 * 1000;
            Date expiredDate = new Date(expiryDate);

            // The comparison includes the end point, so a currentDate exactly equal to the expiry
            // instant still counts as inside the trial.
            return (currentDate.compareTo(expiredDate) <= 0);
        }

        return false;
    }

    /**
     * The stored promo expiry is a millisecond timestamp kept as a string. The check returns true
     * up to and including that instant, and false when nothing is stored. A non-numeric string
     * makes Long.parseLong throw.
     */
    public boolean checkAvailableDateExpiredPromo(Context context, Date currentDate) {
        String promoExpiredTime = (String) Utils.getSharedPreferences(context, KEY_SHARE_EXPIRED_DATE_PROMO, null);

        if (promoExpiredTime != null) {
            long time = Long.parseLong(promoExpiredTime);
            Date expiredDate = new Date(time);

            return (currentDate.compareTo(expiredDate) <= 0);
        }

        return false;
    }

    /**
     * Uses the expiry held in memory rather than preferences, and returns false until
     * expiryPuchaseDate has been set.
     */
    public boolean checkAvailableDateExpiredPurchase(Context context, Date currentDate) {
        if (expiryPuchaseDate != null) {
            return (currentDate.compareTo(expiryPuchaseDate) <= 0);
        }

        return false;
    }

    /**
     * Chooses one description for the selected day and records its kind in nTypeSpecial. Fixed
     * solar holidays are checked first, and only then the lunar date. For example, solar 1 January
     * returns "Western New Year" even when the lunar date is also special.
     */
    public String getInfoDaySpec() {
        String strInfo = "";

        int dd = solarDate.getDay();
        int mm = solarDate.getMonth();

        nTypeSpecial = SPECIAL_LEVEL.NONE;

        // kept for the 22nd day of the 9th lunar month
        strInfo = "Lord Buddha's actual descent from God Realm of Thirty-three";

        // Only day and month are compared, so these solar holidays match in every year.
        if (dd == 1 && mm == 1) {
            strInfo = "Western New Year";
            nTypeSpecial = SPECIAL_LEVEL.DUONG_LICH;
        } else if (dd == 1 && mm == 5) {
            strInfo = "May Day";
            nTypeSpecial = SPECIAL_LEVEL.DUONG_LICH;
        } else if (dd == 25 && mm == 12) {
            strInfo = "ChirstMas Day";
            nTypeSpecial = SPECIAL_LEVEL.DUONG_LICH;
        } else {

            // The lunar date is taken from the shared instance, which converts that instance's
            // solarDate and not necessarily the one read above.
            LunarDate lunarDate = DataManager.getInstance().getLunarDate();

            int ddL = lunarDate.getDay();
            int mmL = lunarDate.getMonth();

            if (ddL == 1 && mmL == 1) {
                strInfo = "Tibetan New Year - Losar";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 15 && mmL == 1) {
                strInfo = "Day of Buddha Shakyamuni's Great Miracles";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;

            } else if (ddL == 14 && mmL == 1) {
                strInfo = "Anniversary of Milarepa";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 7 && mmL == 4) {
                strInfo = "The birth of Buddha Sakyamuni";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 15 && mmL == 4) {

                strInfo = "Lord Buddha's birth, enlightenment and parinirvana";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 4 && mmL == 6) {
                strInfo = "Buddha Shakyamuni turned the Wheel of Dharma for the first time";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 22 && mmL == 9) {
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 22 && mmL == 9) {
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 25 && mmL == 10) {
                strInfo = "Anniversary of Tsongkhapa, founder of the Gelugpa school";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 15) {
                strInfo = "Amitabha Buddha, meditation, recitation of Sutras and taking Eight Mahayana Precepts, Kalachakra day (Full Moon)";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 30) {
                strInfo = "Shakyamuni Buddha meditation, recitation of Sutras and taking Eight Mahayana Precepts (New Moon)";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 29) {
                strInfo = "Dharmapala's day (Dharma Protectors)";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 10) {
                strInfo = "Guru Rinpoche day";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 8) {
                strInfo = "Medicine Buddha day";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 25) {
                strInfo = "Dakini day";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else if (ddL == 18 && mmL == 12) {
                strInfo = "Anniversary of Longchen Rabjampa";
                nTypeSpecial = SPECIAL_LEVEL.AM_LICH;
            } else {
                strInfo = "";
            }

        }

        return strInfo;

    }

    /**
     * Unlike getSpecialDayInMonth, this passes the stored lunarDate to the query and does not
     * rewrite the event keys into display text.
     */
    public ArrayList<SpecialDayInfo> getSpecialDaysOfMonth() {

        return Utils.querySpecialDayInMonth(solarDate, lunarDate);
    }

    /**
     * Maps the "<day>_Lunar" keys to display text and returns any other key unchanged. The key
     * must not be null, because equals is called on it.
     */
    public String getTextEventSpecialDay(String keyEvent) {
        String textEvent = keyEvent;
        if (keyEvent.equals("15_Lunar")) {
            textEvent = "Amitabha Buddha, meditation, recitation of Sutras and taking Eight Mahayana Precepts, Kalachakra day (Full Moon)";
        } else if (keyEvent.equals("25_Lunar")) {
            textEvent = "Dakini day";
        } else if (keyEvent.equals("30_Lunar")) {
            textEvent = "Shakyamuni Buddha meditation, recitation of Sutras and taking Eight Mahayana Precepts (New Moon)";
        } else if (keyEvent.equals("8_Lunar")) {
            textEvent = "Medicine Buddha day";
        } else if (keyEvent.equals("29_Lunar")) {
            textEvent = "Dharma Protector day";
        } else if (keyEvent.equals("1_Lunar")) {
            textEvent = "Losar - Lunar New Year";
        } else if (keyEvent.equals("10_Lunar")) {
            textEvent = "Guru Rinpoche day";
        }

        return textEvent;
    }

    /**
     * Builds the 1st of the selected month and steps back one day at a time until getDayInWeek
     * reports 1. This gives the first cell of the month grid, stored in startSolarDate.
     */
    public int getMonthFirstCell() {

        int year = solarDate.getYear();
        int mm = solarDate.getMonth();
        startSolarDate = new SolarDate(year, mm, 1, 12, 0, 0);

        // step back to the first day of the week
        while (startSolarDate.getDayInWeek() != 1) {
            startSolarDate.addDays(-1);
        }
        // The returned month is the previous month whenever the 1st is not itself weekday 1; for
        // example, it returns 2 for a March grid that opens with late-February days.
        return startSolarDate.getMonth();
    }

    /**
     * Turns the given solar date into the key format used by the lunar table, then loads count
     * consecutive lunar dates into arrLunarDate.
     */
    public void createMatrixDateModeBhutan(int day, int month, int year, int count) {
        String dayS = Integer.toString(day);
        String monthS = Integer.toString(month);
        // The day unpadded, then the month padded to two digits, then the year. For 5, 3, 2024 this
        // gives "5032024".
        String solardate = dayS + (month < 10 ? "0" + monthS : monthS) + Integer.toString(year);
        int[] res = DatabaseManager.getInstance().querryKAndDayOfWeek(solardate);

        // Only the first element of the query result is used, as the starting position passed to
        // querryListLunarDate.
        int k = res[0];

        arrLunarDate = DatabaseManager.getInstance().querryListLunarDate(k, count);
    }

    /**
     * Starts the event-list request and returns its Call so the caller can cancel it. A response
     * is acted on only when the body is present, the status is "1", context is non-null and the
     * list has entries.
     */
    public Call<GetSydazoEventList> getSydazoEventList(final Context context, String lastUpdatedDate, String lang) {
        return NetworkController.getSydazoEventList(new Callback<GetSydazoEventList>() {
            @Override
            public void onResponse(Call<GetSydazoEventList> call, Response<GetSydazoEventList> response) {
                GetSydazoEventList model = response.body();

                if (model != null) {
                    String status = model.getStatus();
                    if (context != null && "1".equals(status)) {
                        //update data
                        ArrayList<EventModel> list = model.getData();
                        if (list != null && list.size() > 0) {
                            UpdateDayInfosAsyncTask task = new UpdateDayInfosAsyncTask(context);
                            // On Honeycomb and later the task goes to the thread-pool executor so
                            // it runs alongside other tasks; earlier versions use plain execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                            } else {
                                task.execute(list);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSydazoEventList> call, Throwable t) {
                Log.e(TAG, "==========> fail to get sydazo event list: " + t.getMessage());
                // A cancelled call is not treated as a failure worth showing to the user, so only
                // real failures bring up the toast.
                if (context != null && !call.isCanceled()) {
                    Toast.makeText(context, "Fail to update database", Toast.LENGTH_SHORT).show();
                }
            }
        }, TextUtils.isEmpty(lang) ? "en" : lang, lastUpdatedDate);
    }

    /**
     * Requests the photo list and returns the Call. Only a status of "1" with a non-empty list
     * starts UpdatePhotoAsyncTask; unlike the event call, context is not checked before the task
     * is started.
     */
    public Call<GetListImageResult> getListPhoto(final Context context, String userId) {
        return NetworkController.getListImage(new Callback<GetListImageResult>() {
            @Override
            public void onResponse(Call<GetListImageResult> call, Response<GetListImageResult> response) {
                GetListImageResult model = response.body();
                if (model != null) {
                    String status = model.getStatus();
                    if (!"1".equals(status)) {
                        return;
                    }
                    //update data
                    ArrayList<ImageModel> list = model.getData();
                    if (list != null && list.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new UpdatePhotoAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                        } else {
                            new UpdatePhotoAsyncTask(context).execute(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetListImageResult> call, Throwable t) {
                Log.e(TAG, "=======> fail to get list photo: " + t.getMessage());
                if (context != null && !call.isCanceled()) {
                    Toast.makeText(context, "Fail to update photo", Toast.LENGTH_SHORT).show();
                }
            }
        }, "YOUR_API_KEY", 1, 0, "id", "", userId, 126);
    }

    /**
     * Kind of special day stored in nTypeSpecial: getInfoDaySpec sets DUONG_LICH for its fixed
     * solar holidays and AM_LICH for its lunar-date matches.
     */
    public enum SPECIAL_LEVEL {
        NONE, AM_LICH, DUONG_LICH
    }

    /**
     * Syncs downloaded events into the local database off the main thread. Being a non-static
     * inner class, each task keeps a reference to its DataManager.
     */
    class UpdateDayInfosAsyncTask extends AsyncTask<ArrayList<EventModel>, Void, Void> {
        Context context;

        public UpdateDayInfosAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(ArrayList<EventModel>... params) {
            ArrayList<EventModel> list = params[0];
            // Gson type for the image list that SydazoDate reads when it is built from an event.
            Type type = new TypeToken<ArrayList<SydazoDate.ImageObject>>() {}.getType();
            if (list != null) {
                for (EventModel info : list) {
                    int id = info.getId();
                    int typeId = info.getTypeId();
                    SydazoDate dateInfo;
                    EventModel eventInfo;
                    Calendar cal;
                    String date;
                    int[] res;
                    // Items with type 28 go into the day-info table, not the event table. An item
                    // with status 1 updates an existing row or inserts a new one; any other status
                    // deletes an existing row, and does nothing when no row exists.
                    if (typeId == 28) {
                        dateInfo = SydazoDBManager.getInstance().getDayInfo(id);
                        SydazoDate chitharaInfo = new SydazoDate(info, type);
                        if (dateInfo != null) {
                            if (chitharaInfo.getStatus() == 1) {
                                SydazoDBManager.getInstance().updateDayInfo(chitharaInfo);
                            }
                            else {
                                SydazoDBManager.getInstance().deleteDayInfo(chitharaInfo.getId());
                            }
                        } else {
                            if (chitharaInfo.getStatus() == 1) {
                                SydazoDBManager.getInstance().insertDayInfo(chitharaInfo);
                            }
                        }
                    } else {
                        // All other types are looked up by both id and type id, so the same id
                        // under two types counts as two separate events.
                        eventInfo = SydazoDBManager.getInstance().getEventModel(id, info.getTypeId());
                        if (eventInfo != null) { //already in database
                            if (info.getStatus() == 1) {//update info
                                // Only events that are kept get their lunar fields filled from the
                                // start date; deletions need no conversion.
                                cal = TimeUtils.convertString2Calendar(info.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                                if (cal != null) {
                                    // Builds the same key format as createMatrixDateModeBhutan:
                                    // unpadded day, two-digit month, then year. A start of
                                    // 2024-03-05 becomes "5032024".
                                    date = String.format("%d%02d%d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
                                    res = DatabaseManager.getInstance().querySolartoLunar(date);
                                    // A missing or short result leaves the lunar fields as they
                                    // were received, and an unparseable start date skips the
                                    // conversion, but the event is still written in both cases.
                                    if (res != null && res.length >= 3) {
                                        int ld = res[0];
                                        int lm = res[1];
                                        int ly = res[2];
                                        info.setLunarDate(ld);
                                        info.setLunarMonth(lm);
                                        info.setLunarYear(ly);
                                    }
                                }

                                SydazoDBManager.getInstance().updateEvent(info);
                            } else {
                                SydazoDBManager.getInstance().deleteEvent(eventInfo.getLocalId());
                            }
                        } else { //not in database yet
                            if (info.getStatus() == 1) {
                                cal = TimeUtils.convertString2Calendar(info.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                                if (cal != null) {
                                    date = String.format("%d%02d%d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
                                    res = DatabaseManager.getInstance().querySolartoLunar(date);
                                    if (res != null && res.length >= 3) {
                                        int ld = res[0];
                                        int lm = res[1];
                                        int ly = res[2];
                                        info.setLunarDate(ld);
                                        info.setLunarMonth(lm);
                                        info.setLunarYear(ly);
                                    }
                                }
                                SydazoDBManager.getInstance().insertEvent(info);
                            }
                        }
                    }
                }

                Log.e(TAG, "=======> complete update database: " + list.size());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new UpdateNotificationAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new UpdateNotificationAsyncTask(context).execute();
                }
            }
        }
    }

    /**
     * Replaces all scheduled event notifications. It cancels those recorded in preferences,
     * schedules new ones for events in the current month and the two months after it, and saves
     * the new list as JSON.
     */
    public static class UpdateNotificationAsyncTask extends AsyncTask<Void, Void, Void> {
        ArrayList<NotificationModel> listNotificationModel = new ArrayList<>();
        Context context;

        public UpdateNotificationAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            int size = 0;
            // A lenient Gson accepts slightly malformed JSON in the stored notification list
            // instead of failing.
            Gson gson = new GsonBuilder().setLenient().create();
            Type listType = new TypeToken<ArrayList<NotificationModel>>() {}.getType();

            String json;
            ArrayList<EventModel> listEvent = new ArrayList<>();

            if (context == null) {
                return null;
            }
            //get list notification
            String lastListNotification = Utils.getSharedPreferences(context).getString("NOTIFICATION_LIST_KEY", "");

            if (TextUtils.isEmpty(lastListNotification)) {
                // When the first preferences source has no saved list, the same key is read from
                // the second source returned by getSharedPreference.
                lastListNotification = Utils.getSharedPreference(context).getString("NOTIFICATION_LIST_KEY", "");
            }

            if (!TextUtils.isEmpty(lastListNotification)) {
                listNotificationModel = gson.fromJson(lastListNotification, listType);

                //clear the previously scheduled notifications
                if (listNotificationModel != null && listNotificationModel.size() > 0) {
                    for (NotificationModel info : listNotificationModel) {
                        Utils.clearEventNotification(context, info);
                    }

                    listNotificationModel.clear();
                }
            }

            listNotificationModel = new ArrayList<>();
            //init list event model
            SydazoDBManager.getInstance().initListEventModel();
            // collect events of the current and the next two months

            Calendar calendar = Calendar.getInstance();
            SolarDate solarDate;
            // Starts at day 1 of the current month; Calendar months are 0-based, so one is added
            // to match SolarDate.
            solarDate = new SolarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
            ArrayList<EventModel> listEventOfDays;

            // Runs three times, once each for this month and the next two, and advances solarDate
            // after each query.
            for (int i = 1; i <= 3; i++) {
                listEventOfDays = Utils.getAllEventInMonth(solarDate);

                //add next solar date
                if (solarDate.getMonth() == 12) {
                    solarDate.setYear(solarDate.getYear() + 1);
                    solarDate.setMonth(1);
                } else {
                    solarDate.setMonth(solarDate.getMonth() + 1);
                }

                if (listEventOfDays != null && listEventOfDays.size() > 0) {
                    listEvent.addAll(listEventOfDays);
                }
            }

            if (listEvent.size() > 0) {
                size = listEvent.size();
            }

            int k = 0;

            for (EventModel eventModel : listEvent) {
                // Each event gets a distinct number, starting at size + 2 and going up in steps of
                // 2. With 5 events the values are 7, 9, 11, 13 and 15.
                k += 2;
                Utils.scheduleEventNotification(context, listNotificationModel, eventModel, size + k);
            }

            // The list that scheduleEventNotification filled is what gets written back to the key
            // read at the start, ready to be cancelled on the next run.
            if (listNotificationModel != null && listNotificationModel.size() > 0) {
                json = gson.toJson(listNotificationModel, listType);
                if (context != null) {
                    Utils.getSharedPreferences(context).edit().putString("NOTIFICATION_LIST_KEY", json).apply();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Syncs downloaded photos into the local table. An item with status 1 updates an existing row
     * or inserts a new one; any other status deletes an existing row and is ignored when no row
     * exists.
     */
    public class UpdatePhotoAsyncTask extends AsyncTask<ArrayList<ImageModel>, Void, Void> {
        Context context;

        public UpdatePhotoAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(ArrayList<ImageModel>... params) {
            PhotoDayInfo photoInfo;
            PhotoDayInfo model;
            // params[0] is iterated without a null check, so the caller must pass a list;
            // getListPhoto only starts this task with a non-empty one.
            for (ImageModel image : params[0]) {
                photoInfo = SydazoDBManager.getInstance().getPhotoDayInfo(image.getId());
                if (photoInfo != null) {
                    if (image.getStatus() == 1) {
                        model = new PhotoDayInfo(image);
                        SydazoDBManager.getInstance().updatePhotoDayInfo(model);
                    } else {
                        SydazoDBManager.getInstance().deletePhoto(photoInfo.getIdPhoto());
                    }
                } else {
                    if (image.getStatus() == 1) {
                        model = new PhotoDayInfo(image);
                        SydazoDBManager.getInstance().insertPhotoDayInfo(model);
                    }
                }
            }

            // Records when the photo table was last synced. commit writes right away, which is
            // acceptable here because this runs on a background thread.
            if (context != null) {
                String date = TimeUtils.convertDateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                Utils.getSharedPreferences(context).edit().putString("UPDATE_TABLE_PHOTO_TIME_KEY", date).commit();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "=======> complete update photo");
        }
    }
}
