/*
 * Callbacks for home, books, Sydazo lineage, notes, quotes and help actions.
 */
package com.synerex.tibetancalendar.delegate;

public interface MoreDelegate {

    void onHomeClick();

    void onShowBooks();

    void onShowSydazoLineage();

    void onShowNotesPopup();

    void onShowQuotesPopup();

    void onShowHelp();
}
