package com.synerex.tibetancalendar.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

public class NotesPopup{

    /**
     * Nothing here positions against this id; the web view is placed with a top margin instead.
     */
    private final int HEADER_VIEW_ID = 1;

    private Context mContext;
    private Dialog mDialog;
    private RelativeLayout rlContent;
    private int width, height; //width and height of rlContent
    private Button btnHome;
    private View parentView;

    /**
     * Sizes are pixels, and the web page starts loading as soon as the object is built.
     */
    public NotesPopup(Context context, int iWidth, int iHeight, View parent){
        mContext = context;
        width = iWidth;
        height = iHeight;
        parentView = parent;
        initUI();
    }

    public RelativeLayout getRLContent(){
        return rlContent;
    }

    private void initUI() {
        if(rlContent == null){
            rlContent = new RelativeLayout(mContext);
            rlContent.setBackgroundResource(R.drawable.info_detail_bkgn);
            rlContent.setLayoutParams(new RelativeLayout.LayoutParams(width,height));

            RelativeLayout rlHeader = new RelativeLayout(mContext);
            rlHeader.setId(HEADER_VIEW_ID);
            rlHeader.bringToFront();
            rlHeader.setLayoutParams(new RelativeLayout.LayoutParams(width, height/8));
            rlHeader.setBackgroundResource(R.drawable.header_red);

            TextView tvHeader = new TextView(mContext);
            tvHeader.setTextColor(Color.rgb(241, 233, 128));
            tvHeader.setTypeface(ResourceManager.getInstance().tfLobster);
            tvHeader.setGravity(Gravity.CENTER);
            // Starts from width / 15, a smaller base than the width / 14 used by the Help and
            // Quotes headers.
            tvHeader.setTextSize(Utils.pixelsToSp(mContext, width / 15));
            tvHeader.setText("Notes on the Tibetan Calendar");
            RelativeLayout.LayoutParams tvHeaderParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 138 / 8 / 180);
            tvHeaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvHeader.setLayoutParams(tvHeaderParams);
            rlHeader.addView(tvHeader);

            btnHome = new Button(mContext);
            btnHome.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.back_btn_ip6_plus, R.drawable.back_btn_ip6_plus));
            RelativeLayout.LayoutParams btnHomeParams = new RelativeLayout.LayoutParams(height * 3 / 8 / 5, height * 3 / 8 / 5);
            // For height 800 the header is 100, the button 60 and 800/8/4 = 25, so the top margin
            // is (100 - 60 - 25) / 2 = 7 px.
            btnHomeParams.topMargin = (height / 8 - height * 3 / 8 / 5 - height/8/4)/2;
            btnHomeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            btnHomeParams.leftMargin = ResourceManager.getInstance().screenWidth / 28;
            btnHome.setLayoutParams(btnHomeParams);
            rlHeader.addView(btnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

            WebView webView = new WebView(mContext);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Applied before the view is attached, so the web view renders in a software layer
            // from the start.
            configureLayerType(webView);
            // The web view reaches under the header's bottom by height*72/8/298 px. For height 800
            // that is 7200/298 = 24, so it is 724 tall with a top margin of 76 and still ends at
            // 800.
            RelativeLayout.LayoutParams paramsWv = new RelativeLayout.LayoutParams(width, height-height/8+height*72/8/298);
            paramsWv.topMargin = height/8-height*72/8/298;
            webView.setLayoutParams(paramsWv);
            rlContent.addView(webView);
            webView.loadUrl("file:///android_asset/notes.html");

            // header is added last so it is drawn above the web view
            rlContent.addView(rlHeader);
        }
    }

	public void show(){
        if(mDialog == null){
            // The translucent full-screen theme shows the panel's own background with no title
            // bar; the dialog is made once and reused.
            mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.setContentView(rlContent);
            mDialog.getWindow().setWindowAnimations(
                    android.R.style.Animation_Dialog);
        }
        mDialog.show();
    }

    public void hide() {
        // Guard makes hide() harmless before the first show() or when the dialog is already
        // closed.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    protected void configureLayerType(WebView webView) {
        // setLayerType exists only from API 11, so older platforms skip the call and keep default
        // rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
