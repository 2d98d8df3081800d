/*
 * Callbacks for a bottom-to-top swipe and for picking or selecting a day.
 */
package com.synerex.tibetancalendar.delegate;

public interface BoardDelegate {

    void onSwipeBottomToTop();

    void onPickDay();

    void onSelectDay();
}
