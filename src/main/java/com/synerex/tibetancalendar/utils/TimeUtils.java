/*
 * Date and time helpers, all static, whose only side effects are on Calendar arguments that some
 * of them change in place. Dates mostly travel as int arrays of {year, month, day} with a 1-based
 * month. The helpers turn these into Calendar objects from Calendar.getInstance, so each one keeps
 * the current time of day unless it is cleared. Week helpers align a date to the Monday on or
 * before it by stepping back one day at a time. convertDateToString(int[]) and getDateFromString
 * form a round trip between arrays and "y-m-d" text.
 */
package com.synerex.tibetancalendar.utils;

import android.text.TextUtils;

import com.synerex.tibetancalendar.engine.SolarDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String TAG = TimeUtils.class.getSimpleName();
    /**
     * Patterns containing % signs are String.format templates; the rest are SimpleDateFormat
     * patterns for the helpers below.
     */
    public static final String DATE_FORMAT_1 = "MM";
    public static final String DATE_FORMAT_2 = "yyyy";
    public static final String DATE_FORMAT_3 = "MM/yyyy";
    public static final String DATE_FORMAT_4 = "MM/dd/yyyy HH:mm:ss aa";
    public static final String DATE_FORMAT_5 = "dd/MM/yyyy";
    public static final String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_7 = "d-M-yyyy";
    public static final String DATE_FORMAT_8 = "dd";
    public static final String DATE_FORMAT_9 = "dd/MM/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_10 = "HH:mm";
    public static final String DATE_FORMAT_11 = "M - yyyy";
    public static final String DATE_FORMAT_12 = "d/M/yyyy";
    public static final String DATE_FORMAT_13 = "d/M/yyyy H:mm";
    public static final String DATE_FORMAT_14 = "HH:mm";
    public static final String DATE_FORMAT_15 = "%d/%02d";
    public static final String DATE_FORMAT_16 = "%d:%02d";
    public static final String DATE_FORMAT_17 = "dd-MM";
    public static final String DATE_FORMAT_18 = "%02d-%02d";
    public static final String DATE_FORMAT_19 = "dd-MM-yyyy";
    public static final String DATE_FORMAT_20 = "dd/MM";
    public static final String DATE_FORMAT_23 = "%02d-%02d-%4d";
    public static final String DATE_FORMAT_24 = "%02d-%02d";
    public static final String DATE_FORMAT_25 = "MM/dd/yyyy";
    public static final String DATE_FORMAT_26 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_27 = "dd-MM-yyyy H:mm";
    public static final String DATE_FORMAT_28 = "yyyy-MM-dd'T'hh:mm:ssZ";


    /**
     * Formats the present moment with the given pattern in the device's default locale.
     */
    public static String getCurrentDate(String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String convertDateToString(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Reformats date text from one pattern to another. Null gives an empty string, and text that
     * fails to parse comes back unchanged. Example: with fromPattern dd/MM/yyyy and toPattern
     * yyyy, "05/03/2021" becomes "2021".
     */
    public static String convertDateToDate(String value, String fromPattern, String toPattern) {
        String result;
        if (value == null) {
            result = "";
        } else {
            SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
            SimpleDateFormat toFormat = new SimpleDateFormat(toPattern);
            try {
                Date date = fromFormat.parse(value);
                result = toFormat.format(date);
            } catch (ParseException e) {
                result = value;
            }

        }
        return result;
    }

    /**
     * Like the three-argument form, but the output is written in the given locale while parsing
     * still uses the default one. Both null and unparseable input yield an empty string.
     */
    public static String convertDateToDate(String value, String fromPattern, String toPattern, Locale locale) {
        String result = "";
        if (value != null) {
            SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
            SimpleDateFormat toFormat = new SimpleDateFormat(toPattern, locale);
            try {
                Date date = fromFormat.parse(value);
                result = toFormat.format(date);
            } catch (ParseException e) {

            }
        }
        return result;
    }

    /**
     * Reformats the text three times, into year, month and day strings, then sets those fields on
     * a Calendar for now, so hour and minute stay at the current time. The month text is 1-based
     * and is shifted down by one for Calendar. If the text does not parse, convertDateToDate
     * returns it unchanged, and Integer.parseInt throws NumberFormatException unless that text is
     * numeric.
     */
    public static Calendar convertStringToCalendar(String string, String pattern) {
        Calendar calendar = Calendar.getInstance();
        String year = TimeUtils.convertDateToDate(string, pattern, TimeUtils.DATE_FORMAT_2);
        String month = TimeUtils.convertDateToDate(string, pattern, TimeUtils.DATE_FORMAT_1);
        String day = TimeUtils.convertDateToDate(string, pattern, TimeUtils.DATE_FORMAT_8);
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return calendar;
    }

    /**
     * Parses in one step and returns null after printing the stack trace when the text does not
     * match the pattern; getFacebookBirthday and getIndexCatTuong call it.
     */
    public static Calendar convertString2Calendar(String strDate, String datePattern) {
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(strDate));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hour labels "1" through "12" with no leading zero.
     */
    public static ArrayList<String> getArrayListHour() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            result.add(i + "");
        }
        return result;
    }

    /**
     * Minute labels "00" through "59", zero-padded to two digits.
     */
    public static ArrayList<String> getArrayListMinute() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            result.add(String.format("%02d", i));
        }
        return result;
    }

    /**
     * Takes a 1-based month and returns the weekday of its first day as a Monday-based index, from
     * 0 for Monday to 6 for Sunday.
     */
    public static int getFirstDateWeekDayInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
        }
        // Reached only when no case above matches.
        return -1;
    }

    /**
     * Compares {year, month, day} arrays field by field. Null or any length other than 3 gives
     * false, so the four-element arrays from getToday never match here.
     */
    public static boolean isSameDay(int[] date1, int[] date2) {
        if (date1 == null || date2 == null) {
            return false;
        } else if (date1.length != 3 || date2.length != 3) {
            return false;
        }
        return date1[0] == date2[0] && date1[1] == date2[1] && date1[2] == date2[2];
    }

    /**
     * The array's month is 1-based, so it is compared with Calendar.MONTH plus one; an array whose
     * length is not 3 gives false.
     */
    public static boolean isSameDay(int[] date, Calendar calendar) {
        if (date.length != 3) return false;
        return date[0] == calendar.get(Calendar.YEAR)
                && date[1] == calendar.get(Calendar.MONTH) + 1
                && date[2] == calendar.get(Calendar.DAY_OF_MONTH);
    }



    /**
     * Clears hour, minute, second and millisecond on both arguments, which changes the callers'
     * objects. It then returns true when the second is on the same day as the first or later.
     * Example: day 10 at 18:00 against day 10 at 08:00 both become midnight, the difference is 0,
     * and the result is true.
     */
    public static boolean isGreaterOrEqual(Calendar calendar1, Calendar calendar2) {
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        return calendar2.getTimeInMillis() - calendar1.getTimeInMillis() >= 0;
    }

    /**
     * Clears the time on both arguments the same way, but returns true when the second falls on
     * the same day as the first or before it.
     */
    public static boolean isBeforeOrEqual(Calendar calendar1, Calendar calendar2) {
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        return calendar2.getTimeInMillis() - calendar1.getTimeInMillis() <= 0;
    }

    /**
     * Compares only day, month and year, so the time of day plays no part.
     */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * month is compared with Calendar.MONTH, so it must be 0-based here. Example: if the current
     * MONTH is 4, then month 6 of the next year gives 12 + 2 = 14; past months give negative
     * values.
     */
    public static int getMonthDistanceFromNow(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        return (year - currentYear) * 12 + (month - currentMonth);
    }

    /**
     * Aligns today and the given date (1-based month) to their Mondays, divides the millisecond
     * gap by one week and rounds up. Example: Mondays exactly 14 days apart give 2, and two dates
     * in the same week give 0.
     */
    public static int getWeekDistanceFromNow(int day, int month, int year) {
        Calendar calendar = getFirstDayInWeek(Calendar.getInstance());
        int[] date = {year, month, day};
        Calendar ca = getFirstDayInWeek(date);
        return (int) Math.ceil((ca.getTimeInMillis() - calendar.getTimeInMillis()) / (float) (7 * 24 * 60 * 60 * 1000));
    }

    /**
     * Uses the same rounded-up week count; the result is positive when date1's Monday is later
     * than date2's.
     */
    public static int getWeekDistanceBetweenTwoDate(int[] date1, int[] date2) {
        Calendar calendar = getFirstDayInWeek(date1);
        Calendar ca = getFirstDayInWeek(date2);
        return (int) Math.ceil((calendar.getTimeInMillis() - ca.getTimeInMillis()) / (float) (7 * 24 * 60 * 60 * 1000));
    }

    /**
     * Unlike the other overloads, neither Calendar is moved to its Monday, so the result is the
     * raw gap in weeks, rounded up. Example: 8 days apart gives ceil(8/7) = 2.
     */
    public static int getWeekDistanceBetweenTwoDate(Calendar calendar1, Calendar calendar2) {
        return (int) Math.ceil((calendar1.getTimeInMillis() - calendar2.getTimeInMillis()) / (float) (7 * 24 * 60 * 60 * 1000));
    }

    /**
     * getFirstDayInWeek moves calendar1 itself back to its Monday, so the caller's object is
     * changed.
     */
    public static int getWeekDistanceBetweenTwoDate(Calendar calendar1, int[] date2) {
        Calendar calendar = getFirstDayInWeek(calendar1);
        Calendar ca = getFirstDayInWeek(date2);
        return (int) Math.ceil((calendar.getTimeInMillis() - ca.getTimeInMillis()) / (float) (7 * 24 * 60 * 60 * 1000));
    }

    /**
     * Both month arguments are 0-based Calendar months in one shared year. When the second month
     * is earlier than the first, the second date moves into the next year so the span wraps past
     * December. Example: day 20 of month 11 to day 5 of month 0 gives 16 days. The millisecond gap
     * is divided by one day, and the division truncates.
     */
    public static int getDateDifferenceBetweenTwoDate(int day, int previousMonth, int nextDay, int nextMonth, int year) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, year);
        c1.set(Calendar.DAY_OF_MONTH, day);
        c1.set(Calendar.MONTH, previousMonth);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.YEAR, year);
        c2.set(Calendar.MONTH, nextMonth);
        c2.set(Calendar.DAY_OF_MONTH, nextDay);
        if (nextMonth < previousMonth) {
            c2.add(Calendar.YEAR, 1);
        }
        return (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000));
    }

    /**
     * Builds both Calendars from 1-based arrays, each with the current time of day, and returns
     * date2 minus date1 in whole days; the result is negative when date2 is earlier.
     */
    public static int getDateDifferenceBetweenTwoDate(int[] date1, int[] date2) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, date1[0]);
        c1.set(Calendar.DAY_OF_MONTH, date1[2]);
        c1.set(Calendar.MONTH, date1[1] - 1);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.YEAR, date2[0]);
        c2.set(Calendar.MONTH, date2[1] - 1);
        c2.set(Calendar.DAY_OF_MONTH, date2[2]);
        return (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000));
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK constant, where Sunday is 1, and returns an English
     * three-letter name; any other value gives an empty string.
     */
    public static String getWeekday(int weekday) {
        String result = "";
        switch (weekday) {
            case Calendar.MONDAY:
                result = "Mon";
                break;
            case Calendar.TUESDAY:
                result = "Tue";
                break;
            case Calendar.WEDNESDAY:
                result = "Wed";
                break;
            case Calendar.THURSDAY:
                result = "Thu";
                break;
            case Calendar.FRIDAY:
                result = "Fri";
                break;
            case Calendar.SATURDAY:
                result = "Sat";
                break;
            case Calendar.SUNDAY:
                result = "Sun";
                break;
        }
        return result;
    }

    /**
     * Steps back one day at a time, at most six steps, until it reaches Monday; a date already on
     * Monday is returned as it is. The 1-based month is shifted for Calendar, and the time of day
     * stays at now.
     */
    public static Calendar getFirstDayInWeek(int[] date) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, date[0]);
        c1.set(Calendar.MONTH, date[1] - 1);
        c1.set(Calendar.DAY_OF_MONTH, date[2]);
        while (c1.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c1.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c1;
    }

    /**
     * Walks the given Calendar itself back to Monday and returns that same object, so the argument
     * is changed.
     */
    public static Calendar getFirstDayInWeek(Calendar c1) {
        while (c1.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c1.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c1;
    }

    /**
     * Returns the Monday on or before the date as {year, month, day} with a 1-based month.
     * Example: a Wednesday on the 2nd steps back two days, to the previous month's last day.
     */
    public static int[] getFirstDayLVNInWeek(int[] date) {
        Calendar c1 = getFirstDayInWeek(date);
        return new int[]{c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Applies the same Monday walk to the argument in place, then packs the result as a {year,
     * month, day} array.
     */
    public static int[] getFirstDayLVNInWeek(Calendar c1) {
        while (c1.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c1.add(Calendar.DAY_OF_MONTH, -1);
        }
        return new int[]{c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Moves the argument to day 1 of its month and then back to Monday, which gives the Monday
     * that starts the week holding the first. When the first is not a Monday, that Monday falls in
     * the previous month. The caller's Calendar is changed.
     */
    public static int[] getFirstDayLVNInMonth(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }

        return new int[]{
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)
        };
    }

    /**
     * Tests an inclusive range in whole days. Each gap is divided by one day, which truncates
     * toward zero, and the date is in view when it is neither before the first day nor after the
     * last. The three Calendars are created moments apart, so their times of day nearly match.
     */
    public static boolean isInView(int[] date, int[] firstDay, int[] lastDay) {
        Calendar checkingDate = Calendar.getInstance();
        checkingDate.set(Calendar.DAY_OF_MONTH, date[2]);
        checkingDate.set(Calendar.MONTH, date[1] - 1);
        checkingDate.set(Calendar.YEAR, date[0]);

        Calendar range1Date = Calendar.getInstance();
        range1Date.set(Calendar.DAY_OF_MONTH, firstDay[2]);
        range1Date.set(Calendar.MONTH, firstDay[1] - 1);
        range1Date.set(Calendar.YEAR, firstDay[0]);

        Calendar range2Date = Calendar.getInstance();
        range2Date.set(Calendar.DAY_OF_MONTH, lastDay[2]);
        range2Date.set(Calendar.MONTH, lastDay[1] - 1);
        range2Date.set(Calendar.YEAR, lastDay[0]);

        long distance1 = checkingDate.getTimeInMillis() - range1Date.getTimeInMillis();
        distance1 = distance1 / (24 * 60 * 60 * 1000);

        long distance2 = checkingDate.getTimeInMillis() - range2Date.getTimeInMillis();
        distance2 = distance2 / (24 * 60 * 60 * 1000);
        return distance1 >= 0 && distance2 <= 0;
    }

    /**
     * Returns true only when date falls after date2; both are 1-based arrays.
     */
    public static boolean isAfter(int[] date, int[] date2) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.DAY_OF_MONTH, date[2]);
        c1.set(Calendar.MONTH, date[1] - 1);
        c1.set(Calendar.YEAR, date[0]);

        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.DAY_OF_MONTH, date2[2]);
        c2.set(Calendar.MONTH, date2[1] - 1);
        c2.set(Calendar.YEAR, date2[0]);

        return c1.getTimeInMillis() - c2.getTimeInMillis() > 0;
    }

    /**
     * c2 is cloned from c1, so both carry the same time of day and only the dates decide the
     * result; equal dates give false.
     */
    public static boolean isBefore(int[] date, int[] date2) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.DAY_OF_MONTH, date[2]);
        c1.set(Calendar.MONTH, date[1] - 1);
        c1.set(Calendar.YEAR, date[0]);

        Calendar c2 = (Calendar) c1.clone();
        c2.set(Calendar.DAY_OF_MONTH, date2[2]);
        c2.set(Calendar.MONTH, date2[1] - 1);
        c2.set(Calendar.YEAR, date2[0]);

        return c1.getTimeInMillis() - c2.getTimeInMillis() < 0;
    }

    /**
     * The clones give all three Calendars one time of day. Both ends are inclusive, so a date
     * equal to either bound counts as in range, while a reversed range, with date2A after date2B,
     * contains nothing.
     */
    public static boolean isInRange(int[] date, int[] date2A, int[] date2B) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.DAY_OF_MONTH, date[2]);
        c1.set(Calendar.MONTH, date[1] - 1);
        c1.set(Calendar.YEAR, date[0]);

        Calendar c2A = (Calendar) c1.clone();
        c2A.set(Calendar.DAY_OF_MONTH, date2A[2]);
        c2A.set(Calendar.MONTH, date2A[1] - 1);
        c2A.set(Calendar.YEAR, date2A[0]);

        Calendar c2B = (Calendar) c1.clone();
        c2B.set(Calendar.DAY_OF_MONTH, date2B[2]);
        c2B.set(Calendar.MONTH, date2B[1] - 1);
        c2B.set(Calendar.YEAR, date2B[0]);

        return c1.getTimeInMillis() - c2A.getTimeInMillis() >= 0
                && c1.getTimeInMillis() - c2B.getTimeInMillis() <= 0;
    }

    /**
     * Calendar.add rolls over month and year ends, and a negative count moves back. Example:
     * adding 2 to the 28th of a 28-day month gives the 2nd of the next month, returned with a
     * 1-based month.
     */
    public static int[] addDay(int[] date, int numberDay) {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, date[0]);
        c1.set(Calendar.MONTH, date[1] - 1);
        c1.set(Calendar.DAY_OF_MONTH, date[2]);
        c1.add(Calendar.DAY_OF_MONTH, numberDay);
        return new int[]{c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Builds 12-hour text. Calendar.HOUR is 0 at noon and at midnight, and that 0 is shown as
     * "12". Minutes are padded by printing the tens digit and then the units digit. One of two
     * fixed suffixes is then chosen by AM_PM, where 0 means AM. Example: 13:05 gives "1:05"
     * followed by the PM suffix.
     */
    public static String getStringHours(Calendar cal) {
        int hours = cal.get(Calendar.HOUR);
        String hour = (hours == 0 ? "12" : hours) + "";
        int mins = cal.get(Calendar.MINUTE);
        String timeHours = hour + (":" + mins / 10 + mins % 10);
        String hs = cal.get(Calendar.AM_PM) == 0 ? "SA" : "CH";
        timeHours += hs;
        return timeHours;
    }

    /**
     * Builds the same 12-hour text without the suffix, so 01:05 and 13:05 both give "1:05".
     */
    public static String getStringHourMinute(Calendar cal) {
        int hours = cal.get(Calendar.HOUR);
        String timeHours = (hours == 0 ? "12" : hours) + "";
        int mins = cal.get(Calendar.MINUTE);
        timeHours += ":" + mins / 10 + mins % 10;
        return timeHours;
    }

    /**
     * Uses the 24-hour field, yet hour 0 is still shown as "12": 00:07 gives "12:07", while 14:30
     * gives "14:30".
     */
    public static String getStringHoursMinute(Calendar cal) {
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        String timeHours = (hours == 0 ? "12" : hours) + "";
        int mins = cal.get(Calendar.MINUTE);
        timeHours += (":" + mins / 10 + mins % 10);
        return timeHours;
    }

    /**
     * Returns four elements: year, 1-based month, day, and DAY_OF_WEEK with Sunday as 1. The
     * length-3 checks in isSameDay reject this array.
     */
    public static int[] getToday() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * Uses the same four-element layout for the date that is number days from today; negative
     * counts go back.
     */
    public static int[] addDayFromToday(int number) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, number);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * Formats the calendar's moment with the given pattern.
     */
    public static String getStringFromCalendar(Calendar calendar, String format) {
        Date date = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * A null date is written as the word "today", which getDateFromString reads back as the
     * current date. Otherwise the unpadded numbers are joined with "-", so {2024, 3, 7} becomes
     * "2024-3-7".
     */
    public static String convertDateToString(int[] date) {
        if (date == null) {
            return "today";
        } else {
            return date[0] + "-" + date[1] + "-" + date[2];
        }
    }

    // Converts an MM/dd/yyyy date to yyyy-MM-dd HH:mm:ss at midnight
    public static String getFacebookBirthday(String birthday) {
        // Null or empty text gives an empty string before any parsing.
        if (TextUtils.isEmpty(birthday)) return "";
        Calendar calendar = TimeUtils.convertString2Calendar(birthday, "MM/dd/yyyy");
        // Text that does not match MM/dd/yyyy makes convertString2Calendar return null, which maps
        // to an empty string here.
        if (calendar == null) return "";
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are left as they are because this pattern does not print them.
        String destDate = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(destDate);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The time of day is left at the moment of the call.
     */
    public static Calendar convertToCalendar(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date[0]);
        calendar.set(Calendar.MONTH, date[1] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date[2]);
        return calendar;
    }

    /**
     * Compares only the AM_PM field, so any two morning times match whatever their dates.
     */
    public static boolean isSameGrub(Calendar c1, Calendar c2) {
        return c1.get(Calendar.AM_PM) == c2.get(Calendar.AM_PM);
    }

    /**
     * Counts signed calendar days from start to end using day-of-year numbers and year lengths.
     * When start is later, the local references are swapped and the result is negated. Example:
     * day 50 of a common year to day 61 of the next year gives 11 + 365 = 376.
     */
    public static int getDayBetWeen2Calendar(Calendar startCalendar, Calendar endCalendar) {
        int resultCount = 0;
        int twoDirection = 1;
        if (startCalendar.after(endCalendar)) {
            Calendar temp = startCalendar;
            startCalendar = endCalendar;
            endCalendar = temp;
            twoDirection = -1;
        }

        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);

        // When the end day-of-year is larger, the result is that difference plus the length of
        // every year from startYear up to, but not including, endYear.
        if (endDay > startDay) {
            resultCount += (endDay - startDay);
            for (int year = startYear; year < endYear; year++) {
                // A year is a leap year, with 366 days, when it is divisible by 4 and either not
                // divisible by 100 or divisible by 400.
                resultCount += ((year % 4 <= 0)
                        && ((year % 100 != 0) || (year % 400 == 0)) ? 366 : 365);
            }
        } else if (startYear == endYear) {
            // An equal or smaller day-of-year in the same year yields 0; after the swap, this is
            // the same-day case.
            resultCount = 0;
        } else {
            // When the years differ and the start day-of-year is not smaller, the count is the
            // days left in the start year, plus endDay, plus every full year strictly between.
            // Example: day 365 of a common year to day 1 of the next gives 0 + 1 = 1.
            resultCount += (startCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                    - startCalendar.get(Calendar.DAY_OF_YEAR));
            resultCount += endDay;
            for (int year = startYear + 1; year < endYear; year++) {
                resultCount += ((year % 4 <= 0)
                        && ((year % 100 != 0) || (year % 400 == 0)) ? 366 : 365);
            }
        }
        return resultCount * twoDirection;
    }

    /**
     * Writes the date at midnight as "yyyy-MM-dd HH:mm:ss" text with month and day padded, which
     * is the pattern getIndexCatTuong parses.
     */
    public static String getDateFormatted(SolarDate solarDate) {
        return String.format("%d-%02d-%02d 00:00:00", solarDate.getYear(), solarDate.getMonth(), solarDate.getDay());
    }

    /**
     * Reverses convertDateToString(int[]). "today" gives getToday's four-element array. Any other
     * text is split on "-"; a part count other than three gives {0, 0, 0}, and non-numeric parts
     * make Integer.parseInt throw NumberFormatException.
     */
    public static int[] getDateFromString(String s) {
        if (s.equals("today")) {
            return getToday();
        } else {
            int[] result = new int[3];
            String[] parts = s.split("-");
            if (parts != null && parts.length == 3) {
                result[0] = Integer.parseInt(parts[0]);
                result[1] = Integer.parseInt(parts[1]);
                result[2] = Integer.parseInt(parts[2]);
            }
            return result;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and counts days from the fixed reference date set below,
     * where Calendar month 1 is February. The count is then mapped onto a repeating cycle of eight
     * values from 1 to 8, and dates before the reference return 8. Example: 8 days after the
     * reference gives 8 % 8 + 1 = 1, and 7 days after gives 8.
     */
    public static int getIndexCatTuong(String dateTimeStringFormat) {
        Calendar cal = TimeUtils.convertString2Calendar(dateTimeStringFormat, "yyyy-MM-dd HH:mm:ss");
        Calendar calRelative = Calendar.getInstance();
        calRelative.set(Calendar.DAY_OF_MONTH, 19);
        calRelative.set(Calendar.MONTH, 1);
        calRelative.set(Calendar.YEAR, 2015);
        int numDay = TimeUtils.getDayBetWeen2Calendar(calRelative, cal);
        if (numDay >= 0) {
            return (numDay % 8) + 1;
        } else {
            return 8;
        }
    }

    /**
     * Adds an English ordinal suffix: 1, 21 and 31 take "st", 2 and 22 take "nd", 3 and 23 take
     * "rd", and everything else, including 11, 12 and 13, takes "th". Example: 22 gives "22nd".
     */
    public static String getTibetanOrder(int n) {
        switch (n) {
            case 1:
            case 21:
            case 31:
                return String.format("%dst", n);
            case 2:
            case 22:
                return String.format("%dnd", n);
            case 3:
            case 23:
                return String.format("%drd", n);
            default:
                return String.format("%dth", n);
        }
    }

    /**
     * Maps month numbers 1 to 12 to fixed month names; any other value gives an empty string.
     */
    public static String getLunarMonth(int monthIndex) {
        String result = "";
        switch (monthIndex) {
            case 1:
                result = "Tháng Giêng";
                break;
            case 2:
                result = "Tháng Hai";
                break;
            case 3:
                result = "Tháng Ba";
                break;
            case 4:
                result = "Tháng Tư";
                break;
            case 5:
                result = "Tháng Năm";
                break;
            case 6:
                result = "Tháng Sáu";
                break;
            case 7:
                result = "Tháng Bảy";
                break;
            case 8:
                result = "Tháng Tám";
                break;
            case 9:
                result = "Tháng Chín";
                break;
            case 10:
                result = "Tháng Mười";
                break;
            case 11:
                result = "Tháng Mười Một";
                break;
            case 12:
                result = "Tháng Chạp";
                break;
        }
        return result;
    }

    /**
     * Returns the signed month count of the first month and year minus the second; both months
     * must use the same base. Example: month 3 of 2025 against month 11 of 2024 gives 12 - 8 = 4.
     */
    public static int getMonthDistanceBetweenTwoDate(int month1, int year1, int month2, int year2) {
        return (year1 - year2) * 12 + (month1 - month2);
    }

    /**
     * Returns {year, month}, the opposite order to the parameters; month 12 wraps to {year + 1,
     * 1}.
     */
    public static int[] getNextMonth(int month, int year) {
        int upMonth = month + 1;
        if (upMonth <= 12) {
            return new int[]{year, upMonth};
        } else {
            year++;
            return new int[]{year, 1};
        }
    }

    /**
     * Also returns {year, month}; month 1 wraps to {year - 1, 12}.
     */
    public static int[] getPrevMonth(int month, int year) {
        int upMonth = month - 1;
        if (upMonth > 0) {
            return new int[]{year, upMonth};
        } else {
            year--;
            return new int[]{year, 12};
        }
    }
}
