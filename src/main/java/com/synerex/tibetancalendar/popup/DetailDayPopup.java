/*
 * Holds an empty RelativeLayout of a given size and shows it in a PopupWindow centered over the
 * parent view. The popup is created on the first show and reused afterwards; hide closes it only
 * if it is showing.
 */
package com.synerex.tibetancalendar.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class DetailDayPopup {
    private PopupWindow mPopupWindow;
    private RelativeLayout rlContent;

    private Context context;
    private int width;
    private int height;
    private View parentView;

    public DetailDayPopup(Context context, int width, int height, View parentView) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.parentView = parentView;

        initUI();
    }

    private void initUI() {
        rlContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        rlContent.setLayoutParams(lp);
    }

    public void show() {
        // Built once; later calls reuse the same window and content view.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(context);
            mPopupWindow.setContentView(rlContent);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A background drawable, with the focusable and outside-touchable flags, lets a touch
            // outside the popup close it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
        }

        // The dialog animation is applied again on each show before the popup is placed at the
        // center of parentView.
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
