/*
 * Argument-free click callback in this package, distinct from Android's View.OnClickListener.
 */
package com.synerex.tibetancalendar.delegate;

public interface OnClickListener {
    public void onClick();
}
