package com.synerex.tibetancalendar.data;

/**
 * A scheduled reminder: its text, the alarm's request code and its date.
 */
public class NotificationModel {
    private String content;
    private int code;
    private String day;

    public NotificationModel(String content, int code, String day) {
        this.content = content;
        this.code = code;
        this.day = day;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public String getDay() {
        return day;
    }
}
