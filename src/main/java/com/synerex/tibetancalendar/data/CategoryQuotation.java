/*
 * Holds one quotation category for display: its id, name, quote count, an int resId and a checked
 * flag, all set through plain accessors. The id, name and count accessors carry a CategoryQuotes
 * suffix instead of matching the field names.
 */
package com.synerex.tibetancalendar.data;

public class CategoryQuotation {
    private int id, numOfQuotes, resId;
    private boolean isCheck;
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setIdCategoryQuotes(int id) {
        this.id = id;
    }

    public int getIdCategoryQuotes() {
        return id;
    }

    public CategoryQuotation() {

    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setNameCategoryQuotes(String name) {
        this.name = name;
    }

    public String getNameCategoryQuotes() {
        return name;
    }

    public void setNumOfQuotesCategoryQuotes(int numOfQuotes) {
        this.numOfQuotes = numOfQuotes;
    }

    public int getNumOfQuotesCategoryQuotes() {
        return numOfQuotes;
    }
}
