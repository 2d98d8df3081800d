/*
 * Callback types for a Dialog: one with positive, negative and neutral button handlers, and one
 * with a single click handler. Each handler receives the Dialog and an untyped parameter object.
 */
package com.synerex.tibetancalendar.delegate;

import com.synerex.tibetancalendar.popup.Dialog;

public interface IDialog {
    public interface setOnButtonClickListener{
        void onClickPositiveBtn(Dialog dialog, Object params);
        void onClickNegativeBtn(Dialog dialog, Object params);
        void onClickNeutralBtn(Dialog dialog, Object params);
    }

    public interface setOnClickListener{
        void onClickListener(Dialog dialog, Object params);
    }
}
