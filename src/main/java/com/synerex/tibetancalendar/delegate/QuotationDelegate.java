/*
 * Single callback fired when the quotation category changes.
 */
package com.synerex.tibetancalendar.delegate;

public interface QuotationDelegate {
    void onQuotationCateChange();
}
