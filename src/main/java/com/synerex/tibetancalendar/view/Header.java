/*
 * Builds the app's header bar in code. Every button and label is sized from the screen width and
 * header height given to the constructor. The constructor stores those sizes, creates all child
 * views through initUI, then connects each button's click to one HeaderDelegate callback. Several
 * children share the same spot: two "Today" buttons and the home button sit on the right edge,
 * select-day, detail and the special-days button on the left, and the titles and day labels in the
 * centre. onChangeCurrentView chooses which of them show for each MainActivity.VIEW_TYPE. Getters
 * hand some children to callers so they can set text or visibility.
 */
package com.synerex.tibetancalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.MainActivity;
import com.synerex.tibetancalendar.delegate.HeaderDelegate;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

public class Header extends RelativeLayout{

	/**
	 * Receives every button click. It is set once in the constructor and not changed afterwards.
	 */
	private HeaderDelegate delegate;
	private Context mContext;	
	private Button btnSelectDay;
	private Button btnToday;
	private Button btnTodayConvert;
	private Button btnDayInfo; // display detail of converted day
	private Button btnSpecialDayInMonth;
	private Button btnHomeNews;
	
	/**
	 * Static, so all Header instances share this on/off state, and it lasts as long as the class
	 * stays loaded. Each click on btnSpecialDayInMonth flips it.
	 */
	public static boolean displaySpecialDays = false;
	
	private TextView tvTitle;
	private TextView tvDay;
	private TextView tvDayTibe;
	private TextView tvTitleNews;
	private ImageView ivTitle;
	
	/**
	 * View id given to tvDay.
	 */
	private final int TV_DAY_ID = 10;
	
	/**
	 * Screen width and header height in pixels. Every text size, margin and child size below is
	 * computed from these with integer arithmetic.
	 */
	private int width, height;
	
