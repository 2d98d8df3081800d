/*
 * Callbacks a header raises for day selection, today and detail-day clicks, news, and showing,
 * hiding or clicking the special-days button. setBackgroundHeaderAndFooter takes whether the
 * current day is shown.
 */
package com.synerex.tibetancalendar.delegate;

public interface HeaderDelegate {
    void setBackgroundHeaderAndFooter(boolean currentDay);

    void onShowTitleWhenChangeDay();

    void onClickSpecialDaysInMonth(boolean isVisible);

    void showBtnSPecialDaysInMonth();

    void hideBtnSPecialDaysInMonth();

    void onSelectDay();

    void onClickDetailDay();

    void onClickToday();

    void checkCurrentDay();

    void onClickTodayInCalendarConvert();

    void onClickHomeNews();

}
