/*
 * Callbacks for a buy click and for showing purchase, renew and upgrade popups.
 */
package com.synerex.tibetancalendar.delegate;

public interface BillingPopupDelegate {
    void onBuyClick();

    void showBillingPopup();

    void showRenewPopup();

    void showRenewProVerPopup();

    void upgradeProverPopup();
}
