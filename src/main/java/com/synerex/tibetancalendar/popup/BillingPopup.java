/*
 * Builds a purchase prompt dialog in code. It is a fixed-size RelativeLayout with a bold header, a
 * scrolling message and a centred buy button, plus a restore button that stays hidden. Callers set
 * the texts through setTitle and setMess and then call show. Clicking the buy button dismisses the
 * dialog and, unless the button's tag is "Ok", passes the click to the Context.
 * isExpirePopupShowing is a flag kept only for callers: it is set through its setter and cleared
 * on every dismissal.
 */
package com.synerex.tibetancalendar.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.delegate.BillingPopupDelegate;
import com.synerex.tibetancalendar.utils.Utils;

public class BillingPopup implements View.OnClickListener, DialogInterface.OnDismissListener {
	
	private View parentView;
	private Context context;
	private RelativeLayout rlContent;
	private TextView tvHeader;
	private TextView tvContent;
	private android.app.Dialog dialog_select_day;
	private TextView tvBuy;
	/**
	 * These ids let RelativeLayout rules refer to siblings, such as the scroll view placed below
	 * the header, and let onClick tell the buttons apart.
	 */
	private static final int TV_HEADER_ID = 1;
	private static final int TV_BUY_ID = 2;
	private static final int TV_RESTORE_ID = 3;
	private static final int SV_CONTENT_ID = 4;
	private boolean isExpirePopupShowing;

	public BillingPopup(Context con, View pView) {
		context = con;
		parentView = pView;
		
		initUI();
	}
	
	public void setMess(String newContent, String btnBuy) {
		tvContent.setText(newContent);
		tvBuy.setText(btnBuy);
		// The tag copies the button text, and onClick reads it, so passing "Ok" turns the button
		// into a plain close button.
		tvBuy.setTag(btnBuy);
	}
	
	public void setTitle(String title) {
		tvHeader.setText(title);
	}
	
	private void initUI() {
		int padding_alert = Utils.convertDpToPixel(20, context);
		int width_alert = Utils.convertDpToPixel(300, context);
		// Keeps a 1088:1331 width-to-height proportion: if 300 dp converts to 600 px, the height
		// is 600*1331/1088 = 734 px after integer division.
		int height_alert = width_alert * 1331 / 1088;
		
		rlContent = new RelativeLayout(context);
		rlContent.setBackgroundResource(R.drawable.bg_alert_billing);
		// The bottom padding is twice the side padding, which keeps the bottom-aligned buttons off
		// the lower edge.
		rlContent.setPadding(padding_alert/2, 0, padding_alert/2, padding_alert);
		
		RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(width_alert, height_alert);
		rlContent.setLayoutParams(params_rl);
		
		int padding_header = Utils.convertDpToPixel(15, context);
		tvHeader = new TextView(context);
		tvHeader.setPadding(0, padding_header, 0, padding_header);
		tvHeader.setText("SAMPLE PUBLISHER");
		tvHeader.setTextColor(Color.rgb(154,  0, 0));
		tvHeader.setTextSize(20);
		tvHeader.setTypeface(Typeface.DEFAULT_BOLD);
		tvHeader.setId(TV_HEADER_ID);
		RelativeLayout.LayoutParams params_header = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_header.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvHeader.setLayoutParams(params_header);
		rlContent.addView(tvHeader);
		
		int padding_sv = Utils.convertDpToPixel(3, context);
		// The fixed 230 dp height makes long texts scroll inside the dialog instead of growing it.
		int height_sv = Utils.convertDpToPixel(230, context);
		ScrollView sv = new ScrollView(context);
		sv.setId(SV_CONTENT_ID);
		sv.setPadding(0, padding_sv, 0, padding_sv);
		RelativeLayout.LayoutParams params_sv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height_sv);
		params_sv.addRule(RelativeLayout.BELOW, tvHeader.getId());
		sv.setLayoutParams(params_sv);
		rlContent.addView(sv);
		
		Utils.convertDpToPixel(10, context);
		tvContent = new TextView(context);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setText(context.getString(R.string.buying_content));
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(17);
		RelativeLayout.LayoutParams params_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvContent.setLayoutParams(params_content);
		sv.addView(tvContent);
		
		int height_buy = Utils.convertDpToPixel(45, context);
		int width_buy = Utils.convertDpToPixel(130, context);
		tvBuy = new TextView(context);
		tvBuy.setBackgroundResource(R.drawable.btn_buy_selector);
		tvBuy.setTextColor(Color.rgb(249, 248, 184));
		tvBuy.setId(TV_BUY_ID);
		tvBuy.setText("Continue");
		tvBuy.setTextSize(20);
		tvBuy.setGravity(Gravity.CENTER);
		tvBuy.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width_buy, height_buy);
		layoutParams.topMargin = padding_alert/2;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvBuy.setLayoutParams(layoutParams);
		tvBuy.setOnClickListener(this);
		rlContent.addView(tvBuy);
		
		TextView tvRestore = new TextView(context);
		tvRestore.setTextColor(Color.WHITE);
		tvRestore.setBackgroundResource(R.drawable.btn_buy_selector);
		tvRestore.setId(TV_RESTORE_ID);
		tvRestore.setText("Restore");
		tvRestore.setTextSize(20);
		tvRestore.setGravity(Gravity.CENTER);
		tvRestore.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams layoutParamsRestore = new RelativeLayout.LayoutParams(width_buy, height_buy);
		layoutParamsRestore.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsRestore.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvRestore.setLayoutParams(layoutParamsRestore);
		tvRestore.setOnClickListener(this);
		// GONE takes the button out of the layout, and its click would only dismiss the dialog.
		tvRestore.setVisibility(View.GONE);
		rlContent.addView(tvRestore);
		
		dialog_select_day = new android.app.Dialog(context);
		dialog_select_day.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_select_day.setContentView(rlContent);
		// A transparent window background lets only the layout's own drawable show around the
		// content.
		dialog_select_day.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog_select_day.setOnDismissListener(this);
		
		WindowManager.LayoutParams params = dialog_select_day.getWindow().getAttributes();
		params.height = height_alert;
		params.width = width_alert;
        params.gravity = Gravity.CENTER;
	}
	
	public void show() {
		// A second call while the dialog is already visible does nothing.
		if(dialog_select_day != null && !dialog_select_day.isShowing()) {
			dialog_select_day.show();
		}
	}
	
	public void hide() {
		dialog_select_day.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case TV_BUY_ID:
			dialog_select_day.dismiss();
			if(v.getTag() != null && v.getTag().toString().equals("Ok")) {

			} else {
				// The cast throws ClassCastException unless the Context given to the constructor
				// implements BillingPopupDelegate.
				BillingPopupDelegate delegate = (BillingPopupDelegate) context;
				delegate.onBuyClick();
			}
			break;
		case TV_RESTORE_ID:
			dialog_select_day.dismiss();
			break;

		default:
			break;
		}
	}

	public boolean isExpirePopupShowing() {
		return isExpirePopupShowing;
	}

	public void setExpirePopupShowing(boolean expirePopupShowing) {
		isExpirePopupShowing = expirePopupShowing;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, whether from a button, hide or the back key, so the flag never
		// stays true after the dialog closes.
		isExpirePopupShowing = false;
	}

	
}
