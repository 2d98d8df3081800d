/*
 * Builds a fixed-size popup in code that shows a notification's title, description and action
 * button plus a small close button, and reports impressions and clicks to NotificationManager. The
 * constructor picks a size based on orientation and builds the view tree once. setmNotification
 * followed by displayContent or displayContentCleverNetAdInfo fills the texts, and show creates
 * the PopupWindow lazily at the bottom of parent. The popup is its own click listener: close hides
 * it, and Try Now counts a click and opens either the notification URL or the stored CleverNet
 * URL.
 */
package com.norrolin.notifications.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.notifications_android_norrolin.R;
import com.norrolin.notifications.config.NotificationManager;
import com.norrolin.notifications.data.Constants;
import com.norrolin.notifications.utils.ResourceManager;
import com.norrolin.notifications.utils.Utils;

public class NotificationPopup implements View.OnClickListener {
	private Notification 	mNotification;
	private RelativeLayout 	rlContent;
	private Button 			btnTryNow;
	private Button			btnCancel;
	/**
	 * These IDs let the RelativeLayout rules place tvContent below tvTitle and let onClick tell
	 * the two buttons apart. Because they are constant finals, they are valid switch case labels.
	 */
	private final int 		BTN_CANCEL_ID = 1;
	private final int 		BTN_TRY_NOW_ID = 2;
	private final int 		TV_TITLE_ID = 3;
	private final int 		TV_CONTENT_ID = 4;
	private TextView 		tvTitle;
	private TextView 		tvContent;
	private Context 		mContext;
	private int 			width;
	private int 			height;
	private PopupWindow 	mPopupWindow;
	private View 			parent;
	/**
	 * These hold the values last passed to displayContentCleverNetAdInfo; only the URL is read
	 * again, by onClick.
	 */
	private String 			cleverNetAdInfo_Title, cleverNetAdInfo_Content, cleverNetAdInfo_Url;


	/**
	 * All views are built here through initUIPhone, but nothing appears on screen until show is
	 * called.
	 */
	public NotificationPopup(Context _mContext, int widthSize , int heightSize, View _parent) {
		mContext = _mContext;
		
		// swap the sizes when the screen is in landscape
		if (ResourceManager.getInstance().screenWidth < 
				ResourceManager.getInstance().screenHeight) {
			
			this.width 	= widthSize;
			this.height = heightSize;
		} else {
			
			// A square screen, where width equals height, also takes this swapped branch.
			this.width 	= heightSize;
			this.height = widthSize;
		}
		parent = _parent;
		initUIPhone();
	}
	
	/**
	 * This is null until the first call to show.
	 */
	public PopupWindow getPopup(){
		return mPopupWindow;
	}
	
	public RelativeLayout getRlContent(){
		return rlContent;
	}

	/**
	 * The body runs only while rlContent is null, so the view tree is built once per popup. For
	 * example, with width 480 and height 600 the title is 480 by 120, Try Now is 240 by 60, the
	 * close button is 40 by 40 and each margin is 10.
	 */
	private void initUIPhone() {
		if (rlContent == null) {
			rlContent = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams rlLayoutParams = new 
					RelativeLayout.LayoutParams(this.width,this.height);
			
			rlContent.setLayoutParams(rlLayoutParams);
			rlContent.setBackgroundResource(R.drawable.popup_alert_bgr);
			
			tvTitle = new TextView(mContext);
			tvTitle.setId(TV_TITLE_ID);
			tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			tvTitle.setSingleLine(true);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setGravity(Gravity.CENTER);
			// Text sizes scale with the screen width (one eighteenth for the title and button, one
			// twentieth for the content), not with the popup size.
			tvTitle.setTextSize(Utils.pixelsToSp(mContext,ResourceManager.getInstance().screenWidth / 18));
			tvTitle.setTextColor(Color.parseColor("#f4f4f4"));//todo:hardcode
			RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout
					.LayoutParams(this.width,this.height/5);
			// The title's top margin and the button's bottom margin are each width/48. Their sum
			// is roughly width/24, the amount the content height subtracts.
			titleLayoutParams.topMargin = this.width / 48;
			titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tvTitle.setLayoutParams(titleLayoutParams);
			rlContent.addView(tvTitle);
			tvTitle.setText("Title");//todo: hardcode
	
			tvContent = new TextView(mContext);
			tvContent.setId(TV_CONTENT_ID);
			tvContent.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
			tvContent.setLines(3);
			tvContent.setEllipsize(TextUtils.TruncateAt.END);
			tvContent.setGravity(Gravity.CENTER);
			tvContent.setTextSize(Utils.pixelsToSp(mContext,ResourceManager.getInstance().screenWidth 
					/ 20));
			tvContent.setTextColor(Color.parseColor("#f4f4f4"));
			RelativeLayout.LayoutParams contantLayoutParams = new RelativeLayout.LayoutParams(this.width,
					this.height - (this.height/5) - (this.width / 8) - (this.width / 24));
			contantLayoutParams.addRule(RelativeLayout.BELOW,TV_TITLE_ID);
			contantLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tvContent.setLayoutParams(contantLayoutParams);
			rlContent.addView(tvContent);
			tvContent.setText("Content");//todo: hardcode
			
			btnTryNow = new Button(mContext);
			btnTryNow.setId(BTN_TRY_NOW_ID);
			btnTryNow.setBackgroundResource(R.drawable.popup_alert_btn_bgr);
			btnTryNow.setText("Try Now");//todo hardcode
			btnTryNow.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			btnTryNow.setTextSize(Utils.pixelsToSp(mContext,ResourceManager.getInstance().screenWidth 
					/ 18));
			btnTryNow.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(this.width
					/2,this.width /8);
			// The button is anchored to the bottom edge, not to tvContent, so its position does
			// not depend on the content height.
			btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnLayoutParams.bottomMargin = this.width /48;
			btnTryNow.setLayoutParams(btnLayoutParams);
			
			rlContent.addView(btnTryNow);
			btnTryNow.setOnClickListener(this);
			
			btnCancel = new Button(mContext);
			btnCancel.setId(BTN_CANCEL_ID);
			btnCancel.setBackgroundResource(R.drawable.popup_alert_del_btn);
			
			RelativeLayout.LayoutParams btnCancelLayoutParams = new RelativeLayout.LayoutParams(this.width/12,this.width/12);
			btnCancelLayoutParams.topMargin = this.width/48;
			// The close button sits at the top right corner and overlaps the title row, since the
			// title spans the full popup width.
			btnCancelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnCancel.setLayoutParams(btnCancelLayoutParams);
			rlContent.addView(btnCancel);
			btnCancel.setOnClickListener(this);
			
		}
	}

