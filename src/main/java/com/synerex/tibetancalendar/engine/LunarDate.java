/*
 * Holds a lunar date (year, month, day, leap flag, element code, special-day marker) and derives
 * cycle names from it. These are year, month and day animals, year and month elements, and day
 * elements decoded from a two-digit code. Constructors clamp month and day, but the setters store
 * values unchecked. Every derived name comes from a fixed array indexed by modular arithmetic on
 * these fields.
 */
package com.synerex.tibetancalendar.engine;

import android.text.TextUtils;

public class LunarDate {
    /**
     * Two-digit code whose tens and units digits, each 1–4, select the two day elements; it stays
     * 0 until set.
     */
    private int eleDate;
    private String monthLeap;
    private int year;
    private int month;
    private int day;
    /**
     * Leap-month flag as given; DateConvert passes it to the lunar-to-solar lookup.
     */
    private int leap;
    /**
     * Marker read by getSpecDay; every constructor starts it at 0.
     */
    private int specialDay;

    public int getEleDate() {
        return eleDate;
    }

    public void setEleDate(int eleDate) {
        this.eleDate = eleDate;
    }

    /**
     * Leaves month and day at 0, which the clamping constructors never produce.
     */
    public LunarDate() {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.leap = 0;
        this.specialDay = 0;
        this.eleDate = 0;
    }


    /**
     * Empty or null leap text gives 0; any other text is parsed, so non-numeric text throws
     * NumberFormatException.
     */
    public LunarDate(int year, int month, int day, String monthLeap) {
        super();
        this.year = year;
        // A month outside 1–12 or a day outside 1–30 becomes 1, e.g. (2150, 13, 31) stores month 1
        // and day 1.
        if (month <= 12 && month > 0)
            this.month = month;
        else
            this.month = 1;
        if (day <= 30 && day > 0)
            this.day = day;
        else
            this.day = 1;
        if (TextUtils.isEmpty(monthLeap))
            this.leap = 0;
        else this.leap = Integer.parseInt(monthLeap);
        this.specialDay = 0;
    }

    public LunarDate(int year, int month, int day, int leap) {
        super();
        this.year = year;
        if (month <= 12 && month > 0)
            this.month = month;
        else
            this.month = 1;
        if (day <= 30 && day > 0)
            this.day = day;
        else
            this.day = 1;
        this.leap = leap;
        this.specialDay = 0;
    }

    public LunarDate(int year, int month, int day) {
        super();
        this.year = year;
        if (month <= 12 && month > 0)
            this.month = month;
        else
            this.month = 1;
        if (day <= 30 && day > 0)
            this.day = day;
        else
            this.day = 1;
        leap = 0;
        this.specialDay = 0;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSpecialDay(int specialDay) {
        this.specialDay = specialDay;
    }

    public int getSpecDay() {
        return specialDay;

    }

    /**
     * Unlike the constructors, this setter and the single-field setters apply no range check.
     */
    public void setDate(int y, int m, int d) {
        this.year = y;
        this.month = m;
        this.day = d;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int value) {
        this.day = value;
    }

    public int getLeap() {
        return leap;
    }

    public void setLeap(int value) {
        this.leap = value;
    }

    /**
     * Every month is reported as 30 days, whatever the fields hold.
     */
    public int GetNumDayMonth() {
        return 30;

    }

    public String getCycanim() {
        String animals[] = {"Rabbit", "Dragon", "Snake", "Horse", "Sheep", "Monkey", "Bird", "Dog", "Pig", "Mouse", "Ox", "Tiger"};
        // Expects year >= 7 so the remainder is not negative; e.g. year 2024 gives 2017 % 12 = 1,
        // which is Dragon.
        return animals[(this.year - 7) % 12];
    }

    public String getCycelem() {
        String elements[] = {"Wood", "Fire", "Fire", "Earth", "Earth", "Iron", "Iron", "Water", "Water", "Wood"};
        // Expects year >= 5; e.g. year 2024 gives 2019 % 10 = 9, which is Wood.
        return elements[(this.year - 5) % 10];
    }

    public String getCMonthAnim() {
        String animals[] = {"Rabbit", "Dragon", "Snake", "Horse", "Sheep", "Monkey", "Bird", "Dog", "Pig", "Mouse", "Ox", "Tiger"};
        // Month 1 gives Dragon and month 12 wraps to index 0, which is Rabbit.
        return animals[this.month % 12];
    }

    public String getCMonthElem() {
        String elements[] = {"Fire", "Earth", "Iron", "Water", "Wood"};

        // Example year 2024, month 3: (1012 - 3) % 5 = 4, plus 1, plus (3 + 1) / 2 = 2, gives 7;
        // then 7 % 5 = 2, which is Iron.
        int melem = (((year / 2) - 3) % 5 + 1 + (month + 1) / 2);
        // Even years drop the +1 for months 11 and 12; e.g. year 2024, month 11 gives 4 + 6 = 10,
        // so 10 % 5 = 0 (Fire) instead of Earth.
        if ((year % 2 == 0) && (month == 11 || month == 12))
            melem = ((((year / 2) - 3) % 5) + (month + 1) / 2);
        melem = melem % 5;
        return elements[melem];
    }

    public String getCDayElem() {
        String elements[] = {"Earth", "Water", "Fire", "Wind"};
        // Tens and units digits each pick an element; e.g. eleDate 23 gives indices 1 and 2, which
        // is "Water-Fire".
        int eleIndex1 = eleDate / 10 - 1;
        int eleIndex2 = eleDate % 10 - 1;

        return elements[eleIndex1] + "-" + elements[eleIndex2];
    }

    /**
     * Returns only the element chosen by the tens digit.
     */
    public String getCDayElem1() {
        String elements[] = {"Earth", "Water", "Fire", "Wind"};
        int eleIndex1 = eleDate / 10 - 1;
        return elements[eleIndex1];
    }

    /**
     * Returns only the element chosen by the units digit.
     */
    public String getCDayElem2() {
        String elements[] = {"Earth", "Water", "Fire", "Wind"};
        int eleIndex2 = eleDate % 10 - 1;
        return elements[eleIndex2];
    }

    public String getCDayAnim() {
        String animals[] = {"Rabbit", "Dragon", "Snake", "Horse", "Sheep", "Monkey", "Bird", "Dog", "Pig", "Mouse", "Ox", "Tiger"};
        // Odd months add 0 and even months add 6; e.g. month 2, day 5 gives (6 + 5 + 10) % 12 = 9,
        // which is Mouse.
        int dayAnimIndex = (((month - 1) % 2) * 6 + day + 10) % 12;
        return animals[dayAnimIndex];
    }

    public int getSexYear() {
        // 0 for even years, 1 for odd years.
        return year % 2;
    }

    public int getSexMonth() {
        // 0 for odd months and 1 for even months, e.g. month 3 gives 0.
        return (month + 1) % 2;

    }



}