	public Header(Context context, int screenWidth, int headerHeight, HeaderDelegate delegate){
		super(context);
		
		mContext = context;
		width = screenWidth;
		height = headerHeight;
		this.delegate = delegate;
	
		// Must come before the listeners below, because the buttons are null until initUI creates
		// them.
		initUI();
		
		btnSelectDay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				delegate.onSelectDay();
			}
		});
		
		btnToday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				delegate.onClickToday();				
			}
		});
		
		btnTodayConvert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				delegate.onClickTodayInCalendarConvert();				
			}
		});
		
		btnSpecialDayInMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				// Flips the shared flag first, then reports the new value. For example, false
				// becomes true and the delegate receives true.
				if(displaySpecialDays){
					displaySpecialDays = false;
				}
				else{
					displaySpecialDays = true;
				}
				delegate.onClickSpecialDaysInMonth(displaySpecialDays);
			}
		});
		
		btnDayInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				delegate.onClickDetailDay();
				
			}
		});
		
		btnHomeNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				delegate.onClickHomeNews();

			}
		});
	}
	
	public Button getbtnDayInfo(){
		return this.btnDayInfo;
	}
		
	public Button getbtnToday(){
		return this.btnToday;
	}
	
	private void initUI(){
		// Red header image behind all children.
		setBackgroundResource(R.drawable.header_red);
		
		btnToday = new Button(mContext);
		btnToday.setPadding(0, 0, 0, 0);
		btnToday.setText("Today");
		btnToday.setTypeface(ResourceManager.getInstance().tfLobster);
		btnToday.setTextColor(Color.rgb(245, 239, 132));
		// Text size is width/19 pixels, converted to sp. With width 1080, integer division gives
		// 56 px before conversion.
		btnToday.setTextSize(Utils.pixelsToSp(mContext, width/19));	
		btnToday.setBackgroundResource(0);
		// Three quarters of the header height, with the multiply done before the divide. For
		// example, height 100 gives 75.
		LayoutParams lpBtnToday = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 3*height/4);
		
		lpBtnToday.addRule(ALIGN_PARENT_RIGHT);
		btnToday.setLayoutParams(lpBtnToday);
		
		// Starts hidden. onChangeCurrentView shows it only in day or month view when isToday is
		// false.
		btnToday.setVisibility(View.GONE);
		addView(btnToday);
		
		// Same look and right-edge slot as btnToday, but it calls onClickTodayInCalendarConvert.
		// It is made visible only in CONVERT view.
		btnTodayConvert = new Button(mContext);
		btnTodayConvert.setPadding(0, 0, 0, 0);
		btnTodayConvert.setText("Today");
		btnTodayConvert.setTypeface(ResourceManager.getInstance().tfLobster);
		btnTodayConvert.setTextColor(Color.rgb(245, 239, 132));
		btnTodayConvert.setTextSize(Utils.pixelsToSp(mContext, width/19));	
		btnTodayConvert.setBackgroundResource(0);
		LayoutParams lpBtnTodayConvert = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 3*height/4);
			
		lpBtnTodayConvert.addRule(ALIGN_PARENT_RIGHT);		
		btnTodayConvert.setLayoutParams(lpBtnTodayConvert);
		btnTodayConvert.setVisibility(View.GONE);
		addView(btnTodayConvert);
		
		// select day in calendar day mode
		btnSelectDay = new Button(mContext);
		btnSelectDay.setPadding(0, 0, 0, 0);
		btnSelectDay.setText("Select\nday");
		btnSelectDay.setTypeface(ResourceManager.getInstance().tfLobster);
		btnSelectDay.setTextColor(Color.rgb(245, 239, 132));
		btnSelectDay.setTextSize(Utils.pixelsToSp(mContext, width/19));	
		btnSelectDay.setBackgroundResource(0);
		LayoutParams lpBtnSelectDay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 3*height/4);
		lpBtnSelectDay.addRule(ALIGN_PARENT_LEFT);
		btnSelectDay.setLayoutParams(lpBtnSelectDay);		
		addView(btnSelectDay);
		
		// show detail of converted day
		btnDayInfo = new Button(mContext);
		btnDayInfo.setPadding(0, 0, 0, 0);
		btnDayInfo.setText("Detail");
		btnDayInfo.setTypeface(ResourceManager.getInstance().tfLobster);
		btnDayInfo.setTextColor(Color.rgb(245, 239, 132));
		btnDayInfo.setTextSize(Utils.pixelsToSp(mContext, width/19));	
		btnDayInfo.setBackgroundResource(0);
		// Taller than the other text buttons: 7/9 of the height, so height 100 gives 77.
		LayoutParams lpBtnDayInfo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 7*height/9);
		lpBtnDayInfo.addRule(ALIGN_PARENT_LEFT);
		btnDayInfo.setLayoutParams(lpBtnDayInfo);		
		addView(btnDayInfo);
		btnDayInfo.setVisibility(View.GONE);
		
		
		btnSpecialDayInMonth = new Button(mContext);
		btnSpecialDayInMonth.setVisibility(View.GONE);
		btnSpecialDayInMonth.setBackgroundResource(R.drawable.hide_list_special_day);
		// Square button sized 3/5 of the height. With height 100: side 60, top margin
		// (100-60-25)/2 = 7, left margin 25.
		LayoutParams lpBtnSpecial = new RelativeLayout.LayoutParams(3*height/5, 3*height/5);
		lpBtnSpecial.addRule(ALIGN_PARENT_LEFT);
		// Centres the button within the height minus a quarter, so it sits slightly above the true
		// middle.
		lpBtnSpecial.topMargin = (height - 3*height/5 - height/4) / 2;
		lpBtnSpecial.leftMargin = height / 4;
		btnSpecialDayInMonth.setLayoutParams(lpBtnSpecial);
		addView(btnSpecialDayInMonth);
		
		btnHomeNews = new Button(mContext);
		btnHomeNews.setVisibility(View.GONE);
		btnHomeNews.setBackgroundResource(R.drawable.home);
		// Same square size and top margin as the special-days button, but aligned to the right
		// edge with no side margin.
		LayoutParams lpBtnHome = new RelativeLayout.LayoutParams(height * 3/5, height * 3/5);
		lpBtnHome.addRule(ALIGN_PARENT_RIGHT);
		lpBtnHome.topMargin = (height - height * 3/5 - height/4) / 2;
		btnHomeNews.setLayoutParams(lpBtnHome);
		addView(btnHomeNews);
		
		tvTitle = new TextView(mContext);
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfLobster);
		// Larger text than the buttons: width/17 instead of width/19.
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, width/17));
		tvTitle.setTextColor(Color.rgb(245, 239, 132));
		LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height * 7/9);
		lpTvTitle.addRule(CENTER_HORIZONTAL);
		
		tvTitle.setLayoutParams(lpTvTitle);
		addView(tvTitle);
		
		tvDay = new TextView(mContext);
		tvDay.setId(TV_DAY_ID);
		tvDay.setPadding(0, 0, 0, 0);
		tvDay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvDay.setTypeface(ResourceManager.getInstance().tfHeader);
		tvDay.setTextSize(Utils.pixelsToSp(mContext, width/19));
		tvDay.setTextColor(Color.rgb(245, 239, 132));
		// Wraps its content and sits centred at the top. In CONVERT view it shows above tvDayTibe.
		LayoutParams lpTvDay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTvDay.addRule(CENTER_HORIZONTAL);
		tvDay.setLayoutParams(lpTvDay);		
		addView(tvDay);
		tvDay.setVisibility(View.GONE);
		
		tvDayTibe = new TextView(mContext);
		tvDayTibe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvDayTibe.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvDayTibe.setTextSize(Utils.pixelsToSp(mContext, width/17));
		tvDayTibe.setTextColor(Color.rgb(245, 239, 132));
		// Evaluated left to right in integers. Height 100 gives 700/9 = 77, then 77/2 = 38. The
		// top margin gives 1400/9 = 155, /2 = 77, /3 = 25, which places this label below tvDay.
		LayoutParams lpTvDayTibe = new LayoutParams(LayoutParams.WRAP_CONTENT, height * 7/9/2);
		lpTvDayTibe.topMargin = height * 14/9/2/3;
		lpTvDayTibe.addRule(CENTER_HORIZONTAL);
		tvDayTibe.setLayoutParams(lpTvDayTibe);
		addView(tvDayTibe);
		tvDayTibe.setVisibility(View.GONE);
		
		tvTitleNews = new TextView(mContext);
		tvTitleNews.setVisibility(View.GONE);
		tvTitleNews.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvTitleNews.setTypeface(ResourceManager.getInstance().tfLobster);
		tvTitleNews.setTextSize(Utils.pixelsToSp(mContext, width/15));
		tvTitleNews.setTextColor(Color.rgb(245, 239, 132));
		tvTitleNews.setText("News");
		LayoutParams lpTvTitleNews = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height * 7/9);
		lpTvTitleNews.addRule(CENTER_HORIZONTAL);
		
		tvTitleNews.setLayoutParams(lpTvTitleNews);
		addView(tvTitleNews);
				
		ivTitle = new ImageView(mContext);
		ivTitle.setImageResource(R.drawable.iv_txt_sydazo_calendar);
		ivTitle.setPadding(0,height/9,0,height/9);
		// Width is computed left to right in integers. Height 100 gives 500/9 = 55, then 55*451 =
		// 24805, then 24805/162 = 153. Padding of height/9 (11 px here) trims the image top and
		// bottom.
		LayoutParams lpIvTitle = new RelativeLayout.LayoutParams(height*5/9*451/162, height *7/9);
		lpIvTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivTitle.setLayoutParams(lpIvTitle);
		// INVISIBLE rather than GONE, so it still takes up layout space while hidden. Only MORE
		// view shows it.
		ivTitle.setVisibility(View.INVISIBLE);
		addView(ivTitle);	
	}
	
	/**
	 * Sets the visibility of each child for the chosen view. isToday hides the Today button when
	 * today is already showing. btnSelectDay is made visible first, and every case except
	 * CALENDAR_DAY then hides it again, so a value matched by no case leaves it showing and all
	 * other children unchanged.
	 */
	public void onChangeCurrentView(MainActivity.VIEW_TYPE view, boolean isToday){		
		btnSelectDay.setVisibility(View.VISIBLE);
		switch(view){
		case CALENDAR_DAY:
			tvDay.setVisibility(View.GONE);
			tvDayTibe.setVisibility(View.GONE);
			btnDayInfo.setVisibility(View.GONE);
			btnTodayConvert.setVisibility(View.GONE);			
			if(isToday){
				btnToday.setVisibility(View.GONE);
			}else{
				btnToday.setVisibility(View.VISIBLE);
			}			
			ivTitle.setVisibility(View.INVISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitleNews.setVisibility(View.GONE);
			btnSelectDay.setVisibility(View.VISIBLE);
			btnSpecialDayInMonth.setVisibility(View.GONE);
			btnHomeNews.setVisibility(View.GONE);
			break;
		// This case does not touch btnSpecialDayInMonth, so it keeps whatever visibility a caller
		// gave it through its getter.
		case CALENDAR_MONTH:
			tvDay.setVisibility(View.GONE);
			tvDayTibe.setVisibility(View.GONE);
			btnDayInfo.setVisibility(View.GONE);
			btnTodayConvert.setVisibility(View.GONE);
			if(isToday){
				btnToday.setVisibility(View.GONE);
			}else
			btnToday.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.INVISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitleNews.setVisibility(View.GONE);
			btnSelectDay.setVisibility(View.GONE);
			btnHomeNews.setVisibility(View.GONE);
			break;
		// Shows the day labels, the detail button and the convert-screen Today button, and hides
		// both titles.
		case CONVERT:
			tvDay.setVisibility(View.VISIBLE);
			tvDayTibe.setVisibility(View.VISIBLE);
			btnDayInfo.setVisibility(View.VISIBLE);
			btnTodayConvert.setVisibility(View.VISIBLE);
			btnToday.setVisibility(View.GONE);
			ivTitle.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			tvTitleNews.setVisibility(View.GONE);
			btnSelectDay.setVisibility(View.GONE);
			btnSpecialDayInMonth.setVisibility(View.GONE);
			btnHomeNews.setVisibility(View.GONE);
			break;
		// Only the image title shows; every button is hidden.
		case MORE:
			tvDay.setVisibility(View.GONE);
			tvDayTibe.setVisibility(View.GONE);
			btnDayInfo.setVisibility(View.GONE);
			btnTodayConvert.setVisibility(View.GONE);
			ivTitle.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.GONE);
			tvTitleNews.setVisibility(View.GONE);
			btnToday.setVisibility(View.GONE);
			btnSelectDay.setVisibility(View.GONE);
			btnSpecialDayInMonth.setVisibility(View.GONE);
			btnHomeNews.setVisibility(View.GONE);
			break;
		// The news title and the home button are the only visible children.
		case NEWS:
			tvDay.setVisibility(View.GONE);
			tvDayTibe.setVisibility(View.GONE);
			btnDayInfo.setVisibility(View.GONE);
			btnTodayConvert.setVisibility(View.GONE);
			ivTitle.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			tvTitleNews.setVisibility(View.VISIBLE);
			btnToday.setVisibility(View.GONE);
			btnSelectDay.setVisibility(View.GONE);
			btnSpecialDayInMonth.setVisibility(View.GONE);
			btnHomeNews.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	public TextView getTvDay(){
		return tvDay;
	}
	
	public TextView getTvDayTibe(){
		return tvDayTibe;
	}
	
	public TextView getTvTitle(){
		return tvTitle;
	}
	
	/**
	 * Returns the same button as getBtnSpecialDayInMonth below.
	 */
	public Button getbtnSpecialDaysInMonth(){
		return this.btnSpecialDayInMonth;
	}
	
	public Button getBtnSpecialDayInMonth(){
		return this.btnSpecialDayInMonth;
	}
	
	public Button getBtnHomeNews(){
		return this.btnHomeNews;
	}
}
