/*
 * Holds three text lines for a day, each paired with the int typeface value of the same number, so
 * infoDay1 goes with typeface1 and so on. The only constructor sets all six at once, and each can
 * later be replaced through its setter.
 */
package com.synerex.tibetancalendar.data;

public class InfoDay {

    private String infoDay1;
    private String infoDay2;
    private String infoDay3;
    /**
     * The typeface values are plain ints here, and nothing in this class checks their range.
     */
    private int typeface1;
    private int typeface2;
    private int typeface3;

    public InfoDay(String infoDay1, String infoDay2, String infoDay3, int typeface1, int typeface2, int typeface3) {
        this.infoDay1 = infoDay1;
        this.infoDay2 = infoDay2;
        this.infoDay3 = infoDay3;
        this.typeface1 = typeface1;
        this.typeface2 = typeface2;
        this.typeface3 = typeface3;
    }

    public String getInfoDay1() {
        return infoDay1;
    }

    public void setInfoDay1(String infoDay1) {
        this.infoDay1 = infoDay1;
    }

    public String getInfoDay2() {
        return infoDay2;
    }

    public void setInfoDay2(String infoDay2) {
        this.infoDay2 = infoDay2;
    }

    public String getInfoDay3() {
        return infoDay3;
    }

    public void setInfoDay3(String infoDay3) {
        this.infoDay3 = infoDay3;
    }

    public int getTypeface1() {
        return typeface1;
    }

    public void setTypeface1(int typeface1) {
        this.typeface1 = typeface1;
    }

    public int getTypeface2() {
        return typeface2;
    }

    public void setTypeface2(int typeface2) {
        this.typeface2 = typeface2;
    }

    public int getTypeface3() {
        return typeface3;
    }

    public void setTypeface3(int typeface3) {
        this.typeface3 = typeface3;
    }
}
