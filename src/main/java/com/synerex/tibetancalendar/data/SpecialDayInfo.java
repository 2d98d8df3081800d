/*
 * Holds one special day for display: the event text, a day of month and weekday text, a month_year
 * string, Tibetan day and month numbers, an event title and an alert setting. The three
 * constructors fill different subsets of these fields. Any field a constructor skips keeps its
 * default (null, 0, or the initial value given below) until its setter runs.
 */
package com.synerex.tibetancalendar.data;

public class SpecialDayInfo {
    private String month_year;
    private String event;
    private String dayofweek;
    private int dayofmonth;
    private int dayTibetan;
    private int monthTibetan;
    /**
     * Starts as an empty string rather than null, and no constructor sets it, so only
     * setEventTitle changes it.
     */
    private String eventTitle = "";
    /**
     * Starts as two duration strings joined by a comma, each in the P…T… form that AlertTypeModel
     * parses. No constructor sets it, so it keeps this value until setAlertType runs.
     */
    private String alertType = "PT0S,P1D";
    public SpecialDayInfo() {

    }

    /**
     * Leaves month_year null and both Tibetan numbers at 0.
     */
    public SpecialDayInfo(String event, int dayofmonth, String dayofweek) {
        this.event = event;
        this.dayofmonth = dayofmonth;
        this.dayofweek = dayofweek;
    }

    /**
     * Sets every field except eventTitle and alertType, which keep their initial values.
     */
    public SpecialDayInfo(String month_year, String event, String dayofweek, int dayofmonth, int dayTibetan, int monthTibetan) {
        this.month_year = month_year;
        this.event = event;
        this.dayofweek = dayofweek;
        this.dayofmonth = dayofmonth;
        this.dayTibetan = dayTibetan;
        this.monthTibetan = monthTibetan;
    }

    public void setEventSpecialDayInfo(String event) {
        this.event = event;
    }

    public String getEventSpecialDayInfo() {
        return event;
    }

    public String getMonth_year() {
        return month_year;
    }

    public void setMonth_year(String month_year) {
        this.month_year = month_year;
    }

    public void setDayOfWeek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public String getDayOfWeek() {
        return dayofweek;
    }

    public void setDayOfMonth(int day) {
        this.dayofmonth = day;
    }

    public int getDayOfMonth() {
        return dayofmonth;
    }

    public void setDayTibetan(int dayTibetan) {
        this.dayTibetan = dayTibetan;
    }

    public int getDayTibetan() {
        return dayTibetan;
    }

    public void setMonthTibetan(int monthTibetan) {
        this.monthTibetan = monthTibetan;
    }

    public int getMonthTibetan() {
        return monthTibetan;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}
