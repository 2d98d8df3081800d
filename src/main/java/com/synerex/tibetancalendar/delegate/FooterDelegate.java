/*
 * Callbacks for switching among day, month, convert, more and news screens, and for setting or
 * restoring layout parameters.
 */
package com.synerex.tibetancalendar.delegate;

public interface FooterDelegate {
    void onShowCalendarDay();

    void onShowCalendarMonth();

    void onShowConvert();

    void onShowMore();

    void restoreLayoutParam();

    void setLayoutParamCalendarDay();

    void onShowNews();
}
