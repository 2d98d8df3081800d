package com.synerex.tibetancalendar.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import com.synerex.tibetancalendar.delegate.OnClickListener;

/**
 * A clickable part of a text that calls the listener given to Utils.clickify.
 */
public class ClickSpan extends ClickableSpan {
    private final OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }
}
