/*
 * Lets the user pick a date on either of two three-wheel pickers, solar and lunar, keeps both
 * pickers in step, and shows the elements, animals and gender icons for the chosen day, month and
 * year. Finishing a scroll on a solar wheel builds a SolarDate from the wheel indices and runs
 * solarChange. That method converts the date with DateConvert, moves all six wheels, rebuilds the
 * lunar month wheel for that year's leap month and fills the info panel. Finishing a scroll on a
 * lunar wheel decodes the month index into a month number and leap flag through currentMonthLeap
 * and runs lunarChange, which finds the solar date through DataManager or, when there is none,
 * warns the user and moves the day wheel. Both paths end by handing the solar date to the
 * delegate, and currentMonthLeap must describe the month wheel on screen whenever a lunar wheel is
 * read.
 */
package com.synerex.tibetancalendar.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.delegate.CalendarConvertDelegate;
import com.synerex.tibetancalendar.engine.DateConvert;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.SydazoDBManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.TimeUtils;
import com.synerex.tibetancalendar.utils.Utils;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CalendarConvert extends RelativeLayout {
    private final String maleCode = "♂";
    private final String fermaleCode = "♀";

    /**
     * View IDs for the children. RelativeLayout rules such as RIGHT_OF and BELOW find their
     * anchors by these numbers, so each must stay positive and distinct from its siblings' IDs.
     */
    private final int WHEEL_LEFT_SL_ID = 2;
    private final int WHEEL_RIGHT_SL_ID = 3;
    private final int WHEEL_CENTER_SL_ID = 4;
    private final int WHEEL_SL_ID = 5;

    /**
     * restoreLayoutparamForElem anchors the English element views below the Tibetan ones by these
     * constants rather than by getId(), so they must match the IDs given in initUI.
     */
    private final int TV_DAYELEM_ID = 10;
    private final int TV_TIBE_DAY_ELE_ID = 11;
    private final int TV_MONTHELEM_ID = 12;
    private final int TV_TIBE_MONTH_ELE_ID = 13;
    private final int TV_YEARELEM_ID = 14;
    private final int TV_TIBE_YEAR_ELE_ID = 15;
    private final int TV_VIEW2_ID = 18;
    private final int TV_VIEW3_ID = 19;
    private final int TV_VIEW4_ID = 20;
    private final int TV_SOLAR_ID = 24;
    private final int TV_LUNAR_ID = 25;
    private final int WHEEL_LN_ID = 26;
    private final int WHEEL_LEFT_LN_ID = 27;
    private final int WHEEL_RIGHT_LN_ID = 28;
    private final int WHEEL_CENTER_LN_ID = 29;

    /**
     * Solar day, month and year wheels, left to right. The current index is the value minus 1, or
     * the year minus 1901.
     */
    private WheelView wheelLeftSolar;
    private WheelView wheelCenterSolar;
    private WheelView wheelRightSolar;

    /**
     * Lunar day, month and year wheels. The year index is the year minus 1901, and the month index
     * depends on currentMonthLeap.
     */
    private WheelView wheelLeftLunar;
    private WheelView wheelCenterLunar;
    private WheelView wheelRightLunar;

    private TextView tvTibeDayEle;
    private TextView tvDayElem;
    private TextView tvMonthElem;
    private TextView tvTibeMonthElem;
    private TextView tvTibeYearElem;
    private TextView tvYearElem;

    private ImageView imgGenderYear;
    private ImageView imgGenderMonth;

    /**
     * Leap month number of the year the lunar month wheel was last built for, as returned by
     * Utils.getMonthLeap; -1 means a 12 entry wheel. onWheelLunarChange decodes the month index
     * with it, so it must change whenever the month adapter is rebuilt.
     */
    private int currentMonthLeap;

    /**
     * Solar date last shown on both pickers. lunarChange leaves it unchanged when the lunar date
     * has no solar match.
     */
    private SolarDate curSolarDate;

    private Context mContext;
    /**
     * Pixel size given by the caller. Every child dimension, margin and text size is a fraction of
     * width, while height sets only the info panel height and the wheel text size.
     */
    private int width;
    private int height;

    /**
     * Receives the solar date after each successful sync, from both solarChange and lunarChange.
     */
    private CalendarConvertDelegate delegate;

    public CalendarConvert(Context context, int width, int height, CalendarConvertDelegate delegate) {
        super(context);
        this.mContext = context;
        this.width = width;
        this.height = height;
        // Builds all views first, since the adapter calls below and handleWheelScollEvent use the
        // wheel fields that initUI assigns.
        initUI();

        // Must be set before the solarChange call at the end of the constructor, because that call
        // runs delegate.onWheelChange.
        this.delegate = delegate;

        // The day wheel always lists 1 to 31 whatever the month, and the year wheel lists 1901 to
        // 2099, so index 0 is year 1901.
        wheelLeftSolar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 31, 0));
        wheelCenterSolar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 12, 0));
        wheelRightSolar.setViewAdapter(new NumberArrayAdapter(mContext, 1901, 2099, 0));

        // The lunar month wheel starts with 13 entries. solarChange below replaces it with a 12 or
        // 13 entry adapter for the selected year.
        wheelLeftLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 30, 0));
        wheelCenterLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 13, 0));
        // Labels run 2028 to 2226, but the code maps index i to year 1901 + i, so each label is
        // 127 above the stored year. For example, index 123 shows 2151 and is read as 2024.
        wheelRightLunar.setViewAdapter(new NumberArrayAdapter(mContext, 2028, 2226, 0));

        handleWheelScollEvent();
        // Shows the date held by DataManager. This also fills the info panel and notifies the
        // delegate once during construction.
        solarChange(DataManager.getInstance().solarDate);
    }

    /**
     * Returns the solar date of the last completed sync.
     */
    public SolarDate getCurSolarDate() {
        return curSolarDate;
    }

    /**
     * Each wheel reacts only when its scroll finishes, so positions passed during a fling trigger
     * no conversion or database query.
     */
    private void handleWheelScollEvent() {
        wheelLeftSolar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSolarChange();
            }
        });

        wheelCenterSolar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSolarChange();
            }
        });

        wheelRightSolar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSolarChange();
            }
        });

        // The lunar wheels go through onWheelLunarChange, which decodes the month index before
        // lunarChange runs.
        wheelLeftLunar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelLunarChange();
            }
        });

        wheelCenterLunar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelLunarChange();
            }
        });

        wheelRightLunar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelLunarChange();
            }
        });
    }

    private void initUI() {
        // A 5 dp gap between each title and its picker frame.
        int paddingTopWheel = Utils.convertDpToPixel(5, mContext);

        TextView tvView1 = new TextView(mContext);
        tvView1.setId(TV_SOLAR_ID);
        tvView1.setTypeface(Typeface.DEFAULT_BOLD);
        tvView1.setTextColor(Color.rgb(159, 4, 20));
        // Title size is a fourteenth of the width in pixels, passed through Utils.pixelsToSp. With
        // width 1080 that is 77 px.
        tvView1.setTextSize(Utils.pixelsToSp(mContext, width / 14));
        tvView1.setText("Solar");
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvView1.setLayoutParams(params11);
        addView(tvView1);

        int paddingTV = Utils.convertDpToPixel(10, mContext);

        RelativeLayout relSl = new RelativeLayout(mContext);
        relSl.setBackgroundResource(R.drawable.picker_bgr);
        relSl.setId(WHEEL_SL_ID);
        // The frame is three fifths of the width, which fits exactly three wheels of width / 5
        // side by side, and it is as tall as a wheel plus 10 dp. With width 1080 that is 648 by
        // 378 px plus the padding.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(3 * width / 5, width * 14 / 40 + paddingTV);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.addRule(RelativeLayout.BELOW, tvView1.getId());
        params1.topMargin = paddingTopWheel;
        relSl.setLayoutParams(params1);
        addView(relSl);

        RelativeLayout rlNeddleL11 = new RelativeLayout(mContext);
        rlNeddleL11.setBackgroundResource(R.drawable.picker_red);
        // A band one fifth of the wheel height, centered behind the wheels. It is added before
        // them, so RelativeLayout draws it underneath. With width 1080 the band is 378 / 5 = 75
        // px.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 14 / 40 / 5);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        rlNeddleL11.setLayoutParams(params2);
        relSl.addView(rlNeddleL11);

        wheelLeftSolar = new WheelView(mContext);
        wheelLeftSolar.setId(WHEEL_LEFT_SL_ID);
        RelativeLayout.LayoutParams paramWheel1 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        paramWheel1.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelLeftSolar.setLayoutParams(paramWheel1);
        relSl.addView(wheelLeftSolar);

        wheelCenterSolar = new WheelView(mContext);
        wheelCenterSolar.setId(WHEEL_CENTER_SL_ID);
        RelativeLayout.LayoutParams paramWheel2 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        // The center and right wheels are chained by RIGHT_OF to the previous wheel's ID, so each
        // wheel must get its ID before the next wheel's rules are built.
        paramWheel2.addRule(RelativeLayout.RIGHT_OF, wheelLeftSolar.getId());
        paramWheel2.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelCenterSolar.setLayoutParams(paramWheel2);
        relSl.addView(wheelCenterSolar);

        wheelRightSolar = new WheelView(mContext);
        wheelRightSolar.setId(WHEEL_RIGHT_SL_ID);
        RelativeLayout.LayoutParams paramWheel3 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        paramWheel3.addRule(RelativeLayout.RIGHT_OF, wheelCenterSolar.getId());
        paramWheel3.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelRightSolar.setLayoutParams(paramWheel3);
        relSl.addView(wheelRightSolar);


        TextView tvView = new TextView(mContext);
        tvView.setId(TV_LUNAR_ID);

        tvView.setTypeface(Typeface.DEFAULT_BOLD);
        tvView.setTextColor(Color.rgb(159, 4, 20));
        tvView.setTextSize(Utils.pixelsToSp(mContext, width / 14));
        tvView.setText("Lunar");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The Lunar title sits below the solar frame, which places the lunar picker under the
        // solar one.
        params.addRule(RelativeLayout.BELOW, relSl.getId());
        tvView.setLayoutParams(params);
        addView(tvView);

        RelativeLayout relLn = new RelativeLayout(mContext);
        relLn.setBackgroundResource(R.drawable.picker_bgr);
        relLn.setId(WHEEL_LN_ID);
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(3 * width / 5, width * 14 / 40 + paddingTV);
        params21.addRule(RelativeLayout.CENTER_IN_PARENT);
        params21.addRule(RelativeLayout.BELOW, tvView.getId());
        params21.topMargin = paddingTopWheel;
        relLn.setLayoutParams(params21);
        addView(relLn);

        RelativeLayout rlNeddle1 = new RelativeLayout(mContext);
        rlNeddle1.setBackgroundResource(R.drawable.picker_red);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 14 / 40 / 5);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        rlNeddle1.setLayoutParams(params3);
        relLn.addView(rlNeddle1);

        wheelLeftLunar = new WheelView(mContext);
        wheelLeftLunar.setId(WHEEL_LEFT_LN_ID);
        RelativeLayout.LayoutParams paramLunar1 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        paramLunar1.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelLeftLunar.setLayoutParams(paramLunar1);
        relLn.addView(wheelLeftLunar);

        wheelCenterLunar = new WheelView(mContext);
        wheelCenterLunar.setId(WHEEL_CENTER_LN_ID);
        RelativeLayout.LayoutParams paramLunar2 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        paramLunar2.addRule(RelativeLayout.RIGHT_OF, wheelLeftLunar.getId());
        paramLunar2.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelCenterLunar.setLayoutParams(paramLunar2);
        relLn.addView(wheelCenterLunar);

        wheelRightLunar = new WheelView(mContext);
        wheelRightLunar.setId(WHEEL_RIGHT_LN_ID);
        RelativeLayout.LayoutParams paramLunar3 = new RelativeLayout.LayoutParams(width / 5, width * 14 / 40);
        paramLunar3.addRule(RelativeLayout.RIGHT_OF, wheelCenterLunar.getId());
        paramLunar3.addRule(RelativeLayout.CENTER_VERTICAL);
        wheelRightLunar.setLayoutParams(paramLunar3);
        relLn.addView(wheelRightLunar);

        RelativeLayout layoutInfo = new RelativeLayout(mContext);
        // The info panel is pinned to the bottom. Its height is computed in integers as height / 4
        // first, then times 5 / 6; with height 1920 that is 480, then 400 px.
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(width, height / 4 * 5 / 6);
        params12.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutInfo.setLayoutParams(params12);
        addView(layoutInfo);


        layoutInfo.setBackgroundResource(R.drawable.info_convert_day);

        TextView tvV2 = new TextView(mContext);
        tvV2.setGravity(Gravity.CENTER_HORIZONTAL);
        tvV2.setTypeface(ResourceManager.getInstance().tfLobster);
        tvV2.setTextColor(Color.rgb(137, 108, 36));
        tvV2.setId(TV_VIEW2_ID);
        tvV2.setText("Date");
        tvV2.setTextSize(Utils.pixelsToSp(mContext, width / 18));
        // Three header columns, each a third of the width, placed left to right by RIGHT_OF.
        RelativeLayout.LayoutParams paramTvV2 = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        paramTvV2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramTvV2.topMargin = width / 28;
        tvV2.setLayoutParams(paramTvV2);
        layoutInfo.addView(tvV2);

        TextView tvV3 = new TextView(mContext);
        tvV3.setGravity(Gravity.CENTER_HORIZONTAL);
        tvV3.setTextColor(Color.rgb(137, 108, 36));
        tvV3.setTypeface(ResourceManager.getInstance().tfLobster);
        tvV3.setId(TV_VIEW3_ID);
        tvV3.setText("Month");
        tvV3.setTextSize(Utils.pixelsToSp(mContext, width / 18));
        RelativeLayout.LayoutParams paramTvV3 = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        paramTvV3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramTvV3.addRule(RelativeLayout.RIGHT_OF, tvV2.getId());
        paramTvV3.topMargin = width / 28;
        tvV3.setLayoutParams(paramTvV3);
        layoutInfo.addView(tvV3);

        TextView tvV4 = new TextView(mContext);
        tvV4.setGravity(Gravity.CENTER_HORIZONTAL);
        tvV4.setTextColor(Color.rgb(137, 108, 36));
        tvV4.setTypeface(ResourceManager.getInstance().tfLobster);
        tvV4.setId(TV_VIEW4_ID);
        tvV4.setText("Year");
        tvV4.setTextSize(Utils.pixelsToSp(mContext, width / 18));
        RelativeLayout.LayoutParams paramTvV4 = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        paramTvV4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramTvV4.addRule(RelativeLayout.RIGHT_OF, tvV3.getId());
        paramTvV4.topMargin = width / 28;
        tvV4.setLayoutParams(paramTvV4);
        layoutInfo.addView(tvV4);

        RelativeLayout layoutDay = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramLayoutDay = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        // Each value column starts width / 9 from the panel top, below the headers, which start at
        // width / 28.
        paramLayoutDay.topMargin = width / 9;
        layoutDay.setLayoutParams(paramLayoutDay);
        layoutInfo.addView(layoutDay);

        tvTibeDayEle = new TextView(mContext);
        tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
        tvTibeDayEle.setTextColor(Color.rgb(51, 0, 0));
        tvTibeDayEle.setTextSize(Utils.pixelsToSp(mContext, width / 21));
        tvTibeDayEle.setGravity(Gravity.CENTER);
        tvTibeDayEle.setId(TV_TIBE_DAY_ELE_ID);
        // Placeholder text. The constructor's solarChange call runs displayInfo, which overwrites
        // these values during construction.
        tvTibeDayEle.setText("Water - Water");
        RelativeLayout.LayoutParams paramDayTibet = new RelativeLayout.LayoutParams(width / 3, width / 12);
        tvTibeDayEle.setLayoutParams(paramDayTibet);
        layoutDay.addView(tvTibeDayEle);

        tvDayElem = new TextView(mContext);
        tvDayElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
        tvDayElem.setTextColor(Color.rgb(51, 0, 0));
        tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
        tvDayElem.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDayElem.setId(TV_DAYELEM_ID);
        tvDayElem.setText("Water");
        RelativeLayout.LayoutParams paramDay = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramDay.addRule(RelativeLayout.BELOW, tvTibeDayEle.getId());
        tvDayElem.setLayoutParams(paramDay);
        layoutDay.addView(tvDayElem);

        RelativeLayout mainLayoutMonth = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramMonth = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        // Value columns anchor to the header views in the same panel, so the month values line up
        // under Month and the year values under Year.
        paramMonth.addRule(RelativeLayout.RIGHT_OF, tvV2.getId());
        paramMonth.topMargin = width / 9;
        mainLayoutMonth.setLayoutParams(paramMonth);
        layoutInfo.addView(mainLayoutMonth);

        tvTibeMonthElem = new TextView(mContext);
        tvTibeMonthElem.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
        tvTibeMonthElem.setTextColor(Color.rgb(51, 0, 0));
        tvTibeMonthElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
        tvTibeMonthElem.setGravity(Gravity.CENTER);
        tvTibeMonthElem.setId(TV_TIBE_MONTH_ELE_ID);
        tvTibeMonthElem.setText("Earth");
        RelativeLayout.LayoutParams paramMonthTibe = new RelativeLayout.LayoutParams(width / 3, width / 12);
        tvTibeMonthElem.setLayoutParams(paramMonthTibe);
        mainLayoutMonth.addView(tvTibeMonthElem);

        tvMonthElem = new TextView(mContext);
        tvMonthElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
        tvMonthElem.setTextColor(Color.rgb(51, 0, 0));
        tvMonthElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
        tvMonthElem.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMonthElem.setId(TV_MONTHELEM_ID);
        tvMonthElem.setText("Sheep");
        RelativeLayout.LayoutParams paramMonthE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramMonthE.addRule(RelativeLayout.BELOW, tvTibeMonthElem.getId());
        tvMonthElem.setLayoutParams(paramMonthE);
        mainLayoutMonth.addView(tvMonthElem);

        imgGenderMonth = new ImageView(mContext);

        // Gender icon, a square of width / 21, pinned near the column's top right corner.
        // displayInfo sets its image.
        RelativeLayout.LayoutParams paramGenderMonth = new RelativeLayout.LayoutParams(width / 21, width / 21);
        paramGenderMonth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramGenderMonth.rightMargin = width / 50;
        paramGenderMonth.topMargin = width / 35;
        imgGenderMonth.setLayoutParams(paramGenderMonth);
        mainLayoutMonth.addView(imgGenderMonth);

        RelativeLayout mainLayoutYear = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramYear = new RelativeLayout.LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        paramYear.addRule(RelativeLayout.RIGHT_OF, tvV3.getId());
        paramYear.topMargin = width / 9;
        mainLayoutYear.setLayoutParams(paramYear);
        layoutInfo.addView(mainLayoutYear);

        tvTibeYearElem = new TextView(mContext);
        tvTibeYearElem.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
        tvTibeYearElem.setTextColor(Color.rgb(51, 0, 0));
        tvTibeYearElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
        tvTibeYearElem.setGravity(Gravity.CENTER);
        tvTibeYearElem.setId(TV_TIBE_YEAR_ELE_ID);
        tvTibeYearElem.setText("Water");

        RelativeLayout.LayoutParams paramYearTibet = new RelativeLayout.LayoutParams(width / 3, width / 12);
        paramYearTibet.addRule(RelativeLayout.RIGHT_OF, tvV3.getId());
        tvTibeYearElem.setLayoutParams(paramYearTibet);
        mainLayoutYear.addView(tvTibeYearElem);

        tvYearElem = new TextView(mContext);
        tvYearElem.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
        tvYearElem.setTextColor(Color.rgb(51, 0, 0));
        tvYearElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
        tvYearElem.setGravity(Gravity.CENTER_HORIZONTAL);
        tvYearElem.setId(TV_YEARELEM_ID);
        tvYearElem.setText("Snake");
        RelativeLayout.LayoutParams paramYearE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramYearE.addRule(RelativeLayout.BELOW, tvTibeYearElem.getId());
        tvYearElem.setLayoutParams(paramYearE);
        mainLayoutYear.addView(tvYearElem);

        imgGenderYear = new ImageView(mContext);
        RelativeLayout.LayoutParams paramGenderYear = new RelativeLayout.LayoutParams(width / 21, width / 21);
        paramGenderYear.topMargin = width / 35;
        paramGenderYear.rightMargin = width / 50;
        paramGenderYear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgGenderYear.setLayoutParams(paramGenderYear);
        mainLayoutYear.addView(imgGenderYear);

    }

    /**
     * Makes solarDate the current date and moves every wheel to match. The lunar side comes from
     * DateConvert, and the month adapter is rebuilt for the lunar year's leap month. The panel and
     * delegate are updated last, after all wheels and currentMonthLeap agree.
     */
    public void solarChange(SolarDate solarDate) {
        curSolarDate = solarDate;
        int dayS = solarDate.getDay();
        int monthS = solarDate.getMonth();
        int yearS = solarDate.getYear();

        LunarDate lunarDate = DateConvert.getInstance().exchangeSolar2Lunar(solarDate);
        int dayL = lunarDate.getDay();
        int monthL = lunarDate.getMonth();
        int yearL = lunarDate.getYear();

        //set latest date solar
        wheelLeftSolar.setCurrentItem(dayS - 1);
        wheelCenterSolar.setCurrentItem(monthS - 1);
        // The year index is the year minus 1901, so 2024 sits at index 123. The wheel ends at
        // 2099.
        wheelRightSolar.setCurrentItem(yearS - 1901);

        //set latest date lunar

        //set daywheel
        wheelLeftLunar.setCurrentItem(dayL - 1);

        //check and set monthwheel
        int monthLeap = Utils.getMonthLeap(lunarDate.getYear());
        // The adapter is replaced before any month index is set, so index 12 is valid when the
        // year has a leap month. The leap month number goes to the adapter as its fourth argument.
        if (monthLeap != -1) {
            wheelCenterLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 13, monthLeap));
        } else {
            wheelCenterLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 12, 0));
        }

        // Worked with leap month 5: regular months up to 5 keep index month - 1, so month 5 is
        // index 4. Leap month 5 goes to index 5. Later months shift up by one, so month 7 is index
        // 7 and month 12 is index 12, the last of 13 entries.
        if (lunarDate.getLeap() == 1) { //thang nhuan
            if (monthL < monthLeap) {
                wheelCenterLunar.setCurrentItem(monthL - 1);
            } else {
                wheelCenterLunar.setCurrentItem(monthL);
            }
        } else { //thang khong nhuan
            if (monthLeap != -1) {
                if (monthL > monthLeap) {
                    wheelCenterLunar.setCurrentItem(monthL);
                } else {
                    wheelCenterLunar.setCurrentItem(monthL-1);
                }
            } else {
                wheelCenterLunar.setCurrentItem(monthL - 1);
            }
        }

        // Uses the same offset that onWheelLunarChange reads back: the index is yearL - 1901.
        wheelRightLunar.setCurrentItem(yearL - 1901);

        // Recorded only after the month wheel is rebuilt and positioned, so later reads of the
        // lunar wheels decode indices against this layout.
        currentMonthLeap = monthLeap;

        // The panel is filled first, then the delegate runs; the delegate gets the same object now
        // held in curSolarDate.
        displayInfo(solarDate, lunarDate);
        delegate.onWheelChange(solarDate);
    }

    /**
     * Shows a warning naming the day that the chosen lunar month lacks. The dialog only informs
     * the user; moving the wheel is left to lunarChange.
     */
    public void showDialogExit(String dayInfo) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Panel);
        builder.setTitle("Warning!");
        builder.setIcon(R.mipmap.ic_launcher);

        TextView tvPrompt = new TextView(mContext);
        tvPrompt.setPadding(ResourceManager.getInstance().screenWidth / 48, ResourceManager.getInstance().screenWidth / 48,
                ResourceManager.getInstance().screenWidth / 48, ResourceManager.getInstance().screenWidth / 48);
        tvPrompt.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
        tvPrompt.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 20));
        tvPrompt.setTextColor(Color.parseColor("#00122b"));

        // dayInfo is the day number as text, so a missing day 30 reads "The 30th of this month".
        tvPrompt.setText("The " + dayInfo + "th of this month is absent in the Lunar Calendar");

        RelativeLayout.LayoutParams paramTvPrompt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvPrompt.setLayoutParams(paramTvPrompt);

        builder.setView(tvPrompt);
        // The listener is empty. Pressing Ok closes the dialog through AlertDialog's default
        // button handling.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Syncs both pickers from a lunar date picked on the wheels, getting the solar date from
     * DataManager. A null result means the day is absent in that month. In that case the method
     * warns the user, moves the day wheel and re-runs the lunar read instead of updating anything.
     */
    public void lunarChange(LunarDate lunarDate) {
        int dayL = lunarDate.getDay();
        int monthL = lunarDate.getMonth();
        int yearL = lunarDate.getYear();

        SolarDate solarDate = DataManager.getInstance().getSolarDate(lunarDate);

        if (solarDate == null) {
            showDialogExit(lunarDate.getDay() + "");

            // Days below 30 move to the next day, since index day selects day + 1; day 30 moves
            // back to 29 at index 28. So a missing day 15 selects 16, and a missing day 30 selects
            // 29.
            if (lunarDate.getDay() < 30) {
                wheelLeftLunar.setCurrentItem(lunarDate.getDay());
            } else {
                wheelLeftLunar.setCurrentItem(lunarDate.getDay() - 2);
            }

            // Reads the moved wheel and calls lunarChange again with the adjusted day. The early
            // return keeps the absent date from reaching the wheels or the delegate.
            onWheelLunarChange();
            return;
        }

        curSolarDate = solarDate;

        int dayS = solarDate.getDay();
        int monthS = solarDate.getMonth();
        int yearS = solarDate.getYear();

        //set latest date solar
        wheelLeftSolar.setCurrentItem(dayS - 1);
        wheelCenterSolar.setCurrentItem(monthS - 1);
        wheelRightSolar.setCurrentItem(yearS - 1901);

        //set latest date lunar

        //set daywheel
        wheelLeftLunar.setCurrentItem(dayL - 1);

        //check and set monthwheel
        int monthLeap = Utils.getMonthLeap(lunarDate.getYear());
        // Same adapter rebuild and leap index mapping as in solarChange, and currentMonthLeap
        // records the new layout.
        if (monthLeap != -1) {
            wheelCenterLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 13, monthLeap));
        } else {
            wheelCenterLunar.setViewAdapter(new NumberArrayAdapter(mContext, 1, 12, 0));
        }
        currentMonthLeap = monthLeap;

        if (lunarDate.getLeap() == 1) { //thang nhuan
            if (monthL < monthLeap) {
                wheelCenterLunar.setCurrentItem(monthL - 1);
            } else {
                wheelCenterLunar.setCurrentItem(monthL);
            }
        } else { //thang khong nhuan
            if (monthLeap != -1) {
                if (monthL > monthLeap) {
                    wheelCenterLunar.setCurrentItem(monthL);
                } else {
                    wheelCenterLunar.setCurrentItem(monthL-1);
                }
            } else {
                wheelCenterLunar.setCurrentItem(monthL - 1);
            }
        }

        // Same year index as in solarChange; the label shown is 127 above yearL.
        wheelRightLunar.setCurrentItem(yearL - 1901);

        // displayInfo gets the lunar date as built from the wheels, not one recomputed from the
        // solar date.
        displayInfo(solarDate, lunarDate);
        delegate.onWheelChange(solarDate);
    }

    /**
     * Numeric wheel adapter whose items use a text size based on the view height and the tfContent
     * typeface. The leap month number is handed to setMonthLeap.
     */
    private class NumberArrayAdapter extends NumericWheelAdapter {

        public NumberArrayAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            // Receives the leap month number for a 13 entry month wheel, and 0 for every other
            // wheel in this class.
            setMonthLeap(current);
            // Item text is a twenty-sixth of the view height in pixels. With height 1920 that is
            // 73 px.
            setTextSize(Utils.pixelsToSp(mContext, height / 26));
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(ResourceManager.getInstance().tfContent);
        }
    }

    /**
     * Fills the three panel columns. Month and year always come from the lunar date. The day uses
     * the database row for the solar date when one exists, and the lunar date's own day elements
     * otherwise.
     */
    private void displayInfo(SolarDate solarDate, LunarDate lunarDate) {
        String dateFormat = TimeUtils.getDateFormatted(solarDate);
        // The database is keyed by the solar date as formatted by TimeUtils.getDateFormatted.
        SydazoDate day = SydazoDBManager.getInstance().queryInfoByDate(dateFormat);

        // A null lunar date falls back to DataManager's. Both callers in this class have already
        // read fields from the one they pass.
        if (lunarDate == null) {
            lunarDate = DataManager.getInstance().getLunarDate();
        }

        // sexMonth 0 selects the male icon and 1 the female one. Any other value leaves resource
        // 0.
        int typeIcon = 0;
        // The year icon defaults to female; only sexYear 0 switches it to male.
        int typeIconYear = R.drawable.icon_female;

        if (lunarDate.getSexMonth() == 0) {
            typeIcon = R.drawable.icon_male;
        } else if (lunarDate.getSexMonth() == 1) {
            typeIcon = R.drawable.icon_female;
        }

        tvMonthElem.setText(lunarDate.getCMonthAnim());
        tvTibeMonthElem.setText(lunarDate.getCMonthElem());

        if (lunarDate.getSexYear() == 0) {
            typeIconYear = R.drawable.icon_male;
        }

        tvYearElem.setText(lunarDate.getCycanim());
        tvTibeYearElem.setText(lunarDate.getCycelem());

        imgGenderMonth.setImageResource(typeIcon);
        imgGenderYear.setImageResource(typeIconYear);
        // A database row was found, so the Tibetan text is set in the Tibetan typeface and the
        // English text is sized by its length.
        if (day != null) {
            tvTibeDayEle.setText(day.getElement_Tibetan());
            tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
            tvDayElem.setText(day.getElement_English());
            // English element names over 15 characters drop from width / 20 to width / 24. With
            // width 1080 that is 54 px to 45 px.
            if (day.getElement_English().length() > 15) {
                tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width / 24));
            } else {
                tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
            }
        } else {
            // No row was found, so both day views use tfMyriadProRegular at width / 20, and the
            // lunar date's two day element strings replace the database text.
            tvTibeDayEle.setTextSize(Utils.pixelsToSp(mContext, width / 20));
            tvDayElem.setTextSize(Utils.pixelsToSp(mContext, width / 20));
            tvTibeDayEle.setTypeface(ResourceManager.getInstance().tfMyriadProRegular);
            tvDayElem.setText(lunarDate.getCDayElem1());
            tvTibeDayEle.setText(lunarDate.getCDayElem2());
        }

    }

    /**
     * Reverses setLayoutparamForElem. It shows the Tibetan views again and anchors each English
     * view below its Tibetan one by ID, using fresh width / 3 params.
     */
    private void restoreLayoutparamForElem() {
        tvTibeDayEle.setVisibility(VISIBLE);
        tvTibeMonthElem.setVisibility(VISIBLE);
        tvTibeYearElem.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams paramDay = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramDay.addRule(RelativeLayout.BELOW, TV_TIBE_DAY_ELE_ID);
        tvDayElem.setLayoutParams(paramDay);

        RelativeLayout.LayoutParams paramMonthE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramMonthE.addRule(RelativeLayout.BELOW, TV_TIBE_MONTH_ELE_ID);
        tvMonthElem.setLayoutParams(paramMonthE);

        RelativeLayout.LayoutParams paramYearE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramYearE.addRule(RelativeLayout.BELOW, TV_TIBE_YEAR_ELE_ID);
        tvYearElem.setLayoutParams(paramYearE);
    }

    /**
     * Hides the three Tibetan views with GONE and centers each English view in its column.
     */
    private void setLayoutparamForElem() {
        tvTibeDayEle.setVisibility(GONE);
        tvTibeMonthElem.setVisibility(GONE);
        tvTibeYearElem.setVisibility(GONE);
        RelativeLayout.LayoutParams paramDay = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramDay.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvDayElem.setLayoutParams(paramDay);

        RelativeLayout.LayoutParams paramMonthE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramMonthE.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvMonthElem.setLayoutParams(paramMonthE);

        RelativeLayout.LayoutParams paramYearE = new RelativeLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
        paramYearE.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvYearElem.setLayoutParams(paramYearE);
    }

    public void showDetailDay() {

    }

    /**
     * Reads the solar wheels and runs solarChange. Index + 1 gives the day and month, index + 1901
     * gives the year, and the time is fixed at 12:00:00.
     */
    private void onWheelSolarChange() {
        int dayS = wheelLeftSolar.getCurrentItem() + 1;
        int monthS = wheelCenterSolar.getCurrentItem() + 1;
        int yearS = wheelRightSolar.getCurrentItem() + 1901;

        //cal lunar date
        SolarDate solarDate = new SolarDate(yearS, monthS, dayS, 12, 0, 0);
        solarChange(solarDate);
    }

    /**
     * Turns the lunar wheel positions into a LunarDate and hands it to lunarChange. The year is
     * read directly, but the month index must be decoded against currentMonthLeap, which can
     * differ from the leap month of the year now selected.
     */
    private void onWheelLunarChange() {
        int dayL = wheelLeftLunar.getCurrentItem() + 1;
        int monthL = wheelCenterLunar.getCurrentItem() + 1;
        // Index i is year 1901 + i, even though the wheel labels show 2028 + i.
        int yearL = wheelRightLunar.getCurrentItem() + 1901;

        int monthLeap = Utils.getMonthLeap(yearL);

        // Starts with the raw index + 1 as the month. The code below only lowers it by one or
        // marks it as leap.
        LunarDate lunarDate = new LunarDate(yearL, monthL, dayL);

        // The index is read in the wheel's layout, currentMonthLeap. With leap 5 in both years,
        // index 5 reads as monthL 6 and becomes leap month 5, and index 6 (monthL 7) becomes
        // month 6; when the new year has another leap month, index 5 becomes month 5.
        if (monthLeap != -1) { //thang nhuan
            // Indices up to the old leap month map straight to month index + 1; only those after
            // it need adjusting.
            if (monthL > currentMonthLeap) { //sau thang leap
                if (currentMonthLeap != -1) {
                    //loai bo leap
                    lunarDate.setMonth(monthL - 1);

                    // Both conditions are needed: a decoded month equal to the new leap month
                    // counts as leap only when the wheel was built for that same leap month.
                    if ((monthL - 1) == monthLeap && monthLeap == currentMonthLeap) {
                        lunarDate.setLeap(1);
                    }
                } else {
                    // The wheel had 12 entries, so the index needs no decoding. It is set to month
                    // - 1, the same index just read.
                    wheelCenterLunar.setCurrentItem(lunarDate.getMonth() - 1);
                }

            }
        } else { //thang ko nhuan
            // The new year has no leap month but the wheel still has 13 entries. With the old leap
            // at 5, index 5 (monthL 6, the leap 5) becomes month 5 and index 6 (monthL 7) month 6.
            if (currentMonthLeap != -1) { //thang cu co leap
                if (monthL > currentMonthLeap) {
                    lunarDate.setMonth(monthL - 1);
                }
            }
        }

        // lunarChange sets currentMonthLeap once it rebuilds the month wheel. On the absent-day
        // path it re-enters here first, and the wheel still has the layout read above.
        lunarChange(lunarDate);

    }
}
