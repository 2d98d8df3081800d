/*
 * Parses a duration string of the form P…T… into separate counts of years, months, weeks, days,
 * hours, minutes and seconds, and can rebuild such a string or total the counts. The constructor
 * upper-cases the text and splits it at 'T'. Digits before the 'T' are read against Y, M, W and D,
 * and digits after it against H, M and S, so 'M' means months in the first part and minutes in the
 * second. Getters and setters expose each count, and the totals use the counts as they stand when
 * called.
 */
package com.synerex.tibetancalendar.data;

import android.text.TextUtils;

public class AlertTypeModel {
    /**
     * All counts start at zero, so a null or empty string leaves every part zero, and toString
     * then gives PT0S.
     */
    int years = 0;
    int months = 0;
    int weeks = 0;
    int days = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;

    public AlertTypeModel(String alertType) {
        if (TextUtils.isEmpty(alertType))
            return;
        // Example: "p1dt2h30m" becomes "P1DT2H30M" and splits into "P1D" and "2H30M", which gives
        // days 1, hours 2 and minutes 30. A string with no 'T' yields one part, and the time loop
        // is skipped.
        String[] timeT = alertType.toUpperCase().split("T");
        String value = "";
        for (int j = 0; j < timeT[0].length(); j++) {
            char c = timeT[0].charAt(j);
            // Digits collect into value until a letter ends the run. A letter with no digits
            // before it, such as the leading 'P', is passed over, and a letter outside the switch
            // drops the collected number.
            if (c >= '0' && c <= '9') {
                value += c;
            }
            else {
                if (!TextUtils.isEmpty(value)) {
                    switch (c) {
                        case 'Y':
                            // A digit run too large for an int makes parseInt throw
                            // NumberFormatException, and that exception leaves the constructor.
                            years = Integer.parseInt(value);
                            break;
                        case 'M':
                            months = Integer.parseInt(value);
                            break;
                        case 'W':
                            weeks = Integer.parseInt(value);
                            break;
                        case 'D':
                            days = Integer.parseInt(value);
                            break;
                    }
                    value = "";
                }
            }
        }
        if (timeT.length > 1){
            for (int j = 0; j < timeT[1].length(); j++) {
                char c = timeT[1].charAt(j);
                if (c >= '0' && c <= '9') {
                    value += c;
                }
                else {
                    if (!TextUtils.isEmpty(value)) {
                        switch (c) {
                            case 'H':
                                hours = Integer.parseInt(value);
                                break;
                            case 'M':
                                minutes = Integer.parseInt(value);
                                break;
                            case 'S':
                                seconds = Integer.parseInt(value);
                                break;
                        }
                        value = "";
                    }
                }
            }
        }
    }

    public String toString() {
        // Zero parts are left out, but 'T' and the seconds are always written, so the parsed
        // example above comes back as P1DT2H30M0S.
        String result = "P";
        if (years > 0)
            result += years + "Y";
        if (months > 0)
            result += months + "M";
        if (weeks > 0)
            result += weeks + "W";
        if (days > 0)
            result += days + "D";
        result += "T";
        if (hours > 0)
            result += hours + "H";
        if (minutes > 0)
            result += minutes + "M";
        result += seconds + "S";
        return result;
    }

    public int getTotalSecond() {
        // Years and months are left out of the total. Example: 1 day, 2 hours and 30 minutes give
        // 86400 + 7200 + 1800 = 95400.
        return weeks * 7 * 24 * 60 * 60 + days * 24 * 60 * 60 + hours * 60 * 60 + minutes * 60 + seconds;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getTotalMinute() {
        // This is the same sum as getTotalSecond, counted in minutes, with seconds dropped and
        // years and months again left out. The example above gives 30 + 120 + 1440 = 1590.
        return minutes + hours * 60 + days * 24 * 60 + weeks * 7 * 24 * 60;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
