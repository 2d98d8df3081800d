/*
 * Builds one Tibetan calendar day page as a RelativeLayout and fills it for the day currently held
 * in DataManager. The page has a scrolling upper area and a fixed bottom panel. The upper area
 * holds the weekday, the solar date, a day image, suggestion lines, event lines, a quotation,
 * Rinpoche photos and an element-combination reading. The bottom panel shows the lunar day, month
 * and year with their elements. initUI creates every view once from the constructor's width and
 * height; displayInfo reads the solar, lunar and Sydazo dates for each day shown and runs the fill
 * methods in a fixed order. setImageDay must run before setTextInfoDay, because it removes the
 * chosen main event from the shared listEventModel that setTextInfoDay reads. A horizontal swipe
 * on the scrolling content is reported to the CalendarDayDelegate, and taps on images open
 * ShowFullImage using the image fields recorded while filling.
 */
package com.synerex.tibetancalendar.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.ShowFullImage;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.EventModel;
import com.synerex.tibetancalendar.data.InfoDay;
import com.synerex.tibetancalendar.data.PhotoOfDay;
import com.synerex.tibetancalendar.data.Quotation;
import com.synerex.tibetancalendar.data.Rinpoche;
import com.synerex.tibetancalendar.delegate.CalendarDayDelegate;
import com.synerex.tibetancalendar.delegate.HeaderDelegate;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.DatabaseManager;
import com.synerex.tibetancalendar.utils.QuotationDBManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.UserData;
import com.synerex.tibetancalendar.utils.Utils;
import com.synerex.tibetancalendar.view.CustomScrollView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the scroll view and the bottom panel as direct children. The bottom panel is added last,
 * so it is drawn over the lower part of the scroll view.
 */
public class CalendarDay extends RelativeLayout
{
	/**
	 * Context used to create every child view and to start ShowFullImage from the click listeners.
	 */
	private Context mContext;
	private int width = 0; // width of calendarday
	private int height = 0; // height of calendarday

	//	some information for binding event to display detail image
	private int imageResourceId; 
	/**
	 * imageResourceId, imageUrl and imageLocalName describe the image now in ivBackground.
	 * displayInfo clears all three for each day, and setImageDay or getImage8CatTuong fill
	 * whichever applies. The background click listener forwards only the non-zero or non-empty
	 * ones as intent extras.
	 */
	private String imageUrl;
	private String imageLocalName;

	/**
	 * In this class only LEFT_TO_RIGHT and RIGHT_TO_LEFT are ever assigned, both from the swipe
	 * listener.
	 */
	public  enum MOVE_TYPE { LEFT_TO_RIGHT, RIGHT_TO_LEFT, BOTTOM_TO_TOP, TOP_TO_BOTTOM, NONE};
	/**
	 * Last swipe direction. It is written just before it is handed to
	 * delegate.onCalDayProcessWithMoveType.
	 */
	private MOVE_TYPE moveType;
	//	text code
	private final String maleCode = "&#9794;";
	private final String fermaleCode = "&#9792;";

	//	id for each ui component
	private final int TV_DAY_ID = 2;
	/**
	 * Ids that RelativeLayout rules use to name their anchors. Each must be non-zero and must
	 * differ from the ids of its siblings in the same parent, or the BELOW, RIGHT_OF and
	 * ALIGN_RIGHT rules below would resolve to the wrong view.
	 */
	private final int TV_DATE_ID = 3;
	private final int RL_SECTION1_ID = 4;
	private final int IV_BACKGROUND_ID = 5;
	private final int TV_TIBETANDATE_ID = 6;
	private final int TV_TIBETANMONTH_ID = 7;
	private final int TV_TIBETANYEAR_ID = 8;
	private final int TV_DAYELEM_ID = 9;
	private final int TV_MONTHELEM_ID = 10;
	private final int TV_YEARELEM_ID = 14;
	private final int TV_TIBE_DAY_ELE_ID = 11;
	private final int TV_TIBE_MONTH_ELE_ID = 12;
	private final int TV_TIBE_YEAR_ELE_ID = 13;

	private final int TV_VIEW2_ID = 16;
	private final int TV_VIEW3_ID = 17;
	private final int TV_VIEW4_ID = 18;
	private final int TV_QUOTATION_ID = 19;
	private final int TV_AUTHOR_ID = 20;
	private final int LL_DATE_ID = 21;
	private final int LL_MONTH_ID = 22;

	private TextView tvDay, tvDate, tvTibetanDate_1, tvTibetanDate, tvTibetanMonth_1, tvTibetanMonth, tvTibetanYear, tvInfoDay, tvInfoDay1, tvInfoDay2, tvInfoDay3; 
	private TextView tvElement, tvElemRelation, tvElemDescript, tvDayElem, tvMonthElem, tvYearElem;
	private TextView tvTibeDayEle, tvTibeMonthElem, tvTibeYearElem;
	private	ImageView imgGenderMonth, imgGenderYear;
	private TextView tvAuthor, tvQuotation;
	private TextView tvDescripTibe, tvSuggestLine2, tvSuggestLine3, tvSuggestLine4;
	/**
	 * Events of the day being shown. displayInfo replaces it each time, and setImageDay removes
	 * the main top event from it before setTextInfoDay builds the info lines from what remains.
	 */
	private ArrayList<EventModel> listEventModel;
	private CustomScrollView svContent;
	private LinearLayout llPhotoSpecialDay; 
	private ImageView ivBackground;
	private RelativeLayout rlQuotation;
	private ImageView ivSeperator;
	/**
	 * Touch position recorded on ACTION_DOWN and compared with the ACTION_UP position to detect a
	 * horizontal swipe.
	 */
	private float downValueX;
	private float downValueY;
	/**
	 * Receives the swipe direction. headerDelegate is asked by displayInfo to refresh the header
	 * and footer for the new day.
	 */
	private CalendarDayDelegate delegate;
	private HeaderDelegate headerDelegate;

