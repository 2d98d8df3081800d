/*
 * Builds a full-screen panel that shows one calendar day and presents it in a translucent Dialog.
 * The constructor creates the whole view tree once and keeps each view in a field. Either
 * displayInfo overload then fills those same views for a day: header and date, a random quotation,
 * the lunar date, a day image, event lines, suggestion lines and an element-combination block.
 * displayInfo builds the day's event list first, setImgaeDay removes the chosen top event from it,
 * and setTextInfoDay then reads what is left, so that call order matters. A nested task writes a
 * bitmap to a file on a background thread.
 */
package com.synerex.tibetancalendar.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.ShowFullImage;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.EventModel;
import com.synerex.tibetancalendar.data.InfoDay;
import com.synerex.tibetancalendar.data.PhotoOfDay;
import com.synerex.tibetancalendar.data.Quotation;
import com.synerex.tibetancalendar.data.Rinpoche;
import com.synerex.tibetancalendar.delegate.HeaderDelegate;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.DatabaseManager;
import com.synerex.tibetancalendar.utils.SydazoDBManager;
import com.synerex.tibetancalendar.utils.QuotationDBManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;
import com.synerex.tibetancalendar.view.CustomScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DetailDay {
	private Context mContext;
	private Dialog mDialog;
	private ImageView ivSeperator;
	private LinearLayout llPhotoSpecialDay;
	private TextView tvDescripTibe, tvSuggestLine2, tvSuggestLine3,
			tvSuggestLine4, tvElement, tvElemRelation, tvElemDescript;
	/**
	 * Drawable id chosen by getImage8CatTuong, passed to the full-image screen when the day image
	 * is tapped. A value of 0 means no resource is set, and displayInfo resets it to 0 for each
	 * day.
	 */
	private int imageResourceId;
	private ImageView ivBackground;
	private TextView tvInfoDay1, tvInfoDay2, tvInfoDay3;
	private CustomScrollView svContent;
	private RelativeLayout rlContent, rlQuotation, rlDayLeft;
	private TextView tvDay, tvDate, tvAuthor, tvInfoDay, tvLunarDateTibe,
			tvLunarDate, tvLunarMonthTibe, tvLunarMonth, tvLunarYear, title;
	private TextView tvQuotation;
	private View parentView;
	private Button btnHome;
	/**
	 * Events of the displayed day, replaced on every displayInfo call. setImgaeDay removes the top
	 * event from this list before setTextInfoDay turns the rest into text lines.
	 */
	private ArrayList<EventModel> listEventModel;
	private HeaderDelegate headerDelegate;
	/**
	 * Screen size in pixels. Every size, margin and text size in this panel is computed from these
	 * two values.
	 */
	private int width, height;
	/**
	 * View ids used only as anchors for RelativeLayout rules such as LEFT_OF and BELOW. They only
	 * need to be distinct among views that share a parent.
	 */
	private final int HEADER_VIEW_ID = 1;
	private final int TV_DAY_ID = 2;
	private final int TV_DATE_ID = 3;
	private final int IV_BACKGROUND_ID = 4;
	private final int TV_QUOTATION_ID = 5;
	private final int TV_AUTHOR_ID = 6;
	/**
	 * Remote URL and local file name of the current day image, forwarded to the full-image screen.
	 * Both are cleared at the start of each displayInfo call so a tap never opens the previous
	 * day's image.
	 */
	private String imageUrl;
	private String imageLocalName;

	/**
	 * The views are built here through initUI, so width and height must be assigned before that
	 * call. getRLContent and show can be used right after construction, even before any day is
	 * displayed.
	 */
	public DetailDay(Context mContext, int width, int height, View parentView,
			HeaderDelegate headerDelegate) {
		this.mContext = mContext;
		this.width = width;
		this.height = height;
		this.parentView = parentView;
		this.headerDelegate = headerDelegate;
		initUI();
	}

	public RelativeLayout getRLContent() {
		return rlContent;
	}

	/**
	 * Builds every view once and keeps references for displayInfo. The literal texts set here,
	 * such as the weekday, date number and quotation, are placeholders that displayInfo
	 * overwrites.
	 */
	private void initUI() {
		rlContent = new RelativeLayout(mContext);
		rlContent.setBackgroundResource(R.drawable.info_detail_bkgn);
		RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlContent.setLayoutParams(paramsContent);

		View bottom = new View(mContext);
		bottom.setBackgroundResource(R.drawable.decoration_bottom);
		// The bottom decoration keeps a 1242:260 aspect from the screen width, for example width
		// 1080 gives 1080 * 260 / 1242 = 226 pixels in integer math.
		RelativeLayout.LayoutParams paramBackground = new RelativeLayout.LayoutParams(
				width, width * 260 / 1242);
		paramBackground.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom.setLayoutParams(paramBackground);
		rlContent.addView(bottom);

		// Header
		RelativeLayout mHeaderView = new RelativeLayout(mContext);
		mHeaderView.setId(HEADER_VIEW_ID);
		mHeaderView.bringToFront();
		RelativeLayout.LayoutParams mParamHeaderView = new RelativeLayout.LayoutParams(
				width, height / 8);
		mHeaderView.setLayoutParams(mParamHeaderView);
		mHeaderView.setBackgroundResource(R.drawable.header_red);
		rlContent.addView(mHeaderView);

		// Create Title
		title = new TextView(mContext);
		title.setTextColor(Color.rgb(241, 233, 128));
		title.setTypeface(ResourceManager.getInstance().tfLobster);
		title.setGravity(Gravity.CENTER);
		// Title size is one seventeenth of the width, passed through Utils.pixelsToSp before it
		// reaches setTextSize.
		title.setTextSize(Utils.pixelsToSp(mContext, width / 17));
		title.setText("Detail");
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
				width * 2 / 3, height * 46 * 3 / 8 / 180);
		paramTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(paramTitle);
		mHeaderView.addView(title);

		// Create button home
		btnHome = new Button(mContext);
		btnHome.setBackgroundDrawable(Utils.getState(mContext,
				1, R.drawable.back_btn_ip6_plus,
				R.drawable.back_btn_ip6_plus));
		RelativeLayout.LayoutParams paramBtnHome = new RelativeLayout.LayoutParams(
				height * 3 / 8 / 5, height * 3 / 8 / 5);
		// Centers the button in the header space that is left after the button and a 42/180 band
		// are taken out, for example at height 1920: (240 - 144 - 56) / 2 = 20 pixels of top
		// margin.
		paramBtnHome.topMargin = (height / 8 - height * 3 / 8 / 5 - height * 42 / 8 / 180) / 2;
		paramBtnHome.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// This margin is taken from ResourceManager's screen width, not from the width passed to
		// the constructor.
		paramBtnHome.leftMargin = ResourceManager.getInstance().screenWidth / 28;
		btnHome.setLayoutParams(paramBtnHome);
		mHeaderView.addView(btnHome);
		// The back button only dismisses the dialog. The views and their contents stay in place
		// for the next show.
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				hide();
			}
		});

		// Shared inner spacing, one fortieth of the width, for example 27 pixels at width 1080.
		int padding = width / 40;
		svContent = new CustomScrollView(mContext, null);
		RelativeLayout.LayoutParams paramScrollContent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The scroll view starts 7/72 of the height below the top, less than the header's height /
		// 8. For example, at height 1920 it starts at 186 while the header ends at 240, so the two
		// overlap. The final bringToFront keeps the header drawn above it.
		paramScrollContent.topMargin = height * 7 / 8 / 9;
		svContent.setLayoutParams(paramScrollContent);
		rlContent.addView(svContent);

		LinearLayout llScrollcontent = new LinearLayout(mContext);
		// Top padding of the scroll content is 2/72 of the height (53 pixels at height 1920). The
		// bottom padding is a fixed 10 dp.
		llScrollcontent.setPadding(padding, height * 2 / 8 / 9, padding,
				Utils.convertDpToPixel(10, mContext));
		llScrollcontent.setGravity(Gravity.CENTER_HORIZONTAL);
		llScrollcontent.setOrientation(LinearLayout.VERTICAL);
		llScrollcontent.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		svContent.addView(llScrollcontent);

		RelativeLayout rlInfoDay = new RelativeLayout(mContext);
		rlInfoDay.setPadding(0, 0, padding, 0);
		LinearLayout.LayoutParams paramRLInfoDay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rlInfoDay.setLayoutParams(paramRLInfoDay);
		llScrollcontent.addView(rlInfoDay);

		// ImageView background;
		ivBackground = new ImageView(mContext);
		ivBackground.setId(IV_BACKGROUND_ID);
		RelativeLayout.LayoutParams paramBg = new RelativeLayout.LayoutParams(
				width / 2 - padding * 4, (width / 2 - padding * 4) * 926 / 806);
		paramBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramBg.addRule(RelativeLayout.CENTER_VERTICAL);
		ivBackground.setLayoutParams(paramBg);
		ivBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		rlInfoDay.addView(ivBackground);

		// Only the image sources that are set go into the intent. A day image picked by
		// getImage8CatTuong sends only the resource id, and one from a URL sends the URL and local
		// name.
		ivBackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowFullImage.class);
				if (imageResourceId != 0) {
					intent.putExtra("image_resource_id", imageResourceId);
				}

				if (!TextUtils.isEmpty(imageUrl)) {
					intent.putExtra("image_url", imageUrl);
				}
				if (!TextUtils.isEmpty(imageLocalName)) {
					intent.putExtra("image_local_name", imageLocalName);
				}
				mContext.startActivity(intent);
			}
		});

		// rlDayLeft
		rlDayLeft = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams paramRlDayLeft = new RelativeLayout.LayoutParams(
				width / 2, (width / 2 - padding * 4) * 926 / 806);
		paramRlDayLeft
				.addRule(RelativeLayout.LEFT_OF, ivBackground.getId());
		paramRlDayLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		rlDayLeft.setLayoutParams(paramRlDayLeft);
		rlInfoDay.addView(rlDayLeft);

		// Day
		tvDay = new TextView(mContext);
		tvDay.setId(TV_DAY_ID);
		tvDay.setPadding(0, 0, 0, 0);
		tvDay.setTypeface(Typeface.DEFAULT_BOLD);
		tvDay.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		tvDay.setTextSize(Utils.pixelsToSp(mContext, width / 17));
		tvDay.setText("Wednesday");
		RelativeLayout.LayoutParams paramTvDay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTvDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramTvDay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvDay.setLayoutParams(paramTvDay);
		rlDayLeft.addView(tvDay);

		// Date
		tvDate = new TextView(mContext);
		tvDate.setId(TV_DATE_ID);
		tvDate.setPadding(0, 0, 0, 0);
		tvDate.setTypeface(Typeface.DEFAULT_BOLD);
		tvDate.setTextColor(Color.rgb(5, 45, 76)); // blue:5 45 76
		tvDate.setTextSize(Utils.pixelsToSp(mContext, width / 4));
		tvDate.setText("26");
		RelativeLayout.LayoutParams paramTvDate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The date number is centered in the left column, so it sits between the weekday above and
		// the event title below.
		paramTvDate.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvDate.setLayoutParams(paramTvDate);
		rlDayLeft.addView(tvDate);

		// Info day
		tvInfoDay = new TextView(mContext);
		tvInfoDay.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay.setGravity(Gravity.CENTER);
		tvInfoDay.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay.setTextSize(Utils.pixelsToSp(mContext, width / 22));
		RelativeLayout.LayoutParams paramInfoDay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramInfoDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The event title is pinned to the column's bottom. setImgaeDay sets its text, or hides it
		// when there is no titled top event.
		paramInfoDay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvInfoDay.setLayoutParams(paramInfoDay);
		rlDayLeft.addView(tvInfoDay);

		// This separator is shown and hidden together with the event title in setImgaeDay.
		ivSeperator = new ImageView(mContext);
		ivSeperator.setBackgroundResource(R.drawable.bg_seperator);
		LinearLayout.LayoutParams paramSeperator = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, width / 100);
		paramSeperator.topMargin = padding + padding / 2;
		paramSeperator.leftMargin = padding;
		paramSeperator.rightMargin = padding;
		ivSeperator.setLayoutParams(paramSeperator);
		llScrollcontent.addView(ivSeperator);

		// Common text size for the body lines, derived from one twentieth of the width. The
		// lunar-date row uses one and a half times this value.
		int textsize = Utils.pixelsToSp(mContext, width / 20);

		// Lunar Date
		LinearLayout llLunarDate = new LinearLayout(mContext);
		RelativeLayout.LayoutParams paramLLLunarDate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, textsize * 6);
		paramLLLunarDate.topMargin = padding * 2;
		llLunarDate.setLayoutParams(paramLLLunarDate);
		llScrollcontent.addView(llLunarDate);

		tvLunarDateTibe = new TextView(mContext);
		tvLunarDateTibe.setText("Date");
		tvLunarDateTibe.setPadding(0, 0, 0, 0);
		tvLunarDateTibe
				.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvLunarDateTibe.setGravity(Gravity.CENTER);
		tvLunarDateTibe.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		// setTextSize with a plain number is read as sp. textsize * 3 / 2 uses integer math, so a
		// text size of 27 gives 40.
		tvLunarDateTibe.setTextSize(textsize * 3 / 2);
		LinearLayout.LayoutParams paramTvDateTibe = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLunarDateTibe.setLayoutParams(paramTvDateTibe);
		llLunarDate.addView(tvLunarDateTibe);

		tvLunarDate = new TextView(mContext);
		tvLunarDate.setText("5");
		tvLunarDate.setPadding(0, 0, 0, 0);
		tvLunarDate.setTypeface(Typeface.DEFAULT_BOLD);
		tvLunarDate.setGravity(Gravity.CENTER);
		tvLunarDate.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		tvLunarDate.setTextSize(textsize * 3 / 2);
		LinearLayout.LayoutParams paramTvLunarDate = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 5 dp left margin separates each number from the label before it in the row.
		paramTvLunarDate.leftMargin = Utils.convertDpToPixel(5, mContext);
		tvLunarDate.setLayoutParams(paramTvLunarDate);
		llLunarDate.addView(tvLunarDate);

		// Month
		tvLunarMonthTibe = new TextView(mContext);
		tvLunarMonthTibe.setText("Mon");
		tvLunarMonthTibe
				.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvLunarMonthTibe.setGravity(Gravity.CENTER);
		tvLunarMonthTibe.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		tvLunarMonthTibe.setTextSize(textsize * 3 / 2);
		LinearLayout.LayoutParams paramTvMonthTibe = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLunarMonthTibe.setLayoutParams(paramTvMonthTibe);
		llLunarDate.addView(tvLunarMonthTibe);

		tvLunarMonth = new TextView(mContext);
		tvLunarMonth.setText("3");
		tvLunarMonth.setPadding(0, 0, 0, 0);
		tvLunarMonth.setTypeface(Typeface.DEFAULT_BOLD);
		tvLunarMonth.setGravity(Gravity.CENTER);
		tvLunarMonth.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		tvLunarMonth.setTextSize(textsize * 3 / 2);
		LinearLayout.LayoutParams paramTvMonth = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvMonth.leftMargin = Utils.convertDpToPixel(5, mContext);
		tvLunarMonth.setLayoutParams(paramTvMonth);
		llLunarDate.addView(tvLunarMonth);

		tvLunarYear = new TextView(mContext);
		tvLunarYear.setText("2015");
		tvLunarYear.setPadding(0, 0, 0, 0);
		tvLunarYear.setTypeface(Typeface.DEFAULT_BOLD);
		tvLunarYear.setGravity(Gravity.CENTER);
		tvLunarYear.setTextColor(Color.rgb(159, 4, 20)); // red:159 4 20
		tvLunarYear.setTextSize(textsize * 3 / 2);
		LinearLayout.LayoutParams paramTvYear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLunarYear.setLayoutParams(paramTvYear);
		llLunarDate.addView(tvLunarYear);

		tvDescripTibe = new TextView(mContext);
		// The negative bottom padding of three text sizes shortens this view's measured height, so
		// the next line is drawn closer to it. tvSuggestLine4 uses the same setting.
		tvDescripTibe.setPadding(0, 0, 0, -textsize * 3);
		tvDescripTibe
				.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvDescripTibe.setGravity(Gravity.CENTER);
		tvDescripTibe.setTextColor(Color.rgb(51, 0, 0));
		tvDescripTibe.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvDescripTibe = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvDescripTibe.setLayoutParams(paramTvDescripTibe);
		llScrollcontent.addView(tvDescripTibe);

		tvSuggestLine2 = new TextView(mContext);
		tvSuggestLine2.setTypeface(ResourceManager.getInstance().tfContent);
		tvSuggestLine2.setGravity(Gravity.CENTER);
		tvSuggestLine2.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine2.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvSuggestLine2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvSuggestLine2.setLayoutParams(paramTvSuggestLine2);
		llScrollcontent.addView(tvSuggestLine2);

		tvSuggestLine3 = new TextView(mContext);
		tvSuggestLine3.setTypeface(ResourceManager.getInstance().tfContent);
		tvSuggestLine3.setGravity(Gravity.CENTER);
		tvSuggestLine3.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine3.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvSuggestLine3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvSuggestLine3.topMargin = padding;
		tvSuggestLine3.setLayoutParams(paramTvSuggestLine3);
		llScrollcontent.addView(tvSuggestLine3);

		tvInfoDay1 = new TextView(mContext);
		tvInfoDay1.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay1.setGravity(Gravity.CENTER);
		tvInfoDay1.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay1.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvInfoDay1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The three event lines are shown or hidden one by one in setTextInfoDay. Hidden ones use
		// GONE, so their margins take no space.
		paramTvInfoDay1.topMargin = padding;
		tvInfoDay1.setLayoutParams(paramTvInfoDay1);
		llScrollcontent.addView(tvInfoDay1);

		tvInfoDay2 = new TextView(mContext);
		tvInfoDay2.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay2.setGravity(Gravity.CENTER);
		tvInfoDay2.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay2.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvInfoDay2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvInfoDay2.topMargin = padding;
		tvInfoDay2.setLayoutParams(paramTvInfoDay2);
		llScrollcontent.addView(tvInfoDay2);

		tvInfoDay3 = new TextView(mContext);
		tvInfoDay3.setTypeface(ResourceManager.getInstance().tfContent);
		tvInfoDay3.setGravity(Gravity.CENTER);
		tvInfoDay3.setTextColor(Color.rgb(51, 0, 0));
		tvInfoDay3.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvInfoDay3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvInfoDay3.topMargin = padding;
		tvInfoDay3.setLayoutParams(paramTvInfoDay3);
		llScrollcontent.addView(tvInfoDay3);

		// Quotation
		rlQuotation = new RelativeLayout(mContext);

		LinearLayout.LayoutParams paramRLQuotation = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramRLQuotation.topMargin = width / 40;
		rlQuotation.setLayoutParams(paramRLQuotation);
		llScrollcontent.addView(rlQuotation);

		tvQuotation = new TextView(mContext);
		tvQuotation.setId(TV_QUOTATION_ID);
		tvQuotation.setTypeface(ResourceManager.getInstance().tfContent);
		tvQuotation.setGravity(Gravity.CENTER);
		tvQuotation.setTextSize(textsize);
		// The quotation and author share the same green color and form one block inside
		// rlQuotation.
		tvQuotation.setTextColor(Color.rgb(0, 92, 4));
		tvQuotation.setSingleLine(false);
		RelativeLayout.LayoutParams paramQuotation = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramQuotation.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramQuotation.rightMargin = width / 20;
		paramQuotation.leftMargin = width / 20;
		tvQuotation.setLayoutParams(paramQuotation);
		// This text stays only when showQuotation cannot open its database. Otherwise
		// showQuotation replaces it, or its exception branch replaces it with other fixed text.
		tvQuotation
				.setText("When you realize how perfect everything is you will tilt your head back and laugh at the sky better than a thousand hollow words is one word");
		rlQuotation.addView(tvQuotation);

		tvAuthor = new TextView(mContext);
		tvAuthor.setId(TV_AUTHOR_ID);
		tvAuthor.setTypeface(null, Typeface.ITALIC);
		tvAuthor.setGravity(Gravity.CENTER);
		tvAuthor.setTextSize(textsize * 5 / 6);
		tvAuthor.setTextColor(Color.rgb(0, 92, 4));
		tvAuthor.setPadding(width / 36, 0, width / 36, 0);
		tvAuthor.setText("Gautama Buddha");
		RelativeLayout.LayoutParams paramAuthor = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramAuthor.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The author is placed under the quotation through TV_QUOTATION_ID. This needs the
		// quotation's id set and the view added to the same parent.
		paramAuthor.addRule(RelativeLayout.BELOW, TV_QUOTATION_ID);
		paramAuthor.rightMargin = width / 20;
		tvAuthor.setLayoutParams(paramAuthor);
		rlQuotation.addView(tvAuthor);

		// Holds one image, and possibly a name, for each entry returned by Utils.getRinpoche.
		// setImgaeDay empties and refills it for every day shown.
		llPhotoSpecialDay = new LinearLayout(mContext);
		llPhotoSpecialDay.setOrientation(LinearLayout.VERTICAL);
		llPhotoSpecialDay.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams layoutSpecialPhoto = new LinearLayout.LayoutParams(
				width * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutSpecialPhoto.topMargin = padding;
		llPhotoSpecialDay.setLayoutParams(layoutSpecialPhoto);
		llScrollcontent.addView(llPhotoSpecialDay);

		// Shows the Tibetan text of the element combination. showCombination hides it, along with
		// the three views below, when there is no Sydazo record.
		tvSuggestLine4 = new TextView(mContext);
		tvSuggestLine4.setPadding(0, 0, 0, -textsize * 3);
		tvSuggestLine4
				.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
		tvSuggestLine4.setGravity(Gravity.CENTER);
		tvSuggestLine4.setTextColor(Color.rgb(51, 0, 0));
		tvSuggestLine4.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvSuggestLine4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvSuggestLine4.topMargin = padding;
		tvSuggestLine4.setLayoutParams(paramTvSuggestLine4);
		llScrollcontent.addView(tvSuggestLine4);

		tvElement = new TextView(mContext);
		tvElement.setTypeface(ResourceManager.getInstance().tfContent);
		tvElement.setGravity(Gravity.CENTER);
		tvElement.setTextColor(Color.rgb(51, 0, 0));
		tvElement.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvElement = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvElement.setLayoutParams(paramTvElement);
		llScrollcontent.addView(tvElement);

		tvElemRelation = new TextView(mContext);
		tvElemRelation.setTypeface(ResourceManager.getInstance().tfContent);
		tvElemRelation.setGravity(Gravity.CENTER);
		// The relation title is drawn in blue, unlike the dark red of the body lines. Its text is
		// one of the four titles from getInfoByElem.
		tvElemRelation.setTextColor(Color.BLUE);
		tvElemRelation.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvElemRelation = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvElemRelation.topMargin = padding;
		tvElemRelation.setLayoutParams(paramTvElemRelation);
		llScrollcontent.addView(tvElemRelation);

		tvElemDescript = new TextView(mContext);
		tvElemDescript.setTypeface(ResourceManager.getInstance().tfContent);
		tvElemDescript.setGravity(Gravity.CENTER);
		tvElemDescript.setTextColor(Color.rgb(51, 0, 0));
		tvElemDescript.setTextSize(textsize);
		LinearLayout.LayoutParams paramTvElemDescript = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTvElemDescript.topMargin = padding;
		// The large bottom margin on the last view leaves width / 8 of empty space at the end of
		// the scroll content, for example 135 pixels at width 1080.
		paramTvElemDescript.bottomMargin = width / 8;
		tvElemDescript.setLayoutParams(paramTvElemDescript);
		llScrollcontent.addView(tvElemDescript);

		// The header was added before the scroll view, so it must be brought to the front again.
		// Otherwise the overlapping scroll content would cover it.
		mHeaderView.bringToFront();
	}

	/*
	 * show lunar date
	 */
	private void showLunarDate(LunarDate lunarDate) {

		int day = lunarDate.getDay();
		int month = lunarDate.getMonth();
		int year = lunarDate.getYear();

		tvLunarDateTibe.setText(Utils.getDayOfMonthTibetan(day));
		// The trailing spaces and dash set the day apart from the month label that follows it in
		// the row.
		tvLunarDate.setText(day + "   -   ");

		tvLunarMonthTibe.setText(Utils.getDayOfMonthTibetan(month));
		// A leap month, where getLeap returns 1, is marked with a plus after the number, for
		// example month 3 becomes "3+   -   ".
		if (lunarDate.getLeap() == 1) {
			tvLunarMonth.setText(month + "+   -   ");
		} else
			tvLunarMonth.setText(month + "   -   ");
		// The shown year is the lunar year plus 127, for example 2015 is shown as 2142.
		tvLunarYear.setText((year + 127) + "");

	}

	/**
	 * Switches the left column to wrap its content and stacks the date directly under the weekday
	 * through TV_DAY_ID. The event title keeps its bottom rule. New LayoutParams objects replace
	 * the old rule sets completely.
	 */
	private void setLayoutParamWhenNoInfoDay() {
		RelativeLayout.LayoutParams paramRlDayLeft = new RelativeLayout.LayoutParams(
				width / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramRlDayLeft
				.addRule(RelativeLayout.LEFT_OF, ivBackground.getId());
		paramRlDayLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		rlDayLeft.setLayoutParams(paramRlDayLeft);

		RelativeLayout.LayoutParams paramTvDay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTvDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvDay.setLayoutParams(paramTvDay);

		RelativeLayout.LayoutParams paramTvDate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTvDate.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramTvDate.addRule(RelativeLayout.BELOW, TV_DAY_ID);
		tvDate.setLayoutParams(paramTvDate);

	}

	/**
	 * Restores the layout built in initUI: a column as tall as the day image, with the weekday at
	 * the top and the date centered.
	 */
	private void setLayoutParamWhenInfoDayShow() {
		int padding = width / 40;

		RelativeLayout.LayoutParams paramRlDayLeft = new RelativeLayout.LayoutParams(
				width / 2, (width / 2 - padding * 4) * 926 / 806);
		paramRlDayLeft
				.addRule(RelativeLayout.LEFT_OF, ivBackground.getId());
		paramRlDayLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		rlDayLeft.setLayoutParams(paramRlDayLeft);

		RelativeLayout.LayoutParams paramTvDay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTvDay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramTvDay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvDay.setLayoutParams(paramTvDay);

		RelativeLayout.LayoutParams paramTvDate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTvDate.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvDate.setLayoutParams(paramTvDate);

	}

	/**
	 * show quotation
	 */
	private void showQuotation() {
		try {
			boolean result = QuotationDBManager.getInstance(mContext)
					.openDB();
			if (result) {

				Quotation quotation = null;
				// A positive category id held on QuotationDBManager limits the random pick to that
				// category. Zero or less picks from all quotations.
				if (QuotationDBManager.currQuoteCateId > 0) {
					quotation = QuotationDBManager.getInstance(mContext)
							.getRandomQuotationWithCateId(
									QuotationDBManager.currQuoteCateId);
				} else {
					quotation = QuotationDBManager.getInstance(mContext)
							.getRandomQuotation();
				}

				Log.i("Quotation Id", quotation.getId() + "");
				Log.i("Quotation Cate Id", quotation.getCateId() + "");

				tvQuotation.setText(quotation.getQuotation());
				// The author is wrapped with tildes and made italic over its full length, for
				// example an author X becomes "~ X ~".
				SpannableString spanText = new SpannableString("~ "
						+ quotation.getAuthor() + " ~");
				spanText.setSpan(new StyleSpan(Typeface.ITALIC), 0,
						spanText.length(), 0);
				tvAuthor.setText(spanText);

				QuotationDBManager.getInstance(mContext).closeDB();
			}
		} catch (Exception e) {

			tvQuotation
					.setText("Be kind whenever possible. It is always possible");
			tvAuthor.setText("Dalai Lama");
		} finally {
			QuotationDBManager.getInstance(mContext).closeDB();
		}
	}

	/**
	 * Fills the panel for the given day. The steps run in a fixed order because setImgaeDay and
	 * setTextInfoDay both rely on listEventModel being set first.
	 */
	public void displayInfo(LunarDate lunarDate, SolarDate solarDate,
			SydazoDate sydazoDate) {
		imageResourceId = 0;
		imageLocalName = null;
		imageUrl = null;
		// Each newly shown day starts scrolled to the top, even though the scroll view is reused
		// between days.
		svContent.pageScroll(ScrollView.FOCUS_UP);

		// Month and weekday are 1-based here and are used as 0-based array indexes. For example,
		// solar month 3 reads arrMonth[2], and dayInWeek 1 reads arrDay[0].
		int currMonth = solarDate.getMonth() - 1;
		int currDay = solarDate.getDayInWeek() - 1;
		tvDay.setText(DataManager.getInstance().arrDay[currDay]);
		tvDate.setText("" + solarDate.getDay());
		String monthName = DataManager.getInstance().arrMonth[currMonth];
		// The header shows the solar month name and year instead of the "Detail" text set in
		// initUI.
		title.setText(monthName + " " + solarDate.getYear());

		showQuotation();
		listEventModel = Utils.getListEventInDay(solarDate, lunarDate);

		// With no Sydazo date passed in, it is looked up by a "yyyy-MM-dd 00:00:00" key, for
		// example "2015-03-05 00:00:00". The lookup may still return null, and the sections below
		// then hide.
		if (sydazoDate == null) {
			sydazoDate = SydazoDBManager.getInstance().queryInfoByDate(
					String.format("%d-%02d-%02d 00:00:00",
							solarDate.getYear(), solarDate.getMonth(),
							solarDate.getDay()));
		}

		// Steps after this point need the Sydazo record resolved above. The image step must also
		// run before the text step, because it removes the top event from listEventModel.
		showLunarDate(lunarDate);

		setImgaeDay(lunarDate, sydazoDate, solarDate);

		setTextInfoDay(lunarDate, sydazoDate);

		showSuggestDay(sydazoDate);

		showCombination(sydazoDate);
	}

	/**
	 * Same flow as the other overload, but the day comes from DataManager's current dates, and no
	 * database lookup is made when the Sydazo date is null. The image fields are cleared first too.
	 */
	public void displayInfo() {
		imageResourceId = 0;
		imageLocalName = null;
		imageUrl = null;
		svContent.pageScroll(ScrollView.FOCUS_UP);

		// All solar values come from DataManager's current solarDate, which is read again at each
		// use and not saved in a local variable.
		int currMonth = DataManager.getInstance().solarDate.getMonth() - 1;
		int currDay = DataManager.getInstance().solarDate.getDayInWeek() - 1;
		tvDay.setText(DataManager.getInstance().arrDay[currDay]);
		tvDate.setText("" + DataManager.getInstance().solarDate.getDay());
		String monthName = DataManager.getInstance().arrMonth[currMonth];
		title.setText(monthName + " "
				+ DataManager.getInstance().solarDate.getYear());

		showQuotation();

		// Lunar date and Sydazo record both come from DataManager. A null Sydazo record simply
		// hides the sections that depend on it.
		LunarDate lunarDate = DataManager.getInstance().getLunarDate();
		SydazoDate sydazoDate = DataManager.getInstance().getSydazoDate();
		listEventModel = Utils.getListEventInDay(
				DataManager.getInstance().solarDate, lunarDate);

		showLunarDate(lunarDate);

		setImgaeDay(lunarDate, sydazoDate,
				DataManager.getInstance().solarDate);

		setTextInfoDay(lunarDate, sydazoDate);

		showSuggestDay(sydazoDate);

		showCombination(sydazoDate);
	}

	/**
	 * Shows the element-combination block only when a Sydazo record exists, and hides all four
	 * views otherwise.
	 */
	private void showCombination(SydazoDate sydazoDate) {
		if (sydazoDate == null) {
			tvSuggestLine4.setVisibility(View.GONE);
			tvElement.setVisibility(View.GONE);
			tvElemRelation.setVisibility(View.GONE);
			tvElemDescript.setVisibility(View.GONE);
		} else {
			tvSuggestLine4.setVisibility(View.VISIBLE);
			tvElement.setVisibility(View.VISIBLE);
			tvElemRelation.setVisibility(View.VISIBLE);
			tvElemDescript.setVisibility(View.VISIBLE);
			// Spaces are removed before splitting on the dash, for example "Earth - Water" becomes
			// "Earth-Water" and then {"Earth", "Water"}. The element string must contain a dash,
			// because the second part is read without a check.
			String element = sydazoDate.getElement_English().replaceAll(" ", "");
			String[] arr = element.split("-");
			String[] values = getInfoByElem(arr[0], arr[1]);
			tvSuggestLine4.setText(values[0]);
			tvElement.setText(sydazoDate.getElement_English());
			tvElemRelation.setText(values[1]);
			tvElemDescript.setText(values[2]);
		}
	}

	/**
	 * The three event lines come from Utils.getInfoTextDay over the event list after setImgaeDay
	 * has taken out the top event. Each line is hidden when its text is empty.
	 */
	private void setTextInfoDay(LunarDate lunarDate, SydazoDate sydazoDate) {
		// QUY TAC LAY HOM NAY TU EVENT VE
		InfoDay infoDay = Utils.getInfoTextDay(listEventModel);
		if (TextUtils.isEmpty(infoDay.getInfoDay1())) {
			tvInfoDay1.setVisibility(View.GONE);
		} else {
			tvInfoDay1.setVisibility(View.VISIBLE);
			tvInfoDay1.setText(infoDay.getInfoDay1());
		}

		if (TextUtils.isEmpty(infoDay.getInfoDay2())) {
			tvInfoDay2.setVisibility(View.GONE);
		} else {
			tvInfoDay2.setVisibility(View.VISIBLE);
			tvInfoDay2.setText(infoDay.getInfoDay2());
		}

		if (TextUtils.isEmpty(infoDay.getInfoDay3())) {
			tvInfoDay3.setVisibility(View.GONE);
		} else {
			tvInfoDay3.setVisibility(View.VISIBLE);
			tvInfoDay3.setText(infoDay.getInfoDay3());
		}

		// SET DAM MA
		if (infoDay.getTypeface1() != -1) {
			tvInfoDay1.setTypeface(null, infoDay.getTypeface1());
			SpannableString spanText = new SpannableString(tvInfoDay1.getText()
					.toString());
			spanText.setSpan(new StyleSpan(infoDay.getTypeface1()), 0,
					spanText.length(), 0);
			tvInfoDay1.setText(spanText);
		}

		if (infoDay.getTypeface2() != -1) {
			tvInfoDay2.setTypeface(null, infoDay.getTypeface2());
		}

		if (infoDay.getTypeface3() != -1) {
			tvInfoDay3.setTypeface(null, infoDay.getTypeface3());
		}
	}

	private void setLayoutParamForSuggestLine3(int typeParam) {
		if (typeParam == 0) {
			LinearLayout.LayoutParams paramTvSuggestLine3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramTvSuggestLine3.topMargin = 0;
			tvSuggestLine3.setLayoutParams(paramTvSuggestLine3);
		} else {
			LinearLayout.LayoutParams paramTvSuggestLine3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramTvSuggestLine3.topMargin = width / 40;
			tvSuggestLine3.setLayoutParams(paramTvSuggestLine3);
		}
	}

	/**
	 * Fills the Tibetan description and up to two suggestion lines. Each suggestion line is hidden
	 * when its text is empty.
	 */
	private void showSuggestDay(SydazoDate sydazoDate) {
		// A null Sydazo date hides the Tibetan description and both suggestion lines.
		if (sydazoDate != null) {
			tvDescripTibe.setVisibility(View.VISIBLE);
			tvDescripTibe.setText(sydazoDate.getDescriptionTibe());
			if (!TextUtils.isEmpty(sydazoDate.getSugestionLine2())) {
				tvSuggestLine2.setVisibility(View.VISIBLE);
				tvSuggestLine2.setText(sydazoDate.getSugestionLine2());
				setLayoutParamForSuggestLine3(1);
			} else {
				setLayoutParamForSuggestLine3(0);
				tvSuggestLine2.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(sydazoDate.getSugestionLine3())) {
				tvSuggestLine3.setVisibility(View.VISIBLE);
				tvSuggestLine3.setText(sydazoDate.getSugestionLine3());
			} else {
				tvSuggestLine3.setVisibility(View.GONE);
			}

		} else {
			tvDescripTibe.setVisibility(View.GONE);
			tvSuggestLine3.setVisibility(View.GONE);
			tvSuggestLine2.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the day image, the event title under the date and the list of extra photos. It also
	 * removes the top event from listEventModel so the event lines do not repeat it.
	 */
	private void setImgaeDay(LunarDate lunarDate, SydazoDate sydazoDate,
			SolarDate solarDate) {

		EventModel eventTop = null;
		// Only events whose showOnTop is "1" can be chosen. They are cloned, so the later removal
		// from listEventModel has to match by id instead of by object.
		ArrayList<EventModel> listEventTop = new ArrayList<EventModel>();
		if (listEventModel != null) {
			for (EventModel event : listEventModel) {
				if ("1".equals(event.getShowOnTop())) {
					listEventTop.add(event.clone());
				}
			}
		}

		// pick the top event with the highest weight
		if (listEventTop.size() > 0) {
			// Weights are integer strings and are read with Integer.parseInt. An empty weight
			// never wins, and any set weight beats an unset one. Ties keep the earlier event. For
			// example, weights "", "3", "5", "5" give the third event.
			eventTop = listEventTop.get(0);
			for (int p = 1; p < listEventTop.size(); p++) {
				if (TextUtils.isEmpty(listEventTop.get(p).getWeight())) {
					continue;
				}
				int value = Integer.parseInt(listEventTop.get(p).getWeight());
				if (!TextUtils.isEmpty(eventTop.getWeight())) {
					if (value > Integer.parseInt(eventTop.getWeight())) {
						eventTop = listEventTop.get(p);
					}
				} else {
					eventTop = listEventTop.get(p);
				}
			}
		}

		if (eventTop != null) {
			int positionMaxWeight = -1;
			// Removes only the first event in the day list with the chosen id, so it is not listed
			// again by setTextInfoDay.
			for (int i = 0; i < listEventModel.size(); i++) {
				if (eventTop.getId() == listEventModel.get(i).getId()) {
					positionMaxWeight = i;
					break;
				}
			}
			if (positionMaxWeight != -1) {
				if (positionMaxWeight < listEventModel.size()) {
					listEventModel.remove(positionMaxWeight);
				}
			}
		}

		// CHECK DAY DOUBLE
		boolean checkShowOnDoubleDay = true;
		if (lunarDate != null) {
			// The lookup key puts the lunar day, a two-digit month and the year side by side, for
			// example day 5, month 3, year 2015 gives "5032015". The leap flag is passed
			// separately.
			String key = String.format("%d%02d%d", lunarDate.getDay(),
					lunarDate.getMonth(), lunarDate.getYear());

			ArrayList<SolarDate> listSolar = DatabaseManager.getInstance()
					.getListSolarDateFromLunar(key, lunarDate.getLeap());
			// When one lunar date maps to more than one solar date, only the first solar date in
			// the returned list keeps the flag true. A null lunar date or a single match leaves it
			// true.
			if (listSolar.size() > 1) {
				SolarDate solarDateFirst = listSolar.get(0);
				if (solarDateFirst.getDay() == solarDate.getDay()
						&& solarDateFirst.getMonth() == solarDate.getMonth()
						&& solarDateFirst.getYear() == solarDate.getYear()) {
					checkShowOnDoubleDay = true;
				} else {
					checkShowOnDoubleDay = false;
				}
			}
		}

		// QUY TAC CHO ANH VA CHON ANH
		PhotoOfDay photoOfDay = Utils.getSpecialDay(lunarDate, sydazoDate,
				solarDate, checkShowOnDoubleDay, eventTop != null
						&& "1".equals(eventTop.getShowOnDoubleDay()));
		// Extra photos from the previous day are always removed before any new ones are added.
		llPhotoSpecialDay.removeAllViews();
		ArrayList<Rinpoche> listAnh = Utils.getRinpoche(sydazoDate);
		if (eventTop != null && !TextUtils.isEmpty(eventTop.getImageTopTitle())) {

			ArrayList<String> listImg = Utils.getImageTitle(eventTop
					.getImageTopTitle());
			// The image title must parse into exactly two parts: index 0 is the URL and index 1
			// the local name. Any other result falls back to getImage8CatTuong.
			if (listImg != null && listImg.size() == 2) {
				imageLocalName = listImg.get(1);
				imageUrl = listImg.get(0);
				Utils.displayImage(mContext, ivBackground, listImg.get(1),
						listImg.get(0));
			} else {
				getImage8CatTuong(solarDate);
			}

		} else {
			// Without a titled top event image, a photo from the first Utils.getRinpoche entry is
			// used only when getSpecialDay chose the Rinpoche type and that list is not empty.
			// Every other case uses getImage8CatTuong.
			if (photoOfDay.getTypeSet() == PhotoOfDay.TYPE_SET_BY_RINPOCHE) {// LICH AM
				if (listAnh != null && listAnh.size() > 0) {
					Rinpoche rinpoche = listAnh.get(0);
					imageLocalName = rinpoche.getLocalName();
					imageUrl = rinpoche.getImageUrl();
					Utils.displayImage(mContext, ivBackground,
							rinpoche.getLocalName(), rinpoche.getImageUrl());
				} else {
					getImage8CatTuong(solarDate);
				}
			} else// LICH DUONG
			{
				getImage8CatTuong(solarDate);
			}
		}
		// KEY OF EVENT
		if (photoOfDay != null) {
			if (eventTop != null
					&& !TextUtils.isEmpty(eventTop.getTitle())) {
				// The event title and its separator are shown together, and only when the top
				// event has a non-empty title.
				tvInfoDay.setVisibility(View.VISIBLE);
				tvInfoDay.setText(eventTop.getTitle());
				ivSeperator.setVisibility(View.VISIBLE);
			} else {
				tvInfoDay.setVisibility(View.GONE);
				ivSeperator.setVisibility(View.GONE);
			}
			int padding = width / 40;
			int textsize = Utils.pixelsToSp(mContext, width / 20);
			if (listAnh != null) {
				for (int i = 0; i < listAnh.size(); i++) {
					final Rinpoche rinpoche = listAnh.get(i);

					ImageView iv = new ImageView(mContext);
					// Each extra photo is three quarters of the width with a 802:926 aspect, for
					// example 810 by 810 * 926 / 802 = 935 pixels at width 1080.
					LinearLayout.LayoutParams paramIv = new LinearLayout.LayoutParams(
							width * 3 / 4, width * 3 / 4 * 926 / 802);
					paramIv.topMargin = padding;
					iv.setLayoutParams(paramIv);
					llPhotoSpecialDay.addView(iv);

					// A name line is added under the photo only when the name is neither null nor
					// empty. Each photo opens its own image in the full-image screen when tapped.
					if (rinpoche.getName() != null
							&& !rinpoche.getName().equals("")) {
						TextView tvName = new TextView(mContext);
						tvName.setText(rinpoche.getName());
						tvName.setTypeface(ResourceManager.getInstance().tfHeader);
						tvName.setGravity(Gravity.CENTER);
						tvName.setTextColor(Color.rgb(51, 0, 0));
						tvName.setTextSize(textsize);
						LinearLayout.LayoutParams paramTvName = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						paramTvName.topMargin = padding;
						tvName.setLayoutParams(paramTvName);
						llPhotoSpecialDay.addView(tvName);

					}

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									ShowFullImage.class);
							if (!TextUtils.isEmpty(rinpoche.getImageUrl())) {
								intent.putExtra("image_url",
										rinpoche.getImageUrl());
							}
							if (!TextUtils.isEmpty(rinpoche.getLocalName())) {
								intent.putExtra("image_local_name",
										rinpoche.getLocalName());
							}
							mContext.startActivity(intent);
						}
					});

					Utils.displayImage(mContext, iv, rinpoche.getLocalName(),
							rinpoche.getImageUrl());
				}
			}

		} else {
			// This branch matches the one above, except that the event title and separator are
			// always hidden and the name lines get no top margin.
			tvInfoDay.setVisibility(View.GONE);
			ivSeperator.setVisibility(View.GONE);

			int padding = width / 40;
			int textsize = Utils.pixelsToSp(mContext, width / 20);
			if (listAnh != null) {
				for (int i = 0; i < listAnh.size(); i++) {
					final Rinpoche rinpoche = listAnh.get(i);

					ImageView iv = new ImageView(mContext);
					LinearLayout.LayoutParams paramIv = new LinearLayout.LayoutParams(
							width * 3 / 4, width * 3 / 4 * 926 / 802);
					paramIv.topMargin = padding;
					iv.setLayoutParams(paramIv);
					llPhotoSpecialDay.addView(iv);

					if (rinpoche.getName() != null
							&& !rinpoche.getName().equals("")) {
						TextView tvName = new TextView(mContext);
						tvName.setText(rinpoche.getName());
						tvName.setTypeface(ResourceManager.getInstance().tfHeader);
						tvName.setGravity(Gravity.CENTER);
						tvName.setTextColor(Color.rgb(51, 0, 0));
						tvName.setTextSize(textsize);
						LinearLayout.LayoutParams paramTvName = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						tvName.setLayoutParams(paramTvName);
						llPhotoSpecialDay.addView(tvName);
					}

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									ShowFullImage.class);
							if (!TextUtils.isEmpty(rinpoche.getImageUrl())) {
								intent.putExtra("image_url",
										rinpoche.getImageUrl());
							}
							if (!TextUtils.isEmpty(rinpoche.getLocalName())) {
								intent.putExtra("image_local_name",
										rinpoche.getLocalName());
							}
							mContext.startActivity(intent);
						}
					});

					Utils.displayImage(mContext, iv, rinpoche.getLocalName(),
							rinpoche.getImageUrl());
				}
			}
		}

	}

	/**
	 * Chooses a built-in day image from the number of days between the given solar date and a
	 * fixed reference date. When Utils.getImageIdCatTuong returns 0, the image view and
	 * imageResourceId are left unchanged.
	 */
	private void getImage8CatTuong(SolarDate solarDate) {
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.set(Calendar.DAY_OF_MONTH, solarDate.getDay());
		// Calendar months are 0-based, so the 1-based solar month is reduced by one.
		calCurrent.set(Calendar.MONTH, solarDate.getMonth() - 1);
		calCurrent.set(Calendar.YEAR, solarDate.getYear());
		calCurrent.set(Calendar.HOUR, 0);
		calCurrent.set(Calendar.MINUTE, 0);
		calCurrent.set(Calendar.SECOND, 0);
		calCurrent.set(Calendar.MILLISECOND, 0);

		// Both calendars start from the current instant and go through the same field changes. Any
		// time part left over is therefore the same in each and cancels in the difference, for
		// example 2015-03-20 gives an index of 1 and 2015-04-18 gives 30.
		Calendar calCatTuong = Calendar.getInstance();
		calCatTuong.set(Calendar.DAY_OF_MONTH, 19);
		calCatTuong.set(Calendar.MONTH, Calendar.MARCH);
		calCatTuong.set(Calendar.YEAR, 2015);
		calCatTuong.set(Calendar.HOUR, 0);
		calCatTuong.set(Calendar.MINUTE, 0);
		calCatTuong.set(Calendar.SECOND, 0);
		calCatTuong.set(Calendar.MILLISECOND, 0);

		// Counts whole days between the two calendars after their time fields are zeroed. The
		// count is rounded, so a daylight-saving hour between them does not drop a day; an earlier
		// date gives a negative or zero index.
		int index = (int) Math.round((calCurrent.getTimeInMillis() - calCatTuong
				.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
		int imageId = Utils.getImageIdCatTuong(index);
		if (imageId != 0) {
			imageResourceId = imageId;
			ivBackground.setImageResource(imageId);
		}
	}

	/**
	 * Returns Tibetan text, relation title and English text for a pair of element names. Mixed
	 * pairs match in either order, while same-element pairs need both names equal. Matching is
	 * case-sensitive. When no pair matches, both texts stay null and the type stays 0.
	 */
	private String[] getInfoByElem(String elem1, String elem2) {
		String tibeCombi = null;
		String engCombi = null;
		int type = 0;
		// Type 0 and type 2 pick the two favourable titles, type 1 the negative elemental title,
		// and type 3 the plain negative title. For example, ("Water", "Earth") gives type 0 and
		// ("Water", "Fire") gives type 3.
		if (elem1.equals("Earth") && elem2.equals("Earth")) {
			engCombi = "This elemental combination has the energy to fulfill the wishes of an individual";
			tibeCombi = "\u0f66\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f42\u0fb2\u0f74\u0f56\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f42\u0fb2\u0f74\u0f56\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f45\u0f72\u0f0b\u0f56\u0f66\u0f58\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f56";
			type = 0;
		} else if ((elem1.equals("Earth") && elem2.equals("Water"))
				|| (elem2.equals("Earth") && elem1.equals("Water"))) {
			engCombi = "This combination has the positive energy to bring happiness";
			tibeCombi = "\u0f66\u0f0b\u0f46\u0f74\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f63\u0f44\u0f0b\u0f5a\u0f7c\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f63\u0f44\u0f0b\u0f5a\u0f7c\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f64\u0f72\u0f53\u0f0b\u0f4f\u0f74\u0f0b\u0f66\u0f90\u0fb1\u0f72\u0f51\u0f0d";
			type = 0;
		} else if ((elem1.equals("Earth") && elem2.equals("Fire"))
				|| (elem2.equals("Earth") && elem1.equals("Fire"))) {
			engCombi = "This combination has the burning energy to bring suffering";
			tibeCombi = "\u0f66\u0f0b\u0f58\u0f7a\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f66\u0fb2\u0f7a\u0f42\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f66\u0fb2\u0f7a\u0f42\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f66\u0fa1\u0f74\u0f42\u0f0b\u0f56\u0f66\u0f94\u0f63\u0f0b\u0f56\u0f66\u0f90\u0fb1\u0f7a\u0f51\u0f0d";
			type = 1;
		} else if ((elem1.equals("Earth") && elem2.equals("Wind"))
				|| (elem2.equals("Earth") && elem1.equals("Wind"))) {
			engCombi = "This elemental combination has the negative energy of exhausting one\u2019s wealth";
			tibeCombi = "\u0f66\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f58\u0f72\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f51\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f58\u0f72\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f51\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5f\u0f66\u0f0b\u0f53\u0f7c\u0f62\u0f0b\u0f60\u0f5b\u0f51\u0f0d";
			type = 1;
		} else if (elem1.equals("Water") && elem2.equals("Water")) {
			engCombi = "This elemental combination has the refined energy to strengthen extend one\u2019s life";
			tibeCombi = "\u0f46\u0f74\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f56\u0f51\u0f74\u0f51\u0f0b\u0f62\u0fa9\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f56\u0f51\u0f74\u0f51\u0f0b\u0f62\u0fa9\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5a\u0f7a\u0f0b\u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0d";
			type = 0;
		} else if ((elem1.equals("Water") && elem2.equals("Wind"))
				|| (elem2.equals("Water") && elem1.equals("Wind"))) {
			engCombi = "This negative elemental combination will cause disharmony among one\u2019s loved ones";
			tibeCombi = "\u0f46\u0f74\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f58\u0f72\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f58\u0f72\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f42\u0f49\u0f7a\u0f53\u0f0b\u0f56\u0f64\u0f7a\u0f66\u0f0b\u0f60\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			type = 1;
		} else if (elem1.equals("Fire") && elem2.equals("Fire")) {
			engCombi = "This elemental combination leads to gain of wealth and prosperity";
			tibeCombi = "\u0f58\u0f7a\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f60\u0f55\u0f7a\u0f63\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f5f\u0f66\u0f0b\u0f42\u0f7c\u0f66\u0f0b\u0f62\u0f99\u0f7a\u0f51\u0f0d";
			type = 2;
		} else if ((elem1.equals("Fire") && elem2.equals("Wind"))
				|| (elem2.equals("Fire") && elem1.equals("Wind"))) {
			engCombi = "This elemental combination has the energy to bring auspiciousness";
			tibeCombi = "\u0f58\u0f7a\u0f0b\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f66\u0f9f\u0f7c\u0f56\u0f66\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f56\u0f40\u0fb2\u0f72\u0f66\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			type = 2;
		} else if ((elem1.equals("Fire") && elem2.equals("Water"))
				|| (elem2.equals("Fire") && elem1.equals("Water"))) {
			engCombi = "This elemental combination may lead to one\u2019s death";
			tibeCombi = "\u0f58\u0f7a\u0f0b\u0f46\u0f74\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f60\u0f46\u0f72\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d \u0f60\u0f46\u0f72\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f66\u0fb2\u0f7c\u0f42\u0f0b\u0f60\u0f55\u0fb2\u0f7c\u0f42\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d";
			type = 3;
		} else if (elem1.equals("Wind") && elem2.equals("Wind")) {
			engCombi = "This combination has the sublime energy to fulfill one\u2019s wishes";
			tibeCombi = "\u0f62\u0fb3\u0f74\u0f44\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f51\u0f0b\u0f54\u0f0b\u0f55\u0f74\u0f53\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0d\u0f55\u0f74\u0f53\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0f66\u0f0b\u0f56\u0f66\u0f58\u0f0b\u0f58\u0fb1\u0f74\u0f62\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f56\u0f0d";
			type = 2;
		}
		// the relation title follows the combination type
		String title = type == 0 ? "Auspicious Element Combination"
				: type == 1 ? "Negative Elemental Combination"
						: type == 2 ? "Positive Element Combination"
								: "Negative Combination";
		return new String[] { tibeCombi, title, engCombi };
	}

	/**
	 * The dialog is created once, on the first call, with rlContent as its content. Later calls
	 * show the same dialog again with whatever the views hold at that time.
	 */
	public void show() {
		if (mDialog == null) {
			mDialog = new Dialog(
					mContext,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.setContentView(rlContent);
			mDialog.getWindow().setWindowAnimations(
					android.R.style.Animation_Dialog);
		}
		mDialog.show();

	}

	/**
	 * Dismisses only a dialog that is showing. The dialog object is kept, so a later show reuses
	 * it without building views again.
	 */
	public void hide() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Compresses a bitmap into a file on a background thread. The file path is the image name
	 * exactly as given.
	 */
	public static class SaveImageAsyncTask extends AsyncTask<Void, Void, Void> {
		Context context;
		String imageName;
		Bitmap bitmap;

		public SaveImageAsyncTask(Context context, String imageName,
				Bitmap bitmap) {
			this.context = context;
			this.imageName = imageName;
			this.bitmap = bitmap;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Names of three characters or fewer are skipped, because the last three characters
			// are read as the file extension further down.
			if (TextUtils.isEmpty(imageName) || imageName.length() <= 3) {
				return null;
			}
			OutputStream fOut = null;
			try {
				Log.e("DetailDay", "======> start save image: " + imageName);
				if (context != null) {
					// Makes sure a "Photo" folder exists under the app's files directory. The
					// stream itself is opened on imageName.
					File file = new File(context.getFilesDir()
							.getAbsolutePath() + File.separator + "Photo");
					if (!file.exists()) {
						boolean result = file.mkdirs();
						Log.e("DetailDay", "======> result create folder: "
								+ result);
					}
					fOut = new FileOutputStream(imageName);
					// A "jpg" ending, in any letter case, selects JPEG at quality 60. Any other
					// ending writes PNG, a lossless format for which Android ignores the quality
					// value.
					if ("jpg".equalsIgnoreCase(imageName.substring(
							imageName.length() - 3, imageName.length()))) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
					} else {
						bitmap.compress(Bitmap.CompressFormat.PNG, 60, fOut);
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

	}

}
