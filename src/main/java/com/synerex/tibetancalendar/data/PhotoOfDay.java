/*
 * Pairs an image id with a day's info text and a number that says which of the three TYPE_SET
 * constants chose the image.
 */
package com.synerex.tibetancalendar.data;

public class PhotoOfDay {

    public static final int TYPE_SET_BY_RINPOCHE = 1;
    public static final int TYPE_SET_BY_SPECIAL_DAY = 2;
    public static final int TYPE_SET_BY_BAT_DAI_CAT_TUONG = 3;

    private int imgId;
    private String infoDay;
    private int typeSet;

    public PhotoOfDay(int imgId, String infoDay, int typeSet) {
        this.imgId = imgId;
        this.infoDay = infoDay;
        this.typeSet = typeSet;
    }

    /**
     * Leaves typeSet at 0, which matches none of the TYPE_SET constants.
     */
    public PhotoOfDay(int imgId, String infoDay) {
        this.imgId = imgId;
        this.infoDay = infoDay;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getInfoDay() {
        return infoDay;
    }

    public void setInfoDay(String infoDay) {
        this.infoDay = infoDay;
    }

    public int getTypeSet() {
        return typeSet;
    }

    public void setTypeSet(int typeSet) {
        this.typeSet = typeSet;
    }
}
