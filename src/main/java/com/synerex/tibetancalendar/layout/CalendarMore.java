/*
 * Builds the "More" screen: a full-size panel with a header bar holding a logo and a back button,
 * and a list of setting rows beneath it, all sized from the width and height passed to the
 * constructor. Row taps are debounced, then dispatched by SETTING_TYPE to the MoreDelegate, to the
 * host context cast to BillingPopupDelegate, or to local helpers that open email, a share chooser,
 * the store page, the prayer book or a bottom-anchored social-links dialog. Icons in that dialog
 * route back through this class's onClick, which dismisses the dialog held in dialog_info and
 * opens the matching page. The constructor must call initUI before building the adapter, because
 * initUI creates the ListView the adapter is attached to.
 */
package com.synerex.tibetancalendar.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.PrayerBookActivity;
import com.synerex.tibetancalendar.adapter.SettingAdapter;
import com.synerex.tibetancalendar.data.SettingObjects;
import com.synerex.tibetancalendar.delegate.BillingPopupDelegate;
import com.synerex.tibetancalendar.delegate.MoreDelegate;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.ArrayList;

/**
 * Implements OnClickListener so every icon in the social dialogs shares one handler that branches
 * on the view id.
 */
public class CalendarMore extends RelativeLayout implements OnClickListener{
	/**
	 * Pixel size of the whole panel; every child size and margin below is derived from these two
	 * values.
	 */
	private int width, height;
	private Context mContext;
	private RelativeLayout rlContent;
	private ListView listView;
	/**
	 * Height left for the list after the header and a bottom band are taken out; also used to
	 * derive the row height.
	 */
	private int height_listview;
	private Button btnHome;
	private ArrayList<SettingObjects> arrSettingObjects;
	private SettingAdapter settingAdatper;
	private MoreDelegate delegate;
	/**
	 * elapsedRealtime of the last accepted row tap; it starts at zero, so the first tap passes
	 * once the device has been up longer than the debounce window.
	 */
	private long mLastClickTime;
	
	/**
	 * Row kinds. The constructor's list uses ten of these thirteen values, and the click switch
	 * has a branch for all thirteen.
	 */
	public enum SETTING_TYPE{
		SUBSCRIPTION, PROMO_CODE, NOTES, QUOTES, SYDAZO_LINEAGE, TELL_FRIENDS, 
		FEEDBACK, BOOKS, PRAYER_BOOK, HELP, FOLLOW_US, RATE_APP, FACEBOOK
	}
	
	/**
	 * Given to the header so the ListView can be laid out BELOW it; it must differ from the other
	 * view ids used as layout anchors in this class.
	 */
	public final static int HEADER_VIEW_ID = 11;
	