	/**
	 * width and height must be stored before initUI runs, because every size and margin in initUI
	 * is derived from them. UserData is initialised here so that onShowQuotation can read the
	 * quotation setting later.
	 */
	public CalendarDay(Context context, int width, int height, CalendarDayDelegate calendarDayDelegate, HeaderDelegate headerDelegate)
	{
		super(context);
		this.mContext = context;
		this.width = width;
		this.height = height;
		delegate = calendarDayDelegate;
		this.headerDelegate = headerDelegate;
		UserData.getInstance().init(mContext);
		initUI();

	}
	/**
	 * Creates the whole view tree once with placeholder texts, which displayInfo later overwrites.
	 * Sizes are integer fractions of width and height, so each division truncates.
	 */
	private void initUI()
	{
		RelativeLayout relativeLayout = new RelativeLayout(mContext);	
		relativeLayout.setId(RL_SECTION1_ID);
		// Integer arithmetic with height 1200 gives 800 + 400 - 300 = 900 pixels for this first
		// section.
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height*2/3+height/3-height/4));
		this.addView(relativeLayout);

		int padLRTB = this.width/40;

		svContent = new CustomScrollView(mContext, null);
		// With height 1200 the scroll view is 800 + 300 = 1100 pixels tall, so it overlaps the
		// 375-pixel bottom panel added at the end of initUI.
		int svHeight = height*2/3+height/4;
		RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, svHeight);
		svContent.setLayoutParams(rlLayoutParams);
		this.addView(svContent);

		int padLR = width/40;
		// Top padding of the scrolling content is taken from the screen height, not from this
		// view's height; a 1800-pixel screen gives 3600 / 8 / 9 = 50.
		int marginTopTemp = ResourceManager.getInstance().screenHeight*2/8/9;
		LinearLayout linearSv = new LinearLayout(mContext);
		// The height / 4 bottom padding lets the last lines scroll up past the bottom panel that
		// covers the lower part of the scroll view.
		linearSv.setPadding(padLR, marginTopTemp, padLR, height/4);
		linearSv.setGravity(Gravity.CENTER_HORIZONTAL);
		linearSv.setOrientation(LinearLayout.VERTICAL);
		rlLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearSv.setLayoutParams(rlLayoutParams);
		svContent.addView(linearSv);

		// Detects a swipe by comparing the touch positions at down and up; movements in between
		// are ignored.
		linearSv.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				int action = event.getAction();
				switch (action) { 
				case MotionEvent.ACTION_DOWN: 
					downValueX = event.getX(); 
					downValueY = event.getY();
					break; 
				case MotionEvent.ACTION_UP: { 
					//we calculate difference between 
					//the position of the touch 
					//when pressed and released 
					float currentX = event.getX(); 
					float currentY = event.getY(); 

					// Positive deltaX means the finger moved left; positive deltaY means it moved
					// up.
					float deltaX = downValueX - currentX; 
					float deltaY = downValueY - currentY; 

					// The threshold is 40 dp converted to pixels, so the swipe length needed is
					// the same across screen densities.
					int distanceToChange = Utils.convertDpToPixel(40, mContext);
					// A swipe counts only when it is more horizontal than vertical and longer than
					// the threshold. For example, down at x 500 and up at x 300 with little
					// vertical change gives deltaX 200, which exceeds 80 pixels on a density-2
					// screen and yields RIGHT_TO_LEFT. Because deltaX must exceed a positive
					// threshold, it is never zero here, so one of the two branches always sets
					// moveType.
					if(Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > distanceToChange)
					{
						if(deltaX > 0)
						{
							moveType = MOVE_TYPE.RIGHT_TO_LEFT;
						} 
						else if(deltaX < 0)
						{
							moveType = MOVE_TYPE.LEFT_TO_RIGHT;
						}
						// The delegate is called only for a qualifying swipe; vertical drags and
						// short taps do not reach it.
						delegate.onCalDayProcessWithMoveType(moveType);
					}
				} 
				// ACTION_UP has no break and falls through to default, which only breaks.
				default: 
					break; 
				} 
				// Consuming every event keeps this listener receiving the rest of the gesture
				// after ACTION_DOWN, including the ACTION_UP it needs.
				return true;
			}

		});

		RelativeLayout rlImgBackgr = new RelativeLayout(mContext);
		rlImgBackgr.setPadding(0, 0, padLR, 0);
		rlImgBackgr.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearSv.addView(rlImgBackgr);

		ivBackground = new ImageView(mContext);
		ivBackground.setId(IV_BACKGROUND_ID);
		// With width 800, padLR is 20, so the image is 400 - 80 = 320 pixels wide and 320 * 926 /
		// 806 = 367 pixels tall in integer math.
		int heightBackgr = width/2-padLR*4;
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width/2-4*padLR, heightBackgr*926/806);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivBackground.setLayoutParams(rlParams);
		ivBackground.setScaleType(ScaleType.CENTER_INSIDE);
		rlImgBackgr.addView(ivBackground);
		// Opens the full image of whatever the day currently shows: a drawable id from the cycled
		// set, or a URL and local name from an event or Rinpoche. An extra is added only when that
		// value was set for the current day.
		ivBackground.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(mContext, ShowFullImage.class);
				if(imageResourceId != 0)
					intent.putExtra("image_resource_id", imageResourceId);
				if(!TextUtils.isEmpty(imageUrl))
					intent.putExtra("image_url", imageUrl);
				if(!TextUtils.isEmpty(imageLocalName))
					intent.putExtra("image_local_name", imageLocalName);
				mContext.startActivity(intent);
			}
		});

		RelativeLayout rlLeft = new RelativeLayout(mContext);
		// The left block takes half the width and the same height as the image, sits to the
		// image's left, and stacks the weekday at the top, the date in the centre and the info
		// line at the bottom.
		RelativeLayout.LayoutParams rlLeftLayoutParam = new RelativeLayout.LayoutParams(width/2, (width/2-padLR*4)*926/806);
		rlLeftLayoutParam.addRule(RelativeLayout.LEFT_OF, ivBackground.getId());
		rlLeftLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rlLeft.setLayoutParams(rlLeftLayoutParam);
		rlImgBackgr.addView(rlLeft);

		tvDay = new TextView(mContext);
		tvDay.setId(TV_DAY_ID);
		tvDay.setPadding(0, 0, 0, 0);
		tvDay.setTypeface(Typeface.DEFAULT_BOLD);
		tvDay.setTextColor(Color.rgb(159, 4, 20));
		// Sizes are computed in pixels from the width and converted to sp, so the text scales with
		// the view rather than with the font-size setting.
		tvDay.setTextSize(Utils.pixelsToSp(mContext, width/17));
		// Placeholder text; displayInfo replaces it with the weekday from getWeekday.
		tvDay.setText("Wednesday");
		RelativeLayout.LayoutParams rlParamDay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParamDay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvDay.setLayoutParams(rlParamDay);
		rlLeft.addView(tvDay);

		tvDate = new TextView(mContext);
		tvDate.setId(TV_DATE_ID);
		tvDate.setPadding(0, 0, 0, 0);
		tvDate.setTypeface(Typeface.DEFAULT_BOLD);
		tvDate.setTextColor(Color.rgb(5, 45, 76));
		tvDate.setTextSize(Utils.pixelsToSp(mContext, width/4));
		tvDate.setText("26");
		RelativeLayout.LayoutParams rlParamDate = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamDate.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvDate.setLayoutParams(rlParamDate);
		rlLeft.addView(tvDate);

		// Shows the main event's title, or a full-moon or new-moon label; setImageDay hides it
		// together with the separator when there is neither.
		tvInfoDay = new TextView(mContext);
		tvInfoDay.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvInfoDay.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay.setTextSize(Utils.pixelsToSp(mContext, width/22));
		RelativeLayout.LayoutParams rlParamInfoDay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamInfoDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParamInfoDay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvInfoDay.setLayoutParams(rlParamInfoDay);
		rlLeft.addView(tvInfoDay);

		ivSeperator = new ImageView(mContext);
		ivSeperator.setBackgroundResource(R.drawable.bg_seperator);
		// Separator one-hundredth of the width thick between the image block and the text below;
		// its visibility is tied to tvInfoDay in setImageDay.
		LinearLayout.LayoutParams rlParamSeperator = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, width/100);
		rlParamSeperator.topMargin = padLRTB/2 + padLRTB;
		rlParamSeperator.leftMargin = padLRTB;
		rlParamSeperator.rightMargin = padLRTB;
		ivSeperator.setLayoutParams(rlParamSeperator);
		linearSv.addView(ivSeperator);

		// Shared text size for the scrolling text lines, converted once from a twentieth of the
		// width.
		int textSizeSv = Utils.pixelsToSp(mContext, width/20);

		tvDescripTibe = new TextView(mContext);
		// The negative bottom padding, three times the text size value, shrinks the measured
		// height of this Tibetan-font line so the next line sits closer beneath it.
		tvDescripTibe.setPadding(0, 0, 0, -3*textSizeSv);
		tvDescripTibe.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvDescripTibe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvDescripTibe.setTextColor(Color.rgb(51, 0, 0));
		tvDescripTibe.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamDescripTibe = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamDescripTibe.topMargin = padLRTB;
		tvDescripTibe.setLayoutParams(llParamDescripTibe);
		linearSv.addView(tvDescripTibe);

		tvSuggestLine2 = new TextView(mContext);
		tvSuggestLine2.setTypeface(ResourceManager.getInstance().tfContent);
		tvSuggestLine2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvSuggestLine2.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine2.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamSugLine2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvSuggestLine2.setLayoutParams(llParamSugLine2);
		linearSv.addView(tvSuggestLine2);

		tvSuggestLine3 = new TextView(mContext);
		tvSuggestLine3.setTypeface(ResourceManager.getInstance().tfContent);
		tvSuggestLine3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvSuggestLine3.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine3.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamSugLine3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamSugLine3.topMargin = padLRTB;
		tvSuggestLine3.setLayoutParams(llParamSugLine3);
		linearSv.addView(tvSuggestLine3);

		// The three info lines are filled or hidden by setTextInfoDay from the events left after
		// the main event is removed.
		tvInfoDay1 = new TextView(mContext);
		tvInfoDay1.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvInfoDay1.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay1.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamInfoDay1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamInfoDay1.topMargin = padLRTB;
		tvInfoDay1.setLayoutParams(llParamInfoDay1);
		linearSv.addView(tvInfoDay1);

		tvInfoDay2 = new TextView(mContext);
		tvInfoDay2.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvInfoDay2.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay2.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamInfoDay2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamInfoDay2.topMargin = padLRTB;
		tvInfoDay2.setLayoutParams(llParamInfoDay2);
		linearSv.addView(tvInfoDay2);

		tvInfoDay3 = new TextView(mContext);
		tvInfoDay3.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvInfoDay3.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay3.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamInfoDay3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamInfoDay3.topMargin = padLRTB;
		tvInfoDay3.setLayoutParams(llParamInfoDay3);
		linearSv.addView(tvInfoDay3);

		// Container for the quotation and its author; onShowQuotation hides only the two text
		// views inside it.
		rlQuotation = new RelativeLayout(mContext);
		LinearLayout.LayoutParams llParamQuotation = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llParamQuotation.topMargin = width/40;
		rlQuotation.setLayoutParams(llParamQuotation);
		linearSv.addView(rlQuotation);

		tvQuotation = new TextView(mContext);
		tvQuotation.setId(TV_QUOTATION_ID);
		tvQuotation.setTypeface(ResourceManager.getInstance().tfContent);
		tvQuotation.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvQuotation.setTextSize(textSizeSv);
		tvQuotation.setTextColor(Color.rgb(0, 92, 4));
		tvQuotation.setSingleLine(false);
		// Placeholder; showQuotation replaces it on each displayInfo with a database quotation or
		// its fixed fallback.
		tvQuotation.setText("When you realize how perfect everything is you will tilt your head back and laugh at the sky better than a thousand hollow words is one word");
		RelativeLayout.LayoutParams rlParamQuotation = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamQuotation.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParamQuotation.rightMargin = width/20;
		rlParamQuotation.leftMargin = width/20;
		tvQuotation.setLayoutParams(rlParamQuotation);
		rlQuotation.addView(tvQuotation);

		tvAuthor = new TextView(mContext);
		tvAuthor.setId(TV_AUTHOR_ID);
		tvAuthor.setTypeface(null, Typeface.ITALIC);
		tvAuthor.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		// Author text is five-sixths of the content size in integer math; for example, a size of
		// 20 gives 16.
		tvAuthor.setTextSize(5*textSizeSv/6);
		tvAuthor.setTextColor(Color.rgb(0, 92, 4));
		tvAuthor.setPadding(width/36, 0, width/36, 0);
		tvAuthor.setText("Gautama Buddha");
		RelativeLayout.LayoutParams rlParamAuthor = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParamAuthor.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The BELOW rule can find the quotation because tvQuotation was given TV_QUOTATION_ID
		// above.
		rlParamAuthor.addRule(RelativeLayout.BELOW, tvQuotation.getId());
		rlParamAuthor.rightMargin = width/20;
		tvAuthor.setLayoutParams(rlParamAuthor);
		rlQuotation.addView(tvAuthor);

		// Holder for the Rinpoche photos and names; setImageDay empties it and adds one image,
		// plus an optional name, per Rinpoche of the day.
		llPhotoSpecialDay = new LinearLayout(mContext);
		llPhotoSpecialDay.setOrientation(LinearLayout.VERTICAL);
		llPhotoSpecialDay.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams llPhotoParam = new LinearLayout.LayoutParams(width*3/4, LayoutParams.WRAP_CONTENT);
		llPhotoSpecialDay.setLayoutParams(llPhotoParam);
		linearSv.addView(llPhotoSpecialDay);

		// Receives the Tibetan suggestion from getInfoByElem; it uses the same negative bottom
		// padding as tvDescripTibe.
		tvSuggestLine4 = new TextView(mContext);
		tvSuggestLine4.setPadding(0, 0, 0, -3*textSizeSv);
		tvSuggestLine4.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvSuggestLine4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvSuggestLine4.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine4.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamSugLine4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamSugLine4.topMargin = padLRTB;
		tvSuggestLine4.setLayoutParams(llParamSugLine4);
		linearSv.addView(tvSuggestLine4);

		// tvElement shows the raw English element pair, tvElemRelation the combination title and
		// tvElemDescript its English description, all filled by showCombination.
		tvElement = new TextView(mContext);
		tvElement.setTypeface(ResourceManager.getInstance().tfContent);
		tvElement.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvElement.setTextColor(Color.rgb(51, 0, 0));
		tvElement.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamElement = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvElement.setLayoutParams(llParamElement);
		linearSv.addView(tvElement);

		tvElemRelation = new TextView(mContext);
		tvElemRelation.setTypeface(ResourceManager.getInstance().tfContent);
		tvElemRelation.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvElemRelation.setTextColor(Color.BLUE);
		tvElemRelation.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamElemRelation = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamElemRelation.topMargin = padLRTB;
		tvElemRelation.setLayoutParams(llParamElemRelation);
		linearSv.addView(tvElemRelation);

		tvElemDescript = new TextView(mContext);
		tvElemDescript.setTypeface(ResourceManager.getInstance().tfContent);
		tvElemDescript.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		tvElemDescript.setTextColor(Color.rgb(51, 0, 0));
		tvElemDescript.setTextSize(textSizeSv);
		LinearLayout.LayoutParams llParamElemDescript = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParamElemDescript.topMargin = padLRTB;
		tvElemDescript.setLayoutParams(llParamElemDescript);
		linearSv.addView(tvElemDescript);

		// Fixed panel, five-sixteenths of the height, holding three columns for the lunar date,
		// month and year.
		RelativeLayout relativeLayoutBottom = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlBottom = new RelativeLayout.LayoutParams(width, height*5/16);
		// For a parent-alignment rule only a non-zero value matters, so passing RL_SECTION1_ID
		// acts as true and pins the panel to the bottom of this view.
		rlBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RL_SECTION1_ID);
		relativeLayoutBottom.setLayoutParams(rlBottom);	
		this.addView(relativeLayoutBottom);

		relativeLayoutBottom.setBackgroundResource(R.drawable.info_day);

		TextView view2 = new TextView(mContext);
		view2.setGravity(Gravity.CENTER_HORIZONTAL);
		view2.setTypeface(ResourceManager.getInstance().tfLobster);
		view2.setId(TV_VIEW2_ID);
		view2.setTextColor(Color.rgb(137, 108, 36));
		view2.setText("Date");
		view2.setTextSize(Utils.pixelsToSp(mContext, width/18));
		// Each heading column is a third of the width. The month and year columns are chained with
		// RIGHT_OF, and the lunar values below reuse these ids to line up.
		RelativeLayout.LayoutParams rlParamView2 = new RelativeLayout.LayoutParams(width/3, height/4);
		rlParamView2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlParamView2.topMargin = width/22;
		view2.setLayoutParams(rlParamView2);
		relativeLayoutBottom.addView(view2);

		TextView view3 = new TextView(mContext);
		view3.setGravity(Gravity.CENTER_HORIZONTAL);
		view3.setTextColor(Color.rgb(137, 108, 36));
		view3.setTypeface(ResourceManager.getInstance().tfLobster);
		view3.setId(TV_VIEW3_ID);
		view3.setText("Month");
		view3.setTextSize(Utils.pixelsToSp(mContext, width/18));
		RelativeLayout.LayoutParams rlParamView3 = new RelativeLayout.LayoutParams(width/3, height/4);
		rlParamView3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlParamView3.addRule(RelativeLayout.RIGHT_OF, TV_VIEW2_ID);
		rlParamView3.topMargin = width/22;
		view3.setLayoutParams(rlParamView3);
		relativeLayoutBottom.addView(view3);

		TextView view4 = new TextView(mContext);
		view4.setGravity(Gravity.CENTER_HORIZONTAL);
		view4.setTextColor(Color.rgb(137, 108, 36));
		view4.setTypeface(ResourceManager.getInstance().tfLobster);
		view4.setId(TV_VIEW4_ID);
		view4.setText("Year");
		view4.setTextSize(Utils.pixelsToSp(mContext, width/18));
		RelativeLayout.LayoutParams rlParamView4 = new RelativeLayout.LayoutParams(width/3, height/4);
		rlParamView4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlParamView4.addRule(RelativeLayout.RIGHT_OF, TV_VIEW3_ID);
		rlParamView4.topMargin = width/22;
		view4.setLayoutParams(rlParamView4);
		relativeLayoutBottom.addView(view4);

		LinearLayout llLunarDate = new LinearLayout(mContext);
		llLunarDate.setId(LL_DATE_ID);
		llLunarDate.setGravity(Gravity.CENTER);
		llLunarDate.setOrientation(LinearLayout.HORIZONTAL);
		// The date box has no horizontal rule, so it occupies the first column, placed width / 7
		// below the panel top under the "Date" heading.
		RelativeLayout.LayoutParams rlParamLLDate = new RelativeLayout.LayoutParams(width/3, width/10);
		rlParamLLDate.topMargin = width/7;
		llLunarDate.setLayoutParams(rlParamLLDate);
		relativeLayoutBottom.addView(llLunarDate);

		tvTibetanDate_1 = new TextView(mContext);
		tvTibetanDate_1.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvTibetanDate_1.setTextColor(Color.rgb(137, 0, 32));
		tvTibetanDate_1.setTextSize(Utils.pixelsToSp(mContext, width/14));
		tvTibetanDate_1.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams rlParamDate_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tvTibetanDate_1.setLayoutParams(rlParamDate_1);
		llLunarDate.addView(tvTibetanDate_1);

		tvTibetanDate = new TextView(mContext);
		tvTibetanDate.setTypeface(Typeface.DEFAULT_BOLD);
		tvTibetanDate.setTextColor(Color.rgb(137, 0, 32));
		tvTibetanDate.setTextSize(Utils.pixelsToSp(mContext, width/14));
		tvTibetanDate.setId(TV_TIBETANDATE_ID);
		tvTibetanDate.setText("20");
		LinearLayout.LayoutParams rlParamDate_2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTibetanDate.setLayoutParams(rlParamDate_2);
		llLunarDate.addView(tvTibetanDate);

		LinearLayout llLunarMonth = new LinearLayout(mContext);
		llLunarMonth.setId(LL_MONTH_ID);
		llLunarMonth.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlParamLLMonth = new RelativeLayout.LayoutParams(width/3, width/10);
		// Placed right of the first heading so that it falls in the middle column, under "Month".
		rlParamLLMonth.addRule(RelativeLayout.RIGHT_OF, view2.getId());
		rlParamLLMonth.topMargin = width/7;
		llLunarMonth.setLayoutParams(rlParamLLMonth);
		relativeLayoutBottom.addView(llLunarMonth);

		tvTibetanMonth_1 = new TextView(mContext);
		tvTibetanMonth_1.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvTibetanMonth_1.setTextColor(Color.rgb(137, 0, 32));
		tvTibetanMonth_1.setTextSize(Utils.pixelsToSp(mContext, width/14));
		tvTibetanMonth_1.setGravity(Gravity.CENTER);
		tvTibetanMonth_1.setText("4");
		LinearLayout.LayoutParams llParamMonth_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTibetanMonth_1.setLayoutParams(llParamMonth_1);
		llLunarMonth.addView(tvTibetanMonth_1);

		tvTibetanMonth = new TextView(mContext);
		tvTibetanMonth.setTypeface(Typeface.DEFAULT_BOLD);
		tvTibetanMonth.setTextColor(Color.rgb(137, 0, 32));
		tvTibetanMonth.setTextSize(Utils.pixelsToSp(mContext, width/14));
		tvTibetanMonth.setGravity(Gravity.CENTER);
		tvTibetanMonth.setId(TV_TIBETANMONTH_ID);
		tvTibetanMonth.setText("4");
		LinearLayout.LayoutParams llParamMonth_2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTibetanMonth.setLayoutParams(llParamMonth_2);
		llLunarMonth.addView(tvTibetanMonth);

		imgGenderMonth = new ImageView(mContext);
		RelativeLayout.LayoutParams imgParamsGender = new RelativeLayout.LayoutParams(width/21, width/21);
		// The gender icon aligns its right edge with the month box's right edge and sits slightly
		// lower than the box top, so it marks the corner of the month number.
		imgParamsGender.topMargin = width/7+width/35;
		imgParamsGender.rightMargin = width/50;
		imgParamsGender.addRule(RelativeLayout.ALIGN_RIGHT, llLunarMonth.getId());
		imgGenderMonth.setLayoutParams(imgParamsGender);
		relativeLayoutBottom.addView(imgGenderMonth);

		RelativeLayout.LayoutParams rlParamYear = new RelativeLayout.LayoutParams(width/3, width/10);
		rlParamYear.topMargin = width/7;
		rlParamYear.addRule(RelativeLayout.RIGHT_OF, view3.getId());		
		tvTibetanYear = new TextView(mContext);
		tvTibetanYear.setTypeface(Typeface.DEFAULT_BOLD);
		tvTibetanYear.setTextColor(Color.rgb(137, 0, 32));
		tvTibetanYear.setTextSize(Utils.pixelsToSp(mContext, width/14));
		tvTibetanYear.setGravity(Gravity.CENTER);
		tvTibetanYear.setId(TV_TIBETANYEAR_ID);
		// Placeholder; showContentSection2 writes the lunar year plus 127 here.
		tvTibetanYear.setText("2140");
		tvTibetanYear.setLayoutParams(rlParamYear);
		relativeLayoutBottom.addView(tvTibetanYear);

		imgGenderYear = new ImageView(mContext);
		RelativeLayout.LayoutParams imgParamsGenderYr = new RelativeLayout.LayoutParams(width/21, width/21);
		imgParamsGenderYr.topMargin = width/7+width/35;
		imgParamsGenderYr.rightMargin = width/50;
		imgParamsGenderYr.addRule(RelativeLayout.ALIGN_RIGHT, tvTibetanYear.getId());
		imgGenderYear.setLayoutParams(imgParamsGenderYr);
		relativeLayoutBottom.addView(imgGenderYear);

		tvTibeDayEle = new TextView(mContext);
		tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvTibeDayEle.setTextColor(Color.rgb(51, 0, 0));
		tvTibeDayEle.setTextSize(Utils.pixelsToSp(mContext, width/21));
		tvTibeDayEle.setGravity(Gravity.CENTER);
		tvTibeDayEle.setId(TV_TIBE_DAY_ELE_ID);
		tvTibeDayEle.setText("Water - Water");
		// Element rows sit below the lunar value in each column: first the Tibetan or fallback
		// text, then the English text, each limited to a third of the width.
		RelativeLayout.LayoutParams rlParamTibeDayEle = new RelativeLayout.LayoutParams(width/3, width/12);
		rlParamTibeDayEle.addRule(RelativeLayout.BELOW, LL_DATE_ID);
		tvTibeDayEle.setLayoutParams(rlParamTibeDayEle);
		relativeLayoutBottom.addView(tvTibeDayEle);

		tvDayElem = new TextView(mContext);
		tvDayElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
		tvDayElem.setTextColor(Color.rgb(51, 0, 0));
		tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		tvDayElem.setGravity(Gravity.CENTER);
		tvDayElem.setId(TV_DAYELEM_ID);
		tvDayElem.setText("Water");
		RelativeLayout.LayoutParams rlParamValue1 = new RelativeLayout.LayoutParams(width/3, width/14);
		rlParamValue1.addRule(RelativeLayout.BELOW, TV_TIBE_DAY_ELE_ID);
		tvDayElem.setLayoutParams(rlParamValue1);
		relativeLayoutBottom.addView(tvDayElem);

		tvTibeMonthElem = new TextView(mContext);
		tvTibeMonthElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
		tvTibeMonthElem.setTextColor(Color.rgb(51, 0, 0));
		tvTibeMonthElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		tvTibeMonthElem.setGravity(Gravity.CENTER);
		tvTibeMonthElem.setId(TV_TIBE_MONTH_ELE_ID);
		tvTibeMonthElem.setText("Earth");
		RelativeLayout.LayoutParams rlParamTibeMonthEle = new RelativeLayout.LayoutParams(width/3, width/12);
		// RIGHT_OF the first heading and BELOW the month box keep this row in the middle column
		// under the month value.
		rlParamTibeMonthEle.addRule(RelativeLayout.RIGHT_OF, TV_VIEW2_ID);
		rlParamTibeMonthEle.addRule(RelativeLayout.BELOW, LL_MONTH_ID);
		tvTibeMonthElem.setLayoutParams(rlParamTibeMonthEle);
		relativeLayoutBottom.addView(tvTibeMonthElem);

		tvMonthElem = new TextView(mContext);
		tvMonthElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
		tvMonthElem.setTextColor(Color.rgb(51, 0, 0));
		tvMonthElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		tvMonthElem.setGravity(Gravity.CENTER);
		tvMonthElem.setId(TV_MONTHELEM_ID);
		tvMonthElem.setText("Sheep");
		RelativeLayout.LayoutParams rlParamMonthEle = new RelativeLayout.LayoutParams(width/3, width/14);
		rlParamMonthEle.addRule(RelativeLayout.RIGHT_OF, TV_VIEW2_ID);
		rlParamMonthEle.addRule(RelativeLayout.BELOW, TV_TIBE_MONTH_ELE_ID);
		tvMonthElem.setLayoutParams(rlParamMonthEle);
		relativeLayoutBottom.addView(tvMonthElem);

		tvTibeYearElem = new TextView(mContext);
		tvTibeYearElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
		tvTibeYearElem.setTextColor(Color.rgb(51, 0, 0));
		tvTibeYearElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		tvTibeYearElem.setGravity(Gravity.CENTER);
		tvTibeYearElem.setId(TV_TIBE_YEAR_ELE_ID);
		tvTibeYearElem.setText("Water");
		RelativeLayout.LayoutParams rlParamTibeYearEle = new RelativeLayout.LayoutParams(width/3, width/12);
		rlParamTibeYearEle.addRule(RelativeLayout.RIGHT_OF, TV_VIEW3_ID);
		rlParamTibeYearEle.addRule(RelativeLayout.BELOW, TV_TIBETANYEAR_ID);
		tvTibeYearElem.setLayoutParams(rlParamTibeYearEle);
		relativeLayoutBottom.addView(tvTibeYearElem);

		tvYearElem = new TextView(mContext);
		tvYearElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
		tvYearElem.setTextColor(Color.rgb(51, 0, 0));
		tvYearElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		tvYearElem.setGravity(Gravity.CENTER);
		tvYearElem.setId(TV_YEARELEM_ID);
		tvYearElem.setText("Snake");
		RelativeLayout.LayoutParams rlParamYearEle = new RelativeLayout.LayoutParams(width/3, width/14);
		rlParamYearEle.addRule(RelativeLayout.RIGHT_OF, TV_VIEW3_ID);
		rlParamYearEle.addRule(RelativeLayout.BELOW, TV_TIBE_YEAR_ELE_ID);
		tvYearElem.setLayoutParams(rlParamYearEle);
		relativeLayoutBottom.addView(tvYearElem);
	}

	/**
	 * Maps an unordered pair of element names to a three-entry array: a Tibetan suggestion line, a
	 * category title and an English description. Matching is exact and case-sensitive, so the
	 * names must arrive without spaces, as showCombination prepares them. The branch chosen sets
	 * ret from 0 to 3, and ret selects the title.
	 */
	private String[] getInfoByElem(String elem1, String elem2)
	{
		String[] result = new String[3];
		String elemSuggest;
		int ret = 0;
		String elemDescript = null;
		if((elem1.equals("Water") && elem2.equals("Earth")) || elem1.equals("Earth") && elem2.equals("Water"))
		{
			elemSuggest = "\u0f66\u0f0b\u0f46\u0f74\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f63\u0f44\u0f0b\u0f5a\u0f7c\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f63\u0f44\u0f0b\u0f5a\u0f7c\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f64\u0f72\u0f53\u0f0b\u0f4f\u0f74\u0f0b\u0f66\u0f90\u0fb1\u0f72\u0f51\u0f0d";
			elemDescript = "This combination has the positive energy to bring happiness";
			ret = 0;
		}
		else if((elem1.equals("Earth") && elem2.equals("Earth")))
		{
			elemSuggest = "\u0f66\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f42\u0fb2\u0f74\u0f56\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f42\u0fb2\u0f74\u0f56\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f45\u0f72\u0f0b\u0f56\u0f66\u0f58\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f56";
			elemDescript = "This elemental combination has the energy to fulfill the wishes of an individual";
			ret = 0;
		}
		else if(((elem1.equals("Earth") && elem2.equals("Fire")) || (elem2.equals("Earth") && elem1.equals("Fire"))))
		{
			elemSuggest = "\u0f66\u0f0b\u0f58\u0f7a\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f66\u0fb2\u0f7a\u0f42\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f66\u0fb2\u0f7a\u0f42\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f66\u0fa1\u0f74\u0f42\u0f0b\u0f56\u0f66\u0f94\u0f63\u0f0b\u0f56\u0f66\u0f90\u0fb1\u0f7a\u0f51\u0f0d";
			elemDescript = "This combination has the burning energy to bring suffering";
			ret = 1;
		}
		else if((elem1.equals("Earth") && elem2.equals("Wind")) || (elem2.equals("Earth") && elem1.equals("Wind")))
		{
			elemSuggest = "\u0f66\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f58\u0f72\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f51\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f58\u0f72\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f51\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5f\u0f66\u0f0b\u0f53\u0f7c\u0f62\u0f0b\u0f60\u0f5b\u0f51\u0f0d";
			elemDescript = "This elemental combination has the negative energy of exhausting one’s wealth";
			ret = 1;
		}
		else if((elem1.equals("Water") && elem2.equals("Water")))
		{
			elemSuggest = "\u0f46\u0f74\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f56\u0f51\u0f74\u0f51\u0f0b\u0f62\u0fa9\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f56\u0f51\u0f74\u0f51\u0f0b\u0f62\u0fa9\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5a\u0f7a\u0f0b\u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0d";
			elemDescript = "This elemental combination has the refined energy to strengthen extend one’s life";
			ret = 0;
		}
		else if((elem1.equals("Water") && elem2.equals("Wind")) || elem2.equals("Water") && elem1.equals("Wind"))
		{
			elemSuggest = "\u0f46\u0f74\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f58\u0f72\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f58\u0f72\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f42\u0f49\u0f7a\u0f53\u0f0b\u0f56\u0f64\u0f7a\u0f66\u0f0b\u0f60\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			elemDescript = "This negative elemental combination will cause disharmony among one’s loved ones";
			ret = 1;
		}
		else if(elem1.equals("Fire") && elem2.equals("Fire"))
		{
			elemSuggest = "\u0f58\u0f7a\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f60\u0f55\u0f7a\u0f63\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5f\u0f66\u0f0b\u0f42\u0f7c\u0f66\u0f0b\u0f62\u0f99\u0f7a\u0f51\u0f0d";
			elemDescript = "This elemental combination leads to gain of wealth and prosperity";
			ret = 2;
		}
		else if((elem1.equals("Fire") && elem2.equals("Wind")) || (elem2.equals("Fire") && elem1.equals("Wind")))
		{
			elemSuggest = "\u0f58\u0f7a\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f56\u0f40\u0fb2\u0f72\u0f66\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			elemDescript = "This elemental combination has the energy to bring auspiciousness";
			ret = 2;
		}
		else if((elem1.equals("Fire") && elem2.equals("Water")) || (elem2.equals("Fire") && elem1.equals("Water")))
		{
			elemSuggest = "\u0f58\u0f7a\u0f0b\u0f46\u0f74\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f60\u0f46\u0f72\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f60\u0f46\u0f72\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f66\u0fb2\u0f7c\u0f42\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f42\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			elemDescript = "This elemental combination may lead to one’s death";
			ret = 3;
		}
		else if(elem1.equals("Wind") && elem2.equals("Wind"))
		{
			elemSuggest = "\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f55\u0f74\u0f53\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d\u0f55\u0f74\u0f53\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f56\u0f66\u0f58\u0f0b\u0f58\u0fb1\u0f74\u0f62\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f56\u0f0d";
			elemDescript = "This combination has the sublime energy to fulfill one’s wishes";
			ret = 2;
		}
		else
			elemSuggest = null;
		// A pair that matches no branch leaves the suggestion and description null and, with ret
		// still 0, receives the case-0 title.
		String elemTitle = "";
		// ret 0 and ret 2 give the favourable titles, ret 1 the negative one, and anything else
		// (only 3 here, from Fire with Water) the default title.
		switch (ret) 
		{
		case 0:
			elemTitle = "Auspicious Element Combination";
			break;

		case 1:
			elemTitle = "Negative Elemental Combination";
			break;
		case 2:
			elemTitle = "Positive Element Combination";
			break;
		default:
			elemTitle = "Negative Combination";
			break;
		}
		// Callers read the entries by index: 0 is the suggestion, 1 the title and 2 the
		// description.
		result[0] = elemSuggest;
		result[1] = elemTitle;
		result[2] = elemDescript;
		return result;
	}

	private void setLayoutParamForSuggestLine3(int ret)
	{
		LinearLayout.LayoutParams llParamSugLine3;
		if(ret == 0)
		{
			llParamSugLine3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llParamSugLine3.topMargin = 0;
			tvSuggestLine3.setLayoutParams(llParamSugLine3);
		}
		else
		{
			llParamSugLine3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llParamSugLine3.topMargin = width/40;
			tvSuggestLine3.setLayoutParams(llParamSugLine3);
		}
	}

	/**
	 * Fills the three info lines from the events that remain after setImageDay has removed the
	 * main event, so the title shown at the top is not repeated here. An empty line is hidden with
	 * GONE, so it takes no space.
	 */
	private void setTextInfoDay(LunarDate lunarDate, SydazoDate sydazoDate)
	{
		// listEventModel must already be set by displayInfo before this call; Utils.getInfoTextDay
		// builds the three strings and their styles from it.
		InfoDay infoDay = Utils.getInfoTextDay(listEventModel);
		if(TextUtils.isEmpty(infoDay.getInfoDay1()))
			tvInfoDay1.setVisibility(View.GONE);
		else
		{
			tvInfoDay1.setVisibility(View.VISIBLE);
			tvInfoDay1.setText(infoDay.getInfoDay1());
		}

		if(TextUtils.isEmpty(infoDay.getInfoDay2()))
			tvInfoDay2.setVisibility(View.GONE);
		else
		{
			tvInfoDay2.setVisibility(View.VISIBLE);
			tvInfoDay2.setText(infoDay.getInfoDay2());
		}

		if(TextUtils.isEmpty(infoDay.getInfoDay3()))
			tvInfoDay3.setVisibility(View.GONE);
		else
		{
			tvInfoDay3.setVisibility(View.VISIBLE);
			tvInfoDay3.setText(infoDay.getInfoDay3());
		}
		if(infoDay.getTypeface1() != -1)
		{
			tvInfoDay1.setTypeface(null, infoDay.getTypeface1());
			SpannableString str = new SpannableString(tvInfoDay1.getText().toString());
			str.setSpan(new StyleSpan(infoDay.getTypeface1()), 0, str.length(), 0);
			tvInfoDay1.setText(str);
		}
		if(infoDay.getTypeface2() != -1)
		{
			tvInfoDay2.setTypeface(null, infoDay.getTypeface2());
		}
		if(infoDay.getTypeface3() != -1)
		{
			tvInfoDay3.setTypeface(null, infoDay.getTypeface3());
		}
	}

	/**
	 * Shows a random quotation, limited to the current category when
	 * QuotationDBManager.currQuoteCateId is positive. Any exception, including one from a null
	 * quotation, replaces the text with a fixed fallback. The finally block closes the database on
	 * every path, even when openDB returns false.
	 */
	public void showQuotation()
	{

		try 
		{
			if(QuotationDBManager.getInstance(mContext).openDB())
			{
				Quotation mQuotation = null;
				if(QuotationDBManager.currQuoteCateId > 0)
				{
					mQuotation = QuotationDBManager.getInstance(mContext).getRandomQuotationWithCateId(QuotationDBManager.currQuoteCateId);
				}
				else
				{
					mQuotation = QuotationDBManager.getInstance(mContext).getRandomQuotation();
				}
				// A null quotation throws here. The catch block then shows the fallback instead of
				// leaving the previous day's text.
				Log.i("Quotation Id", "" + mQuotation.getId());
				Log.i("Quotation Cate Id", "" + mQuotation.getCateId());
				tvQuotation.setText(mQuotation.getQuotation());
				// The author is wrapped as "~ name ~" and italicised through a span that covers
				// the whole string.
				SpannableString str1 = new SpannableString("~ "+ mQuotation.getAuthor() + " " + "~");
				str1.setSpan(new StyleSpan(Typeface.ITALIC), 0, str1.length(), 0);
				tvAuthor.setText(str1);
				QuotationDBManager.getInstance(mContext).closeDB();
			}
		}
		catch (Exception e) 
		{
			tvQuotation.setText("Be kind whenever possible. It is always possible");
			tvAuthor.setText("Dalai Lama");
		} 
		finally
		{
			QuotationDBManager.getInstance(mContext).closeDB();
		}
	}

	/**
	 * Chooses the day's background image and builds the Rinpoche photo list. A main event comes
	 * from the events flagged to show on top, and the one with the highest weight wins. Its image
	 * is used when it has one; otherwise a TYPE_SET_BY_RINPOCHE day uses the first Rinpoche, and
	 * every other case uses the cycled image. The main event is removed from listEventModel as a
	 * side effect.
	 */
	private void setImageDay(LunarDate lunarDate, SydazoDate sydazoDate, SolarDate solarDate)
	{
		boolean isLunarDateIsUnique = true;
		// Only events whose show-on-top flag is "1" are candidates, and clones are kept, so the
		// later removal from listEventModel must match by id rather than by reference.
		ArrayList<EventModel> listEventModelTop = new ArrayList<EventModel>();
		if(this.listEventModel != null)
		{
			for (EventModel eventModel : listEventModel) 
			{
				if("1".equals(eventModel.getShowOnTop()))
					listEventModelTop.add(eventModel.clone());
			}
		}
		EventModel eventTodayMainEvent = null;
		if(listEventModelTop.size() > 0)
		{
			eventTodayMainEvent =  listEventModelTop.get(0);
			// The scan starts from the first candidate, skips empty weights and lets a weighted
			// candidate replace a main event that has none. With weights "", "3", "5", the second
			// candidate replaces the first and the third then replaces it, since 5 > 3. A tie
			// keeps the earlier one, and a non-numeric weight makes Integer.parseInt throw
			// NumberFormatException.
			int currentWeightValue = 0;
			// keep the top event with the highest weight
			for (int i = 1; i < listEventModelTop.size(); i++) 
			{
				
				if(!TextUtils.isEmpty(listEventModelTop.get(i).getWeight()))
				{
					currentWeightValue = Integer.parseInt(listEventModelTop.get(i).getWeight());
					if(!TextUtils.isEmpty(eventTodayMainEvent.getWeight()))
					{
						if(currentWeightValue > Integer.parseInt(eventTodayMainEvent.getWeight()))
							eventTodayMainEvent = listEventModelTop.get(i);
					}
					else
					{
						eventTodayMainEvent = listEventModelTop.get(i);
					}
				}
			}
		}
		
		int index = -1;
		if(eventTodayMainEvent != null)
		{
			// search this object in listEventModel
			for (int i = 0; i < listEventModel.size(); i++) 
			{
				// Only the first event with the same id is removed; a later duplicate id would
				// stay in the list.
				if(eventTodayMainEvent.getId() == listEventModel.get(i).getId())
				{
					index = i;
					break;
				}
			}
			// if found this object in listEventModel, remove it
			if(index != -1 && index < listEventModel.size())
			{
				listEventModel.remove(index);
			}
		}
	
		if(lunarDate != null)
		{
			// Builds the lunar key as the unpadded day, the two-digit month and the year. Day 20,
			// month 4 and year 2141 give "20042141".
			String lunarDateInString = String.format("%d%02d%d", lunarDate.getDay(), lunarDate.getMonth(), lunarDate.getYear());
			ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(lunarDateInString, lunarDate.getLeap());
			// When several solar dates share this lunar date, only the first of them counts as
			// unique. The flag, with the main event's double-day flag, tells Utils.getSpecialDay
			// which occurrence is being shown.
			if(listSolarDate.size() > 1)
			{
				SolarDate firstSolarDate = listSolarDate.get(0);
				if(firstSolarDate.getDay() == solarDate.getDay() && firstSolarDate.getMonth() == solarDate.getMonth() && firstSolarDate.getYear() == solarDate.getYear())
					isLunarDateIsUnique = true;
				else
					isLunarDateIsUnique = false;
			}
		}

		PhotoOfDay photoOfDay = Utils.getSpecialDay(lunarDate,  sydazoDate, solarDate, isLunarDateIsUnique, (eventTodayMainEvent !=null && "1".equals(eventTodayMainEvent.getShowOnDoubleDay())));
		// Clearing the photo holder first keeps photos from the previous day from piling up, since
		// this method runs again for each displayInfo.
		llPhotoSpecialDay.removeAllViews();
		ArrayList<Rinpoche> rinpoInSydazoDate = Utils.getRinpoche(sydazoDate);
		// A main event with an image title takes priority over the Rinpoche and cycled images.
		if(eventTodayMainEvent != null && !TextUtils.isEmpty(eventTodayMainEvent.getImageTopTitle()))
		{
			ArrayList<String> listRinpochePath = Utils.getImageTitle(eventTodayMainEvent.getImageTopTitle());
			// The parsed title must give exactly two entries: the URL at index 0 and the local
			// name at index 1. Any other shape falls back to the cycled image.
			if(listRinpochePath != null && listRinpochePath.size() == 2)
			{
				imageLocalName = listRinpochePath.get(1);
				imageUrl = listRinpochePath.get(0);
				Utils.displayImage(mContext, ivBackground, listRinpochePath.get(1), listRinpochePath.get(0));
			}
			else
			{
				getImage8CatTuong(solarDate);
			}
		}
		else
		{
			// TYPE_SET_BY_RINPOCHE shows the first Rinpoche of the Sydazo date as the background,
			// if there is one. Every other case uses the cycled image.
			if(photoOfDay.getTypeSet() == PhotoOfDay.TYPE_SET_BY_RINPOCHE)
			{
				if(rinpoInSydazoDate != null && rinpoInSydazoDate.size() > 0)
				{
					Rinpoche rinpoBackground = rinpoInSydazoDate.get(0);
					imageLocalName = rinpoBackground.getLocalName();
					imageUrl = rinpoBackground.getImageUrl();
					Utils.displayImage(mContext, ivBackground, rinpoBackground.getLocalName(), rinpoBackground.getImageUrl());
				}
				else
				{
					getImage8CatTuong(solarDate);
				}

			}
			else
				getImage8CatTuong(solarDate);
		}

		// The info line shows the main event's title when there is one. Otherwise lunar day 15 is
		// shown as full moon, lunar day 30 as new moon, and any other day hides both the line and
		// the separator.
		if(photoOfDay != null)
		{
			if(eventTodayMainEvent != null && !TextUtils.isEmpty(eventTodayMainEvent.getTitle()))
			{
				tvInfoDay.setVisibility(View.VISIBLE);
				tvInfoDay.setText(eventTodayMainEvent.getTitle());
				ivSeperator.setVisibility(View.VISIBLE);
			}
			else
			{
				tvInfoDay.setVisibility(View.VISIBLE);
				ivSeperator.setVisibility(View.VISIBLE);
				if(lunarDate.getDay() == 15)
					tvInfoDay.setText("Full moon");
				else if(lunarDate.getDay() == 30)
					tvInfoDay.setText("New moon");
				else
				{
					tvInfoDay.setVisibility(View.GONE);
					ivSeperator.setVisibility(View.GONE);
				}
				
			}
			
			int padLRTB = width/40;
			int textSizeSv = Utils.pixelsToSp(mContext, width/20);
			// Each Rinpoche adds a photo, and a name line when the name is non-empty. Each click
			// listener captures its own final Rinpoche, so a tap opens that Rinpoche's image.
			if(rinpoInSydazoDate !=null)
				for (int i = 0; i < rinpoInSydazoDate.size(); i++) 
				{
					final Rinpoche rinpoche = rinpoInSydazoDate.get(i);
					ImageView image = new ImageView(mContext);

					// Photos are three-quarters of the width. With width 800 that is 600 by 600 *
					// 926 / 802 = 692 pixels, evaluated left to right in integer math.
					LinearLayout.LayoutParams rlPParamImage = new LinearLayout.LayoutParams(width*3/4, width*3/4*926/802);
					rlPParamImage.topMargin = padLRTB;
					image.setLayoutParams(rlPParamImage);
					llPhotoSpecialDay.addView(image);
					if(rinpoche.getName() != null && !rinpoche.getName().equals(""))
					{
						TextView tvRinpoche = new TextView(mContext);
						tvRinpoche.setText(rinpoche.getName());
						tvRinpoche.setTypeface(ResourceManager.getInstance().tfHeader);
						tvRinpoche.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
						tvRinpoche.setTextColor(Color.rgb(51, 0, 0));
						tvRinpoche.setTextSize(textSizeSv);
						LinearLayout.LayoutParams llParamRinpoche = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						llParamRinpoche.topMargin = padLRTB;
						tvRinpoche.setLayoutParams(llParamRinpoche);
						llPhotoSpecialDay.addView(tvRinpoche);
					}

					image.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v)
						{
							Intent intent = new Intent(mContext, ShowFullImage.class);
							if(!TextUtils.isEmpty(rinpoche.getImageUrl()))
								intent.putExtra("image_url", rinpoche.getImageUrl());
							if(!TextUtils.isEmpty(rinpoche.getLocalName()))
								intent.putExtra("image_local_name", rinpoche.getLocalName());
							mContext.startActivity(intent);
						}
					});
					Utils.displayImage(mContext, image, rinpoche.getLocalName(), rinpoche.getImageUrl());
				}
		}
		else
		{
			// Without a PhotoOfDay the info line and separator are always hidden. The Rinpoche
			// photos are still built, but here the name line gets no top margin.
			tvInfoDay.setVisibility(View.GONE);
			ivSeperator.setVisibility(View.GONE);
			int padLRTB = width/40;
			int textSizeSv = Utils.pixelsToSp(mContext, width/20);
			if(rinpoInSydazoDate !=null)
				for (int i = 0; i < rinpoInSydazoDate.size(); i++) 
				{
					final Rinpoche rinpoche = rinpoInSydazoDate.get(i);
					ImageView image = new ImageView(mContext);
					LinearLayout.LayoutParams llPhoto = new LinearLayout.LayoutParams(width*3/4, width*3/4*926/802);
					llPhoto.topMargin = padLRTB;
					image.setLayoutParams(llPhoto);
					llPhotoSpecialDay.addView(image);
					if(rinpoche.getName() != null && !rinpoche.getName().equals(""))
					{
						TextView tvRinpoche = new TextView(mContext);
						tvRinpoche.setText(rinpoche.getName());
						tvRinpoche.setTypeface(ResourceManager.getInstance().tfHeader);
						tvRinpoche.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
						tvRinpoche.setTextColor(Color.rgb(51, 0, 0));
						tvRinpoche.setTextSize(textSizeSv);
						LinearLayout.LayoutParams llParamRinpoche = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						tvRinpoche.setLayoutParams(llParamRinpoche);
						llPhotoSpecialDay.addView(tvRinpoche);
					}

					image.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v)
						{
							Intent intent = new Intent(mContext, ShowFullImage.class);
							if(!TextUtils.isEmpty(rinpoche.getImageUrl()))
								intent.putExtra("image_url", rinpoche.getImageUrl());
							if(!TextUtils.isEmpty(rinpoche.getLocalName()))
								intent.putExtra("image_local_name", rinpoche.getLocalName());
							mContext.startActivity(intent);
						}
					});
					Utils.displayImage(mContext, image, rinpoche.getLocalName(), rinpoche.getImageUrl());
				}
		}
	}

	/**
	 * Picks one of the cycled images from the whole-day distance between the shown solar date and
	 * a fixed reference day. Both calendars are prepared the same way, with time fields zeroed, so
	 * their difference is close to a whole number of days.
	 */
	private void getImage8CatTuong(SolarDate solarDate)
	{
		Calendar currCal = Calendar.getInstance();
		currCal.set(Calendar.DAY_OF_MONTH, solarDate.getDay());
		// Calendar months are zero-based while SolarDate months start at 1, hence the minus one.
		currCal.set(Calendar.MONTH, solarDate.getMonth() - 1);
		currCal.set(Calendar.YEAR, solarDate.getYear());
		currCal.set(Calendar.HOUR, 0);
		currCal.set(Calendar.MINUTE, 0);
		currCal.set(Calendar.SECOND, 0);
		currCal.set(Calendar.MILLISECOND, 0);
		Calendar sCal = Calendar.getInstance();
		//		reference day from which the eight cat tuong images are cycled
		sCal.set(Calendar.DAY_OF_MONTH, 19);
		sCal.set(Calendar.MONTH, 2);
		sCal.set(Calendar.YEAR, 2015);
		sCal.set(Calendar.HOUR, 0);
		sCal.set(Calendar.MINUTE, 0);
		sCal.set(Calendar.SECOND, 0);
		sCal.set(Calendar.MILLISECOND, 0);
		// The count is rounded, so a daylight-saving hour between the two does not drop a day. Days
		// before the reference give zero or a negative count, and it is up to getImageIdCatTuong
		// to handle them.
		long difDay = Math.round((currCal.getTimeInMillis() - sCal.getTimeInMillis())/(1000*60*60*24.0));
		// For example, two dates exactly 10 days apart give 864000000 / 86400000.0 = 10.0, so
		// Utils.getImageIdCatTuong receives 10.
		int imageId = Utils.getImageIdCatTuong((int)difDay);
		// An id of 0 means no image. imageResourceId and the view are then left as displayInfo
		// cleared them, so the background stays empty and a tap passes no drawable id.
		if(imageId != 0)
		{
			imageResourceId = imageId;
			ivBackground.setImageResource(imageId);
		}
	}

	/**
	 * Refreshes every part of the page for the date in DataManager. The image fields and the
	 * background are cleared first, so nothing from the previous day is shown or opened on tap if
	 * the new day sets no image.
	 */
	public void displayInfo()
	{

		imageResourceId = 0;
		imageLocalName = null;
		imageUrl = null;
		ivBackground.setImageResource(0);

		// The header check and the scroll back to the top run before any content changes, so a new
		// day always opens at the top.
		headerDelegate.checkCurrentDay();
		svContent.pageScroll(View.FOCUS_UP);

		// This is the DataManager object itself, not a copy, so zeroing its time fields changes
		// the shared solar date seen by every later reader.
		SolarDate mCurrentSDate = DataManager.getInstance().solarDate;
		mCurrentSDate.setHour(0);
		mCurrentSDate.setMinute(0);
		mCurrentSDate.setSecond(0);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, mCurrentSDate.getYear());
		cal.set(Calendar.DAY_OF_MONTH, mCurrentSDate.getDay());
		cal.set(Calendar.MONTH, mCurrentSDate.getMonth()-1);
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7); getWeekday maps it
		// to a display name.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		tvDay.setText(getWeekday(day));
		// Only Sunday switches the header and footer to the holiday look.
		boolean isHoliday = false;
		if(day == Calendar.SUNDAY)
			isHoliday = true;
		headerDelegate.setBackgroundHeaderAndFooter(isHoliday);
		headerDelegate.onShowTitleWhenChangeDay();
		tvDate.setText(""+DataManager.getInstance().solarDate.getDay());
		showQuotation();
		LunarDate mCurrentLDate = DataManager.getInstance().getLunarDate();
		SydazoDate mCurrentSydazoDate = DataManager.getInstance().getSydazoDate();

		// Must run before setImageDay, which picks and removes the main event from this list, and
		// before setTextInfoDay, which reads what remains.
		listEventModel = Utils.getListEventInDay(DataManager.getInstance().solarDate, mCurrentLDate);

		// The fill calls depend on their order: the image step changes listEventModel before the
		// info lines are built. The three calls after it each handle a null Sydazo date
		// themselves.
		setImageDay(mCurrentLDate, mCurrentSydazoDate, DataManager.getInstance().solarDate);
		setTextInfoDay(mCurrentLDate, mCurrentSydazoDate);
		showSuggestDay(mCurrentSydazoDate);
		showCombination(mCurrentSydazoDate);
		showContentSection2(mCurrentLDate, mCurrentSydazoDate);
	}

	/**
	 * Maps a Calendar DAY_OF_WEEK value to DataManager.arrDay, whose entries run from Monday at
	 * index 0 to Sunday at index 6. Any index not listed returns an empty string.
	 */
	public static String getWeekday(int index)
	{
		String ret = "";
		switch (index) 
		{
		case 2:
			ret = DataManager.getInstance().arrDay[0];
			break;
		case 3:
			ret = DataManager.getInstance().arrDay[1];
			break;
		case 4:
			ret = DataManager.getInstance().arrDay[2];
			break;
		case 5:
			ret = DataManager.getInstance().arrDay[3];
			break;
		case 6:
			ret = DataManager.getInstance().arrDay[4];
			break;
		case 7:
		// Index 0 shares Saturday's entry with 7.
		case 0:
			ret = DataManager.getInstance().arrDay[5];
			break;

		// Calendar.SUNDAY is 1, so this case is distinct from those above and maps to the last
		// array entry.
		case Calendar.SUNDAY:
			ret = DataManager.getInstance().arrDay[6];
			break;

		default:
			break;
		}
		return ret;
	}

	private void showCombination(SydazoDate sydazoDate)
	{
		// With no Sydazo data, the whole element section is hidden.
		if(sydazoDate == null)
		{
			tvSuggestLine4.setVisibility(View.GONE);
			tvElement.setVisibility(View.GONE);
			tvElemRelation.setVisibility(View.GONE);
			tvElemDescript.setVisibility(View.GONE);
		}
		else
		{
			tvSuggestLine4.setVisibility(View.VISIBLE);
			tvElement.setVisibility(View.VISIBLE);
			tvElemRelation.setVisibility(View.VISIBLE);
			tvElemDescript.setVisibility(View.VISIBLE);
			// The English element is expected as two names joined by a hyphen. Spaces are stripped
			// before splitting, so "Earth - Fire" becomes "Earth-Fire" and then ["Earth", "Fire"],
			// which matches the branch that sets ret 1 and the title "Negative Elemental
			// Combination".
			String ele = sydazoDate.getElement_English();
			String strTemp = ele.replaceAll(" ", "");
			String[] arr = strTemp.split("-");
			// A string without a hyphen yields a single entry, and reading arr[1] then throws
			// ArrayIndexOutOfBoundsException.
			String[] arrResult = getInfoByElem(arr[0], arr[1]);
			tvSuggestLine4.setText(arrResult[0]);
			// tvElement shows the original string, spaces included, while the lookup used the
			// stripped form.
			tvElement.setText(sydazoDate.getElement_English());

			tvElemRelation.setText(arrResult[1]);
			tvElemDescript.setText(arrResult[2]);
		}
	}

	private void showSuggestDay(SydazoDate sydazoDate)
	{
		if(sydazoDate != null)
		{
			if(!TextUtils.isEmpty(sydazoDate.getDescriptionTibe()))
			{
				tvDescripTibe.setVisibility(View.VISIBLE);
				tvDescripTibe.setText(sydazoDate.getDescriptionTibe());
			}
			else
				tvDescripTibe.setVisibility(View.GONE);

			if(sydazoDate.getSugestionLine2() != null && !sydazoDate.getSugestionLine2().equals(""))
			{
				tvSuggestLine2.setVisibility(View.VISIBLE);
				tvSuggestLine2.setText(sydazoDate.getSugestionLine2());
				setLayoutParamForSuggestLine3(1);
			}
			else
			{
				setLayoutParamForSuggestLine3(0);
				tvSuggestLine2.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(sydazoDate.getSugestionLine3()))
			{
				tvSuggestLine3.setVisibility(View.VISIBLE);
				tvSuggestLine3.setText(sydazoDate.getSugestionLine3());
			}
			else
				tvSuggestLine3.setVisibility(View.GONE);
		}
		else
		{
			tvDescripTibe.setVisibility(View.GONE);
			tvSuggestLine3.setVisibility(View.GONE);
			tvSuggestLine2.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the bottom panel. The day element comes from the Sydazo date when there is one,
	 * otherwise from the lunar date's day elements in a Latin font. Month, year, gender icons and
	 * the lunar numbers always come from lunarDate, so a null lunarDate throws here.
	 */
	private void showContentSection2(LunarDate lunarDate, SydazoDate sydazoDate)
	{
		if(sydazoDate != null )
		{
			tvTibeDayEle.setText(sydazoDate.getElement_Tibetan());
			tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
			tvDayElem.setText(sydazoDate.getElement_English());
			// English element texts longer than 15 characters get a smaller size; with width 720
			// that is 30 pixels instead of 36, converted to sp.
			if(sydazoDate.getElement_English().length()>15)
				tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width/24));
			else
				tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
		}
		else
		{
			// The fallback switches the Tibetan row to the Latin font and the regular size,
			// because the lunar date's texts are shown there instead.
			tvTibeDayEle.setTextSize(Utils.pixelsToSp(mContext, width/20));
			tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width/20));
			tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
			tvDayElem.setText(lunarDate.getCDayElem1());
			tvTibeDayEle.setText(lunarDate.getCDayElem2());
		}

		int genderMonth = 0;

		// Month sex 0 shows the male icon and 1 the female icon. Any other value leaves
		// genderMonth at 0, and setImageResource(0) then shows no icon.
		int sexMonth = lunarDate.getSexMonth();
		if(sexMonth == 0)
			genderMonth = R.drawable.icon_male;
		else if(sexMonth == 1)
			genderMonth = R.drawable.icon_female;

		tvMonthElem.setText(lunarDate.getCMonthAnim());
		tvTibeMonthElem.setText(lunarDate.getCMonthElem());

		int genderYear = 0;
		// The year icon has only two outcomes: 0 gives male, and every other value gives female.
		int sexYear = lunarDate.getSexYear();
		if(sexYear == 0)
			genderYear = R.drawable.icon_male;
		else
			genderYear = R.drawable.icon_female;

		tvYearElem.setText(lunarDate.getCycanim());
		tvTibeYearElem.setText(lunarDate.getCycelem());

		imgGenderMonth.setImageResource(genderMonth);
		imgGenderYear.setImageResource(genderYear);

		int day = lunarDate.getDay();
		// Each lunar number is shown twice: in Tibetan form from Utils.getDayOfMonthTibetan
		// followed by a space, then as an Arabic numeral in the next view.
		tvTibetanDate_1.setText(Utils.getDayOfMonthTibetan(day) + " ");
		tvTibetanDate.setText(""+day);

		int month = lunarDate.getMonth();
		tvTibetanMonth_1.setText(Utils.getDayOfMonthTibetan(month) + " ");
		// A leap month is shown with a "+" suffix, so leap month 4 reads "4+".
		if(lunarDate.getLeap() == 1)
			tvTibetanMonth.setText(month + "+");
		else
			tvTibetanMonth.setText(""+month);

		int year = lunarDate.getYear();
		// The displayed year is the lunar year plus 127; a year of 2000 shows as 2127.
		tvTibetanYear.setText(""+(year+127));
	}

	/**
	 * Applies the user's quotation setting by showing or hiding the quotation and author views.
	 * The surrounding container and its top margin stay in place either way.
	 */
	public void onShowQuotation()
	{
		if(UserData.getInstance().getQuotation())
		{
			tvQuotation.setVisibility(View.VISIBLE);
			tvAuthor.setVisibility(View.VISIBLE);
		}
		else
		{
			tvQuotation.setVisibility(View.GONE);
			tvAuthor.setVisibility(View.GONE);
		}
	}
}
