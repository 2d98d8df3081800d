/*
 * Describes one settings entry: a CalendarMore.SETTING_TYPE value, an int image id and a title.
 * The constructor stores the image id and title through their setters and the type directly, so
 * all three are set from the start, and each can be changed afterwards.
 */
package com.synerex.tibetancalendar.data;

import com.synerex.tibetancalendar.layout.CalendarMore;

public class SettingObjects {
    private int imgLeftId;
    private String title;
    CalendarMore.SETTING_TYPE type;

    public SettingObjects(CalendarMore.SETTING_TYPE type, int imgLeftId, String title) {
        setImgLeftId(imgLeftId);
        setTitle(title);
        this.type = type;
    }

    public int getImgLeftId() {
        return imgLeftId;
    }

    public void setImgLeftId(int imgLeftId) {
        this.imgLeftId = imgLeftId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CalendarMore.SETTING_TYPE getType() {
        return type;
    }

    public void setType(CalendarMore.SETTING_TYPE type) {
        this.type = type;
    }
}
