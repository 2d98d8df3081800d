/*
 * Shows one month as a header image, a BoardMonth day grid, and a pull-to-refresh list of the
 * month's special days, with a transparent overlay under the grid that opens the list. displayInfo
 * starts GetAllSpecialDaysTask, which loads special days off the UI thread. When the task
 * finishes, it counts them per day for the grid, rebuilds the list adapter and updates the header
 * through HeaderDelegate. Grid events arrive through the BoardDelegate callbacks.
 * displaySpecialDaysInMonth slides the list up over the grid and hidenSpecialDaysInMonth slides it
 * back, while the static Header.displaySpecialDays flag is set before each headerDelegate
 * notification.
 */
package com.synerex.tibetancalendar.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sydazo.android.calendar.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerex.tibetancalendar.adapter.SpecialDayAdapter;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.SpecialDayInfo;
import com.synerex.tibetancalendar.delegate.BoardDelegate;
import com.synerex.tibetancalendar.delegate.CalendarMonthDelegate;
import com.synerex.tibetancalendar.delegate.HeaderDelegate;
import com.synerex.tibetancalendar.engine.DateConvert;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.popup.DetailDay;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.SydazoDBManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.TimeUtils;
import com.synerex.tibetancalendar.view.BoardMonth;
import com.synerex.tibetancalendar.view.Header;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarMonth extends RelativeLayout implements BoardDelegate{
	private HeaderDelegate headerDelegate;
	private Context mContext;
	private ImageView ivBoardHeader;
	private int BoardSize = 0;
	private BoardMonth boardMonth;
	private PullToRefreshListView list_specials_days;
	private SpecialDayAdapter specialDaysAdapter;
	private int width, height;

	private final int TV_MONTH_ID = 1;
	private final int TV_MONTH_ELEM = 2;
	/**
	 * Only this id and IV_HEADER_BOARD_ID are used, as targets of RelativeLayout.BELOW rules
	 * placing the list and the overlay under the grid and the grid under the header.
	 */
	private final int RL_BOARD_ID = 3;
	private final int TV_INFO_DAY = 4;
	private final int IV_HEADER_BOARD_ID = 5;

	private CalendarMonthDelegate delegate;
	private ArrayList<SpecialDayInfo> arr_special_days_in_month = new ArrayList<SpecialDayInfo>();
	private RelativeLayout ivPatternMonth;

	private boolean loading = true;
	private int previousTotalSong = 0;
	private int currentPageSong = 0;

	// Number of special days per "day/month/year" key, shown on the board
	HashMap<String, Integer> mapEventModel = new HashMap<String, Integer>();

	public BoardMonth getBoardMonth() {
		return boardMonth;
	}

	public CalendarMonth(Context context, int mWidth, int mHeight,
			CalendarMonthDelegate mDelegate, HeaderDelegate header) {
		super(context);
		this.mContext = context;
		this.width = mWidth;
		this.height = mHeight;

		// Both branches give the screen width rounded down to a multiple of 7, plus 1. For
		// example, a width of 1080 gives 1080 - 2 + 1 = 1079, so the grid splits into seven equal
		// columns.
		if (ResourceManager.getInstance().screenWidth % 7 == 0) {
			BoardSize = ResourceManager.getInstance().screenWidth + 1;
		} else {
			BoardSize = ResourceManager.getInstance().screenWidth
					- (ResourceManager.getInstance().screenWidth) % 7 + 1;
		}

		this.headerDelegate = header;
		initUI();
		displayInfo();

		// The delegate is set after displayInfo has started the task, and the task's completion
		// never reads it; only the listeners and onSelectDay use it, and they run later.
		this.delegate = mDelegate;
	}

	private void initUI() {

		ivBoardHeader = new ImageView(mContext);
		ivBoardHeader.setBackgroundResource(R.drawable.iv_board_header);
		ivBoardHeader.setId(IV_HEADER_BOARD_ID);
		// The header keeps a 1242:168 aspect ratio with integer division; a width of 1080 gives a
		// height of 146.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, width * 168 / 1242);
		// Integer steps give about a thirty-sixth of the screen height; 1920 gives 3840 / 8 = 480,
		// then 480 / 9 = 53.
		layoutParams.topMargin = ResourceManager.getInstance().screenHeight * 2 / 8 / 9;
		ivBoardHeader.setLayoutParams(layoutParams);
		this.addView(ivBoardHeader);

		boardMonth = new BoardMonth(mContext, BoardSize, BoardSize, this);
		boardMonth.setId(RL_BOARD_ID);
		// The grid is square in width but shorter by one seventh of the width; with width 1080 and
		// BoardSize 1079, its height is 1079 - 154 = 925.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				BoardSize, BoardSize - width / 7);
		params2.addRule(RelativeLayout.BELOW, ivBoardHeader.getId());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		boardMonth.setLayoutParams(params2);
		this.addView(boardMonth);

		list_specials_days = new PullToRefreshListView(mContext);
		LayoutParams idLL_Item = new LayoutParams(width, height);
		idLL_Item.addRule(RelativeLayout.BELOW, RL_BOARD_ID);
		list_specials_days.setLayoutParams(idLL_Item);
		this.addView(list_specials_days);

		// A pull on the list asks the month delegate to collapse the special-day list.
		list_specials_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				delegate.onhideSpecialDay();
			}
		});

		list_specials_days.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While the header is visible the list is collapsed, so move events are consumed
				// to stop it scrolling; once it is expanded, moves pass through.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (ivBoardHeader.getVisibility() == View.VISIBLE) {
						return true;
					} else {
						return false;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}
				return false;

			}
		});

		list_specials_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) 
					{
						// Taps within 1500 ms of the last one are dropped; mLastClickTime is
						// shared with onPickDay, so both paths debounce each other.
						if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
							return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();

						// List positions run one ahead of the data list, so position 1 reads
						// element 0.
						SpecialDayInfo specialDayInfo = arr_special_days_in_month
								.get(position - 1);

						int day = specialDayInfo.getDayOfMonth();
						String month_year = specialDayInfo.getMonth_year();
						// month_year holds "month/year": index 0 is the month and index 1 is the
						// year, and a string without "/" makes the [1] lookup throw.
						int month = Integer.parseInt(month_year.split("/")[0]);
						int year = Integer.parseInt(month_year.split("/")[1]);

						SolarDate solarDate = new SolarDate(year, month, day,0,0,0);

						showDetailDay(solarDate);

					}
				});

		// The overlay is a transparent, clickable layer under the grid that turns a tap into
		// opening the special-day list.
		ivPatternMonth = new RelativeLayout(mContext);
		ivPatternMonth.setVisibility(GONE);
		ivPatternMonth.bringToFront();
		ivPatternMonth.setBackgroundColor(Color.TRANSPARENT);
		ivPatternMonth.setClickable(true);
		ivPatternMonth.setEnabled(true);
		ivPatternMonth.setFocusable(true);
		ivPatternMonth.setFocusableInTouchMode(true);
		// Its height is what remains after the header and the grid; with width 1080 that is height
		// - 146 - 925.
		LayoutParams idLL_PatternMonth = new LayoutParams(width,
				height - (width * 168 / 1242) - (BoardSize - width / 7));
		idLL_PatternMonth.addRule(RelativeLayout.BELOW, RL_BOARD_ID);
		ivPatternMonth.setLayoutParams(idLL_PatternMonth);
		this.addView(ivPatternMonth);
		ivPatternMonth.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_UP acts. When the header is visible it sets the shared flag and asks
				// the header to open the list; otherwise the event is consumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (ivBoardHeader.getVisibility() == View.VISIBLE) {

						Header.displaySpecialDays = true;
						headerDelegate
								.onClickSpecialDaysInMonth(Header.displaySpecialDays);
					} else {
						return true;
					}
				}
				return false;
			}
		});

	}

	private long mLastClickTime;

	/**
	 * Converts the solar date to lunar and looks up the stored record by the formatted date
	 * string. It then shows a DetailDay popup and fills it only after show().
	 */
	public void showDetailDay(SolarDate solarDate) {

		LunarDate lunarDate = DateConvert.getInstance().exchangeSolar2Lunar(
				solarDate);
		String dateFormatted = TimeUtils.getDateFormatted(solarDate);

		// Get Sydazo Info
		SydazoDate tibetanDate = SydazoDBManager.getInstance()
				.queryInfoByDate(dateFormatted);

		DetailDay detailDay = new DetailDay(mContext,
				ResourceManager.getInstance().screenWidth,
				ResourceManager.getInstance().screenHeight, this,
				headerDelegate);
		detailDay.show();
		detailDay.displayInfo(lunarDate, solarDate, tibetanDate);

	}

	@Override
	public void onSwipeBottomToTop() {
		// A swipe up does nothing when the month has no special days or when the list is already
		// expanded (header hidden).
		if (arr_special_days_in_month.size() == 0) {
			return;
		}
		if (ivBoardHeader.getVisibility() == View.VISIBLE) {
			Header.displaySpecialDays = true;
			headerDelegate.onClickSpecialDaysInMonth(Header.displaySpecialDays);
		}
	}

	public ArrayList<SpecialDayInfo> getArrSpecialDaysInMonth() {
		return arr_special_days_in_month;
	}

	public RelativeLayout getIvPatternMonth() {
		return this.ivPatternMonth;
	}

	public void displayInfo() {
		headerDelegate.checkCurrentDay();

		// A new list replaces the old one before the task starts, so the task fills the new list
		// and an earlier task keeps filling its own.
		arr_special_days_in_month = new ArrayList<SpecialDayInfo>();

		 // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets a
		 // newer load start without waiting for an older one.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		 {
		 new
		 GetAllSpecialDaysTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }else{
		 new GetAllSpecialDaysTask().execute();
          }

	}

	@Override
	public void onSelectDay() {
		// Reloads this month's data first, then tells the month delegate the selected day changed.
		displayInfo();
		delegate.onChangeDay();
	}

	@Override
	public void onPickDay() {

		// Uses the same 1500 ms guard as list taps. This popup is filled through the no-argument
		// displayInfo instead of an explicit date.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		DetailDay detailDay = new DetailDay(mContext,
				ResourceManager.getInstance().screenWidth,
				ResourceManager.getInstance().screenHeight, this,
				headerDelegate);
		detailDay.show();
		detailDay.displayInfo();

	}

	/**
	 * The field initializer captures the list that is current when the task is constructed, and
	 * the task fills and later compares against that list.
	 */
	public class GetAllSpecialDaysTask extends AsyncTask<Void, Void, Void> {
		private final ArrayList<SpecialDayInfo> days = arr_special_days_in_month;

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a worker thread and appends whatever DataManager currently returns for the
			// month.
			days.addAll(DataManager.getInstance()
					.getSpecialDaysOfMonth());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A later displayInfo replaced the list: its own task shows the new one.
			if (days != arr_special_days_in_month) {
				return;
			}

			// Rebuilds the count per "day/month/year" key. Two entries for day 5 of the same month
			// give that key the value 2.
			mapEventModel.clear();

			for (SpecialDayInfo tmp : arr_special_days_in_month) {
				String tmpStr = tmp.getDayOfMonth() + "/" + tmp.getMonth_year();
				if (mapEventModel.containsKey(tmpStr)) {
					mapEventModel.put(tmpStr, mapEventModel.get(tmpStr) + 1);
				} else
					mapEventModel.put(tmpStr, 1);
			}

			boardMonth.setHashMap(mapEventModel);
			boardMonth.invalidate();

			// A fresh adapter is built over the current list each time the load completes.
			specialDaysAdapter = null;
			specialDaysAdapter = new SpecialDayAdapter(mContext,
					arr_special_days_in_month, width);
			list_specials_days.setAdapter(specialDaysAdapter);

			boolean isSetBackgroundRed = false;
			// The header and footer are drawn red only when getDayInWeek() returns 7.
			if (DataManager.getInstance().solarDate.getDayInWeek() - 1 == 6) {
				isSetBackgroundRed = true;
			}
			headerDelegate.setBackgroundHeaderAndFooter(isSetBackgroundRed);
			headerDelegate.onShowTitleWhenChangeDay();

			// With no special days, the header button and the overlay are hidden so the list
			// cannot be opened.
			if (arr_special_days_in_month.size() == 0) {
				headerDelegate.hideBtnSPecialDaysInMonth();
				ivPatternMonth.setVisibility(View.GONE);
			} else {
				headerDelegate.showBtnSPecialDaysInMonth();
				ivPatternMonth.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Waits 500 ms off the UI thread, then collapses the list through the header and ends the
	 * pull-to-refresh state.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The shared flag is cleared before the header is notified, so the header reads the
			// collapsed state.
			Header.displaySpecialDays = false;
			headerDelegate
					.onClickSpecialDaysInMonth(Header.displaySpecialDays);
			list_specials_days.onRefreshComplete();

			super.onPostExecute(result);
		}

	}

	public void displaySpecialDaysInMonth() {

		// At start, the header, grid and overlay are hidden, so the list jumps to the top of the
		// layout. Starting the motion at its old top offset makes it appear to slide up from where
		// it was.
		Animation ani = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				(float) list_specials_days.getTop(),
				TranslateAnimation.ABSOLUTE, 0f);
		ani.setDuration(500);

		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ivBoardHeader.setVisibility(View.GONE);
				boardMonth.setVisibility(View.GONE);
				ivPatternMonth.setVisibility(View.GONE);
				list_specials_days.setScrollContainer(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		list_specials_days.setAnimation(ani);
		list_specials_days.startAnimation(ani);

	}

	public void hidenSpecialDaysInMonth() {

		// The list moves down from its place to the grid's bottom edge, and then the hidden views
		// return. Because the animation does not fill after, the list snaps back under the grid.
		Animation chartMonthInfoAni = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, boardMonth.getTop() + BoardSize
						- width / 7);
		chartMonthInfoAni.setDuration(300);

		chartMonthInfoAni.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivBoardHeader.setVisibility(View.VISIBLE);
				boardMonth.setVisibility(View.VISIBLE);

				// The overlay returns only when there are special days to open, matching the rule
				// used after loading.
				if ((arr_special_days_in_month.size() == 0)) {
					ivPatternMonth.setVisibility(View.GONE);
				} else {
					ivPatternMonth.setVisibility(View.VISIBLE);
				}

				// Scroll-container mode is turned off again once the list sits back under the
				// grid.
				list_specials_days.setScrollContainer(false);
			}
		});

		list_specials_days.setAnimation(chartMonthInfoAni);
		list_specials_days.startAnimation(chartMonthInfoAni);

	}

}