	private void showPopupNote() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u00a9 Lotus Press Pvt. Ltd");
		builder.setMessage("These electronic prayer texts are free for use in the Lotus Calendar apps. As the texts are updated and/or improved periodically, we do not recommend any part of these be reproduced in any form or by any means, electronic or mechanical, including photocopying, recording or by any information storage and retrieval system, without permission in writing from the publisher.");
		builder.setPositiveButton("I agree", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				showPrayerBook();
				// Stored after the launch so later taps skip the notice; commit writes
				// synchronously.
				Utils.getSharedPreferences(getContext()).edit().putBoolean("NOTE_USE_PRAYER_BOOK", true).commit();
			}
		});

		builder.show();
	}

	/**
	 * The cast requires the context to be an Activity, or it throws ClassCastException;
	 * overridePendingTransition must follow startActivity to apply the slide-in animation.
	 */
	private void showPrayerBook() {
		getContext().startActivity(PrayerBookActivity.getIntent(getContext()));
		Activity activity = (Activity) getContext();
		activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_change);
	}

	public CalendarMore(Context context, int my_width, int my_height, MoreDelegate delegate) {
		super(context);
		this.mContext = context;
		this.width = my_width;
		this.height = my_height;
		// Worked example with height 2208: 2208 - 276 (header, height/8) - 210 (height*210/2208) =
		// 1722 pixels for the list.
		height_listview = height - height / 8 - height * 210 / 2208;
		// The back-button listener reads delegate only when clicked, so assigning it after initUI
		// still works.
		initUI();
		this.delegate = delegate;
		arrSettingObjects = new ArrayList<SettingObjects>();
		// Insertion order here is the on-screen row order.
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.SYDAZO_LINEAGE, R.drawable.sydazo_lineage_ip6_plus, "This Year Notes"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.BOOKS, R.drawable.book, "Books"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.PRAYER_BOOK, R.drawable.ic_prayer_book, "Prayer book"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.QUOTES, R.drawable.quotes_ip6_plus, "Quotes"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.NOTES, R.drawable.note_ip6_plus, "Notes"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.RATE_APP, R.drawable.ic_rate_app, "Rate app"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.HELP, R.drawable.help_ip6_plus, "Help"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.FACEBOOK, R.drawable.follow_us_ip6_plus, "Share app"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.FEEDBACK, R.drawable.feed_back_ip6_plus, "Feedback"));
		arrSettingObjects.add(new SettingObjects(SETTING_TYPE.FOLLOW_US, R.drawable.ic_follow_me, "Follow us"));
		// Each row gets height_listview/9 pixels, 191 in the 2208 example, so about nine rows fit
		// and the tenth is reached by scrolling.
		settingAdatper = new SettingAdapter(mContext, arrSettingObjects, width, height_listview / 9);
		listView.setAdapter(settingAdatper);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Ignore taps that follow the previous one too quickly
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1500){
                    return;
				}
				// Only accepted taps reset the timestamp. Example: accepted at 10000 ms, tap at
				// 11000 ms ignored, tap at 11600 ms accepted because 1600 >= 1500.
				mLastClickTime = SystemClock.elapsedRealtime();
				// The row is read through the adapter by position, so rows dropped by removeItem
				// never reach the switch.
				SettingObjects obj = (SettingObjects)arg0.getItemAtPosition(arg2);
				switch (obj.getType()) {
					case FEEDBACK:
						// The subject combines the app name and version from ResourceManager so
						// feedback can be matched to a build.
						Utils.email(mContext, "feedback@lotuspress.example", 
								"", 
								"Feedback of " +ResourceManager.getInstance().appName + " " +ResourceManager.getInstance().versionName+" (Android)", 
								"Hello Lotus Press");
						break;
					case FOLLOW_US:	
						showFollowUs();
						break;
					case HELP:
						delegate.onShowHelp();
						break;					
					case TELL_FRIENDS:
						Utils.email(mContext, "", 
								"", 
								mContext.getString(br.com.dina.ui.R.string.app_name) + " " +ResourceManager.getInstance().versionName, 
								"Dear friends,\nCheck out this application at:\n"+"*Google Play:\nhttps://play.google.com/store/apps/details?id="+ResourceManager.getInstance().packageName);
						break;	
					case BOOKS:
						delegate.onShowBooks ();
						break;
					case PRAYER_BOOK:
						// The flag is false until the notice has been agreed to once; after that
						// the prayer book opens directly.
						if (!Utils.getSharedPreferences(getContext()).getBoolean("NOTE_USE_PRAYER_BOOK", false))
						{
							showPopupNote();
						}else
							showPrayerBook();
						break;
					case SYDAZO_LINEAGE:	
						delegate.onShowSydazoLineage();
						break;	
					case QUOTES:	
						delegate.onShowQuotesPopup();
						break;	
					case NOTES:
						delegate.onShowNotesPopup();
						break;
					case RATE_APP:
						rateApp();
						break;
					case FACEBOOK:
					{
						String shareUrl = "https://play.google.com/store/apps/details?id="+ResourceManager.getInstance().packageName;
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						// Opens the chooser as a separate document task rather than stacking it on
						// this task.
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "The mobile app version of the Lotus Lunar Calendar is now available on Google Play, using anytime and anywhere. This \u00a0not only have the same content as textbook edition but also\u00a0colourful interface and\u00a0more useful feature like Month view, Date conversion, News,\u2026");
						sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
			            getContext().startActivity(Intent.createChooser(sendIntent, "Share"));
			            break;
					}	
					case PROMO_CODE:
						// A non-null promo expiry date selects the renew popup, otherwise the
						// upgrade popup. Both casts need mContext to implement
						// BillingPopupDelegate, or a ClassCastException is thrown.
						if (DataManager.getInstance().expiryPomoDate != null)
						{
							((BillingPopupDelegate)mContext).showRenewProVerPopup();
						}else
							((BillingPopupDelegate)mContext).upgradeProverPopup();
						break;
					case SUBSCRIPTION:
						// If the one-time purchase flag is set, onBuyClick runs; otherwise the
						// billing popup is shown. The same cast requirement applies.
						if (DataManager.getInstance().isBoughtOneTime)
						{
							((BillingPopupDelegate)mContext).onBuyClick();
						}else
							((BillingPopupDelegate)mContext).showBillingPopup();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Removes only the first row of the given type and stops, so index shifting after remove does
	 * not matter. If no row matches, the list is unchanged but the adapter is still notified.
	 */
	public void removeItem(SETTING_TYPE setting_type) {
		for (int i = 0; i < arrSettingObjects.size(); i++) {
			if (arrSettingObjects.get(i).getType() == setting_type) {
				arrSettingObjects.remove(i);
				break;
			}
		}
		// Tells the ListView to redraw its rows from the adapter after a change.
		settingAdatper.notifyDataSetChanged();
	}
	
	/**
	 * Builds the view tree: a background container, a tiled pattern, the header with logo and back
	 * button, and the list below the header. It reads width, height and height_listview, so the
	 * constructor sets those first.
	 */
	private void initUI(){
		rlContent = new RelativeLayout(mContext);
		rlContent.setBackgroundResource(R.drawable.info_detail_bkgn);
		android.widget.RelativeLayout.LayoutParams rlContent_layout = new LayoutParams(width, height);
		rlContent.setLayoutParams(rlContent_layout);
		addView(rlContent);
		
		// The pattern image is built with ResourceManager's stored context rather than mContext
		// and fills the container behind the other children.
		ImageView imv_bgr = new ImageView(ResourceManager.getInstance().mContext);
		imv_bgr.setBackgroundResource(R.drawable.pattern_more_ip6_plus);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imv_bgr.setLayoutParams(layoutParams);
		rlContent.addView(imv_bgr);
		
		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(HEADER_VIEW_ID);
		rlHeader.bringToFront();
		android.widget.RelativeLayout.LayoutParams rlHeader_layout = new LayoutParams(width, height / 8);
		rlHeader.setLayoutParams(rlHeader_layout);
		rlHeader.setBackgroundResource(R.drawable.header_red);
		rlContent.addView(rlHeader);
		
		ImageView imvSydazoLogo = new ImageView(mContext);
		imvSydazoLogo.setBackgroundResource(R.drawable.sydazo_text);
		// The logo is square at first, with a side equal to the header height minus 132/298 of it,
		// then widened to a 494:158 ratio. Example with height 2384: header 298, side 298 - 132 =
		// 166, width 166*494/158 = 519, top margin 30*298/298 = 30.
		LayoutParams lParam = new LayoutParams(height / 8 - 132 * height / (298 * 8), height / 8 - 132 * height / (298 * 8));
		lParam.width = (height / 8 - 132 * height / (298 * 8)) * 494 / 158;
		lParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lParam.topMargin =  30 * (height / 8) / 298 ;
		imvSydazoLogo.setLayoutParams(lParam);
		rlHeader.addView(imvSydazoLogo);
		
		btnHome = new Button(mContext);
		btnHome.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.back_btn_ip6_plus, R.drawable.back_btn_ip6_plus));
		// The back button's side is height*3/40. Example with height 2384: side 178, top margin
		// (298 - 178 - 74)/2 = 23, where 74 is a quarter of the header height.
		RelativeLayout.LayoutParams rlHButtonHome_layout = new RelativeLayout.LayoutParams(height * 3 / 8 / 5, height * 3 / 8 / 5);
		rlHButtonHome_layout.topMargin = (height / 8 - height * 3 / 8 / 5 - height / 8 / 4) / 2;
		rlHButtonHome_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The left margin comes from the device screen width in ResourceManager, not from this
		// panel's width.
		rlHButtonHome_layout.leftMargin = ResourceManager.getInstance().screenWidth / 28;
		btnHome.setLayoutParams(rlHButtonHome_layout);
		rlHeader.addView(btnHome);
		
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onHomeClick();
			}
		});
		
		listView = new ListView(mContext);
		// A 1% side padding keeps row content off the panel edges; with dividers removed, rows sit
		// flush against each other.
		listView.setPadding(width / 100, 0, width / 100, 0);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		LayoutParams layoutParam = new LayoutParams(width,height_listview);
		// Anchors the list under the header; this only works because the header id was set before
		// both were added to the same parent.
		layoutParam.addRule(RelativeLayout.BELOW, HEADER_VIEW_ID);
		listView.setLayoutParams(layoutParam);
		rlContent.addView(listView);
				
	}
	
	/**
	 * View ids for the follow-us dialog; RelativeLayout rules and the onClick switch both key on
	 * them.
	 */
	public final static int ID_BGR_DIALOG_FOLLOW_US = 1;
	public final static int ID_BUTTON_FACEBOOK = 2;
	public final static int ID_BUTTON_TWITTER = 3;
	public final static int ID_BUTTON_INSTAGRAM = 4;
	public final static int ID_BUTTON_YOUTUBE = 5;
	public final static int ID_TEXT_FOLLOWUS = 6;
	
	/**
	 * The most recent follow-us dialog. onClick dismisses it before leaving for an external page.
	 */
	Dialog dialog_info;
	/**
	 * Builds a new bottom dialog on each call, with a centred title and a 2x2 grid of icons. With
	 * width 1080 each icon is 180 and each left margin is (1080 - 360)/3 = 240, giving three equal
	 * 240-pixel gaps across the row.
	 */
	private void showFollowUs(){
		final int size_icon = this.width / 6;
		RelativeLayout rlContent = new RelativeLayout(mContext);
		rlContent.setId(ID_BGR_DIALOG_FOLLOW_US);
		RelativeLayout rlBgrContent = new RelativeLayout(mContext);
		rlBgrContent.setBackgroundColor(Color.rgb(255, 245, 209));
		rlBgrContent.setPadding(0, 0, 0, size_icon / 3);
		android.widget.RelativeLayout.LayoutParams rlHeader_layout = new LayoutParams(this.width, LayoutParams.WRAP_CONTENT);
		rlHeader_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlBgrContent.setLayoutParams(rlHeader_layout);
		rlContent.addView(rlBgrContent);
		
		TextView tvFollowUs = new TextView(mContext);
		tvFollowUs.setId(ID_TEXT_FOLLOWUS);
		tvFollowUs.setText("Follow us");
		// The text size is a twentieth of the panel width, converted from pixels to sp by Utils.
		tvFollowUs.setTextSize(Utils.pixelsToSp(mContext, this.width / 20));
		tvFollowUs.setTextColor(Color.rgb(74, 32, 12));
		android.widget.RelativeLayout.LayoutParams rlFollowUs_layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlFollowUs_layout.topMargin = size_icon / 4;
		rlFollowUs_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlContent.addView(tvFollowUs, rlFollowUs_layout);
		
		ImageView imvFacebook = new ImageView(mContext);
		imvFacebook.setId(ID_BUTTON_FACEBOOK);
		imvFacebook.setBackgroundResource(R.drawable.facebook);
		android.widget.RelativeLayout.LayoutParams rlFacebook_layout = new LayoutParams(size_icon, size_icon);
		rlFacebook_layout.leftMargin = (this.width - size_icon * 2) / 3;
		// The first row's top margin, 90 + 60 = 150 for a 180 icon, leaves room for the title,
		// which sits on top in the outer layout 45 pixels down.
		rlFacebook_layout.topMargin = size_icon / 2 + size_icon / 3;
		rlBgrContent.addView(imvFacebook, rlFacebook_layout);
		imvFacebook.setOnClickListener(this);
		
		ImageView imvTwitter = new ImageView(mContext);
		imvTwitter.setId(ID_BUTTON_TWITTER);
		imvTwitter.setBackgroundResource(R.drawable.twitter);
		android.widget.RelativeLayout.LayoutParams rlTwitter_layout = new LayoutParams(size_icon, size_icon);
		rlTwitter_layout.addRule(RelativeLayout.RIGHT_OF, ID_BUTTON_FACEBOOK);
		rlTwitter_layout.leftMargin = (this.width - size_icon * 2) / 3;
		rlTwitter_layout.topMargin = size_icon / 2 + size_icon / 3;
		rlBgrContent.addView(imvTwitter, rlTwitter_layout);
		imvTwitter.setOnClickListener(this);
		
		ImageView imvInstagram = new ImageView(mContext);
		imvInstagram.setId(ID_BUTTON_INSTAGRAM);
		imvInstagram.setBackgroundResource(R.drawable.instagram);
		android.widget.RelativeLayout.LayoutParams rlInstagram_layout = new LayoutParams(size_icon, size_icon);
		// The second row is placed BELOW the Facebook icon, and YouTube is also placed RIGHT_OF
		// Instagram to mirror the first row.
		rlInstagram_layout.addRule(RelativeLayout.BELOW, ID_BUTTON_FACEBOOK);
		rlInstagram_layout.leftMargin = (this.width - size_icon * 2) / 3;
		rlInstagram_layout.topMargin = size_icon / 3;
		rlBgrContent.addView(imvInstagram, rlInstagram_layout);
		imvInstagram.setOnClickListener(this);
		
		ImageView imvYoutube = new ImageView(mContext);
		imvYoutube.setId(ID_BUTTON_YOUTUBE);
		imvYoutube.setBackgroundResource(R.drawable.youtube);
		android.widget.RelativeLayout.LayoutParams rlYoutube_layout = new LayoutParams(size_icon, size_icon);
		rlYoutube_layout.addRule(RelativeLayout.BELOW, ID_BUTTON_FACEBOOK);
		rlYoutube_layout.addRule(RelativeLayout.RIGHT_OF, ID_BUTTON_INSTAGRAM);
		rlYoutube_layout.leftMargin = (this.width - size_icon * 2) / 3;
		rlYoutube_layout.topMargin = size_icon / 3;
		rlBgrContent.addView(imvYoutube, rlYoutube_layout);
		imvYoutube.setOnClickListener(this);
		
		dialog_info = new Dialog(mContext);
		dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_info.setContentView(rlContent);
		
		// The transparent window background lets only the cream panel show. Width is fixed to the
		// panel width, height wraps the content, and gravity pins the dialog to the bottom.
		dialog_info.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		android.view.WindowManager.LayoutParams lp = dialog_info.getWindow().getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = this.width;
		lp.gravity = Gravity.BOTTOM;
		// The slide animation style is set on the window attributes before show so it applies to
		// the opening transition.
		dialog_info.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog_info.show();
		dialog_info.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	
	public final static int ID_BGR_DIALOG_TELL_FRIENDS = 7;
	public final static int ID_BUTTON_FACEBOOK_TF = 9;
	public final static int ID_BUTTON_EMAIL_TF = 10;
	public final static int ID_TEXT_TELL_FRIENDS = 8;
	/**
	 * Builds the same kind of bottom dialog with a title and a single row of two icons, reusing
	 * the follow-us spacing: with width 1080, icons of 180 and gaps of 240.
	 */
	private void showTellFriends(){
		final int size_icon = this.width / 6;
		RelativeLayout rlContent = new RelativeLayout(mContext);
		rlContent.setId(ID_BGR_DIALOG_TELL_FRIENDS);
		RelativeLayout rlBgrContent = new RelativeLayout(mContext);
		rlBgrContent.setBackgroundColor(Color.rgb(255, 245, 209));
		rlBgrContent.setPadding(0, 0, 0, size_icon / 3);
		android.widget.RelativeLayout.LayoutParams rlHeader_layout = new LayoutParams(this.width, LayoutParams.WRAP_CONTENT);
		rlHeader_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlBgrContent.setLayoutParams(rlHeader_layout);
		rlContent.addView(rlBgrContent);
		
		TextView tvFollowUs = new TextView(mContext);
		tvFollowUs.setId(ID_TEXT_TELL_FRIENDS);
		tvFollowUs.setText("Tell friends");
		tvFollowUs.setTextSize(Utils.pixelsToSp(mContext, this.width / 20));
		tvFollowUs.setTextColor(Color.rgb(74, 32, 12));
		android.widget.RelativeLayout.LayoutParams rlFollowUs_layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlFollowUs_layout.topMargin = size_icon / 4;
		rlFollowUs_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlContent.addView(tvFollowUs, rlFollowUs_layout);
		
		ImageView imvFacebook = new ImageView(mContext);
		imvFacebook.setId(ID_BUTTON_FACEBOOK_TF);
		imvFacebook.setBackgroundResource(R.drawable.facebook);
		android.widget.RelativeLayout.LayoutParams rlFacebook_layout = new LayoutParams(size_icon, size_icon);
		rlFacebook_layout.leftMargin = (this.width - size_icon * 2) / 3;
		rlFacebook_layout.topMargin = size_icon / 2 + size_icon / 3;
		rlBgrContent.addView(imvFacebook, rlFacebook_layout);
		imvFacebook.setOnClickListener(this);
		
		ImageView imvEmail = new ImageView(mContext);
		imvEmail.setId(ID_BUTTON_EMAIL_TF);
		imvEmail.setBackgroundResource(R.drawable.instagram);
		android.widget.RelativeLayout.LayoutParams rlEmail_layout = new LayoutParams(size_icon, size_icon);
		rlEmail_layout.addRule(RelativeLayout.RIGHT_OF, ID_BUTTON_FACEBOOK_TF);
		rlEmail_layout.leftMargin = (this.width - size_icon * 2) / 3;
		rlEmail_layout.topMargin = size_icon / 2 + size_icon / 3;
		rlBgrContent.addView(imvEmail, rlEmail_layout);
		imvEmail.setOnClickListener(this);
		
		// This dialog lives only in this local variable.
		Dialog dialog_info = new Dialog(mContext);
		dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_info.setContentView(rlContent);
		
		dialog_info.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		android.view.WindowManager.LayoutParams lp = dialog_info.getWindow().getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = this.width;
		lp.gravity = Gravity.BOTTOM;
		dialog_info.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog_info.show();
		dialog_info.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id assigned when the icons were created; each case dismisses the
		// follow-us dialog first, then starts the external page.
		switch (v.getId()) {
		case ID_BUTTON_FACEBOOK:
			if (dialog_info != null)
			{
				dialog_info.dismiss();
			}
			// Uses the Facebook app link when the app is installed, otherwise the web page.
			Intent facebookIntent = getOpenFacebookIntent(mContext);
			mContext.startActivity(facebookIntent);
			break;
		case ID_BUTTON_TWITTER:
			if (dialog_info != null)
			{
				dialog_info.dismiss();
			}
			Intent twIntent = new Intent(Intent.ACTION_VIEW);
			twIntent.setData(Uri.parse("http://www.twitter.com/LotusPress"));
			mContext.startActivity(twIntent);
			break;
		case ID_BUTTON_INSTAGRAM:
			if (dialog_info != null)
			{
				dialog_info.dismiss();
			}
			Intent inIntent = new Intent(Intent.ACTION_VIEW);
			inIntent.setData(Uri.parse("https://instagram.com/lotuspress"));
			mContext.startActivity(inIntent);
			break;
		case ID_BUTTON_YOUTUBE:
			if (dialog_info != null)
			{
				dialog_info.dismiss();
			}
			Intent ytIntent = new Intent(Intent.ACTION_VIEW);
			ytIntent.setData(Uri.parse("https://youtube.com/LotusPress"));
			mContext.startActivity(ytIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the Facebook app is absent; the catch turns
	 * any exception into the web-URL intent, so this method always returns an intent.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
	    try {
	        context.getPackageManager()
	            .getPackageInfo("com.facebook.katana", 0);
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000"));
	    } catch (Exception e) {
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/LotusPress"));
	    }
	}
	
	public void rateApp()
	{
        try
        {
        	Intent rateIntent = rateIntentForUrl("market://details");
        	getContext().startActivity(rateIntent);
        }
        catch  (ActivityNotFoundException e)
        {
        	Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
        	getContext().startActivity(rateIntent);
        }
	}

	private Intent rateIntentForUrl(String url)
	{
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getContext().getPackageName())));
	    // NO_HISTORY keeps the store page out of the back stack; MULTIPLE_TASK together with the
	    // document flag opens it in its own task.
	    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
	    
	    // Picks the platform's newer document flag from Lollipop on, and the older task-reset flag
	    // below it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	    {
	      flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
	    } else {
	    	flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
	    }
	    intent.addFlags(flags);
	    
	    return intent;
	}
	
	public static void showRateDialog(final Context context) {
	    new AlertDialog.Builder(context)
	    .setTitle("Rate application")
	    .setMessage("Please, rate the app at PlayMarket")
	    .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            // The guard skips the launch if the captured context is null.
	            if (context != null) {
	                String url = "market://details?id=";
	                try {
	                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
	                } catch (PackageManager.NameNotFoundException e) {
	                    e.printStackTrace();
	                    url = "https://play.google.com/store/apps/details?id=";
	                }
	                // Start the Intent 
	                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + context.getPackageName())));
	            }
	        }
	    })
	    .setNegativeButton("CANCEL", null)
	    .show();
	}
	
	/**
	 * Shows the RatingDialog library prompt; the cast requires an Activity context, or it throws
	 * ClassCastException.
	 */
	public static void showRateApp2(Context mContext)
	{		
		final Activity activity = (Activity) mContext;
		
		RatingDialog ratingDialog2 = new RatingDialog.Builder(activity)
        .session(7)
        .threshold(3)
        .title("How was your experience with us?")
        .titleTextColor(R.color.black)
        .positiveButtonText("Not Now")
        .negativeButtonText("Never")
        .positiveButtonTextColor(R.color.white)
        .negativeButtonTextColor(R.color.grey_500)
        .formTitle("Submit Feedback")
        .formHint("Tell us where we can improve")
        .formSubmitText("Submit")
        .formCancelText("Cancel")
        .ratingBarColor(R.color.grey_400)
        .playstoreUrl("YOUR_URL")
        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
            // Both the cleared and the failed callbacks only dismiss the dialog, so neither
            // outcome starts any further action here.
            @Override
            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                ratingDialog.dismiss();
            }
        })
        .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
            @Override
            public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                ratingDialog.dismiss();
            }
        })
        .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thresholdCleared) {

            }
        })
        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {

            }
        }).build();
		ratingDialog2.show();
	}
	

}
