/*
 * Builds a fixed-size help screen once, in the constructor, and shows it as a focusable popup
 * centred over a parent view. The content is a white panel with a red header holding a centred
 * title and a back button. Below the header a horizontal scroller holds two full-width help images
 * side by side, so the user swipes between them. The back button calls hide(), and a later show()
 * re-displays the same view tree in the same popup.
 */
package com.synerex.tibetancalendar.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

public class HelpPopup {

    /**
     * Lets the scroller be placed under the header with RelativeLayout.BELOW.
     */
    private final int HEADER_VIEW_ID = 1;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private RelativeLayout rlContent;
    private int width, height; //width and height of rlContent
    private Button btnHome;
    private HorizontalScrollView scrollView;
    private View parentView;

    /**
     * All sizes are pixels derived from iWidth and iHeight; the view tree is built here, so show()
     * can be called right after construction.
     */
    public HelpPopup(Context context, int iWidth, int iHeight, View parent){
        mContext = context;
        width = iWidth;
        height = iHeight;
        parentView = parent;
        initUI();
    }

    private void initUI() {
        // The null check makes repeated calls a no-op, so the views are built once per instance.
        if(rlContent == null){
            rlContent = new RelativeLayout(mContext);
            rlContent.setBackgroundColor(Color.WHITE);
            rlContent.setLayoutParams(new RelativeLayout.LayoutParams(width,height));

            RelativeLayout rlHeader = new RelativeLayout(mContext);
            rlHeader.setId(HEADER_VIEW_ID);
            rlHeader.bringToFront();
            // Header is one eighth of the height, e.g. 100 px for a height of 800.
            rlHeader.setLayoutParams(new RelativeLayout.LayoutParams(width, height/8));
            rlHeader.setBackgroundResource(R.drawable.header_red);
            rlContent.addView(rlHeader);

            TextView tvHeader = new TextView(mContext);
            tvHeader.setTextColor(Color.rgb(241, 233, 128));
            tvHeader.setTypeface(ResourceManager.getInstance().tfLobster);
            tvHeader.setGravity(Gravity.CENTER);
            tvHeader.setTextSize(Utils.pixelsToSp(mContext, width / 14));
            tvHeader.setText("Help");
            // Title box is two thirds of the width; its height uses truncating integer steps, e.g.
            // for height 800: 800*138 = 110400, /8 = 13800, /180 = 76 px.
            RelativeLayout.LayoutParams tvHeaderParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 138 / 8 / 180);
            tvHeaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvHeader.setLayoutParams(tvHeaderParams);
            rlHeader.addView(tvHeader);

            btnHome = new Button(mContext);
            btnHome.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.back_btn_ip6_plus, R.drawable.back_btn_ip6_plus));
            // Square button of 3/5 of the header height; for height 800, 800*3/8/5 = 60 px.
            RelativeLayout.LayoutParams btnHomeParams = new RelativeLayout.LayoutParams(height * 3 / 8 / 5, height * 3 / 8 / 5);
            // For height 800 the header is 100, the button 60 and 800*42/8/180 truncates to 23, so
            // the top margin is (100 - 60 - 23) / 2 = 8 px.
            btnHomeParams.topMargin = (height / 8 - height * 3 / 8 / 5 - height * 42 / 8 / 180)/2;
            btnHomeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Left inset comes from the shared screen width, not from this popup's width.
            btnHomeParams.leftMargin = ResourceManager.getInstance().screenWidth / 28;
            btnHome.setLayoutParams(btnHomeParams);
            rlHeader.addView(btnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

            scrollView = new HorizontalScrollView(mContext);
            RelativeLayout.LayoutParams paramsSv = new RelativeLayout.LayoutParams(width, height - rlHeader.getHeight());
            paramsSv.addRule(RelativeLayout.BELOW, HEADER_VIEW_ID);
            scrollView.setLayoutParams(paramsSv);
            rlContent.addView(scrollView);

            LinearLayout ll = new LinearLayout(mContext);
            // A horizontal row puts the two images side by side for the scroller to pan across.
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.setLayoutParams(new RelativeLayout.LayoutParams(width, height - rlHeader.getHeight()));
            scrollView.addView(ll);

            ImageView imgHelp1 = new ImageView(mContext);
            imgHelp1.setBackgroundResource(R.drawable.help1);
            // Each image is one popup width wide and 8/9 of the height, e.g. 711 px for 800.
            imgHelp1.setLayoutParams(new RelativeLayout.LayoutParams(width, height * 8 / 9));
            ll.addView(imgHelp1);

            ImageView imgHelp2 = new ImageView(mContext);
            imgHelp2.setBackgroundResource(R.drawable.help2);
            imgHelp2.setLayoutParams(new RelativeLayout.LayoutParams(width, height * 8 / 9));
            ll.addView(imgHelp2);


        }
    }

    public void show(){
        // The popup is created on the first show and reused afterwards, sized like the content.
        if(mPopupWindow == null){
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setContentView(rlContent);
            // Outside touches and focus let a tap outside the popup or the back key close it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
        }
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Centres the popup in the window holding parentView, with no offset; parentView must
        // already be attached to a window.
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void hide() {
        // The guard makes hide() harmless before show() or after the popup has already closed.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