	public void show() {
		if (mPopupWindow == null) {
			// The window is created on the first call only and reuses rlContent; later calls just
			// reapply the animation and show it again.
			mPopupWindow = new PopupWindow(mContext);
			mPopupWindow.setContentView(rlContent);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setWidth(width);
			mPopupWindow.setHeight(height);

		}
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// An impression is counted on every call once a notification is set, including repeated
		// calls.
		if(mNotification!=null){
			NotificationManager.incrementImpression(mNotification.getkNotification_ID());
		}
	}

	/**
	 * Nothing happens before the first show or when the window is already dismissed.
	 */
	public void hide(){
		if (mPopupWindow!=null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Without a notification the method returns early, and the placeholder texts set in
	 * initUIPhone remain.
	 */
	public void displayContent(){
		if(mNotification == null){
			return;
		}
		tvTitle.setText(mNotification.getkNotification_Title());
		tvContent.setText(mNotification.getkNotification_Description());
		btnTryNow.setText(mNotification.getkNotification_TryNowText());
	}

	/**
	 * Title and description come from the arguments, but the button label still comes from
	 * mNotification, so setmNotification must be called first. The URL stored here is the one
	 * onClick opens for the CleverNet type.
	 */
	public void displayContentCleverNetAdInfo(String aTitle, String aContent, String aUrl){
		cleverNetAdInfo_Title   = aTitle;
		cleverNetAdInfo_Content = aContent;
		cleverNetAdInfo_Url     = aUrl;
		
		tvTitle.setText(cleverNetAdInfo_Title);
		tvContent.setText(cleverNetAdInfo_Content);
		btnTryNow.setText(mNotification.getkNotification_TryNowText());
	}
	
	public Notification getmNotification() {
		return mNotification;
	}

	/**
	 * The new notification is used by displayContent, show and onClick, but setting it does not
	 * refresh the texts on its own.
	 */
	public void setmNotification(Notification mNotification) {
		this.mNotification = mNotification;
	}

	@Override
	public void onClick(View v) {
		// Views other than the two buttons fall through to the default case and are ignored.
		switch (v.getId()) {
		case BTN_CANCEL_ID:
			// Cancel only dismisses the window; the notification and views are kept, so show can
			// display it again.
			hide();
			break;
		case BTN_TRY_NOW_ID:
			if(mNotification != null){
				// The click is counted before the link is opened, so it is recorded even when
				// opening fails.
				NotificationManager.incrementClick(mNotification);
				try {
					Intent _intent = new Intent(android.content.Intent.ACTION_VIEW);
					// type 2 opens the CleverNet ad URL instead of the notification URL
					if(mNotification.getType() == Constants.NOTIFICATION_TYPE_CLEVERNET){
						_intent.setData(Uri.parse(cleverNetAdInfo_Url));
					}else{
						_intent.setData(Uri.parse(mNotification.getkNotification_URL()));
					}
					// This flag is needed when mContext is not an Activity, because starting an
					// activity from another context requires a new task.
					_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(_intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		default:
			break;
		}
		
	}
}
