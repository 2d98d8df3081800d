/*
 * Single callback receiving the id of a clicked category item.
 */
package com.synerex.tibetancalendar.delegate;

public interface IQuotaCate {
    void onCateItemClick(int cateId);
}
