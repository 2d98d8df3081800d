/*
 * Shows a centered dialog with three wheels for day, month and year, and edits the shared solar
 * date held by DataManager. The constructor builds the view tree, gives each wheel a numeric
 * range, sets the wheels from the current solar date, and only then attaches the scroll listeners.
 * When any wheel stops scrolling, the three picked values are written back to the solar date and
 * the lunar date is recomputed and stored next to it. Pressing OK dismisses the dialog and calls
 * onWheelChange on the context, so the context must implement DayPickerDelegate.
 */
package com.synerex.tibetancalendar.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.delegate.DayPickerDelegate;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DayPicker {
    private PopupWindow mPopupWindow;
    private RelativeLayout rlContent;

    private Context context;
    private int width;
    private int height;
    private View parentView;

    /**
     * Left is the day, center the month and right the year; item index 0 of each wheel is the
     * smallest value of its range.
     */
    private WheelView wheelLeft, wheelCenter, wheelRight;
    /**
     * These ids exist so the RIGHT_OF rules in initUI can chain the wheels left to right inside
     * the same container; they must differ from each other.
     */
    private static final int WHEEL_LEFT_ID = 0x02;
    private static final int WHEEL_CENTER_ID = 0x03;
    private static final int WHEEL_RIGHT_ID = 0x04;

    private boolean isAvaliDate = true;

    private Button buttonOk;

    /**
     * Each picker has its own dialog, released with the picker; show() and hide() act on it.
     */
    private android.app.Dialog dialog_select_day;
    /**
     * Order matters: initUI creates the wheels, the adapters must be set before reCalNum picks
     * items by index, and listeners are added last.
     */
    public DayPicker(Context context, int width, int height, View parentView) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.parentView = parentView;

        initUI();
        // The day wheel always offers 1 to 31 whatever the month; reCalNum and onWheelChange
        // convert between value and index with offsets of 1, 1 and 1900.
        wheelLeft.setViewAdapter(new NumberArrayAdapter(context, 1, 31));
        wheelCenter.setViewAdapter(new NumberArrayAdapter(context, 1, 12));
        wheelRight.setViewAdapter(new NumberArrayAdapter(context, 1900, 2099));
        reCalNum();
        handleWheelEvent();
    }

    //region ADAPTER
    private class NumberArrayAdapter extends NumericWheelAdapter {
        /**
         * Text size comes from the same layout ratios as initUI. For a screen 1080 wide and a
         * picker 1000 high: leftHeight = 432 * 477 / 561 = 367, btnHeight = 648 * 234 / 518 / 2 =
         * 146, so headerHeight = (1000 - 367 - 73) / 7 = 80 pixels, converted to sp.
         */
        public NumberArrayAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
            int screenWidth = ResourceManager.getInstance().screenWidth;
            int rightHeight = screenWidth * 2 / 5, leftHeight = rightHeight * 477 / 561;
            int btnWidth = screenWidth * 3 / 5;
            int btnHeight = btnWidth * 234 / 518 / 2;
            int headerHeight = (height - leftHeight - btnHeight / 2) / 7;
            setTextSize(Utils.pixelsToSp(context, headerHeight));
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView v) {
            super.configureTextView(v);
            v.setTypeface(ResourceManager.getInstance().tfContent);
        }
    }
    //endregion

    private void reCalNum() {
        int day = DataManager.getInstance().solarDate.getDay();
        int month = DataManager.getInstance().solarDate.getMonth();
        int year = DataManager.getInstance().solarDate.getYear();
        wheelLeft.setCurrentItem(day - 1);
        wheelCenter.setCurrentItem(month - 1);
        // Year 1995 lands on index 95, the inverse of the + 1900 in onWheelChange.
        wheelRight.setCurrentItem(year - 1900);

        // getLunarDate is read after the solar date is current, so the stored lunar date always
        // matches the wheels.
        LunarDate lunarDate = DataManager.getInstance().getLunarDate();
        DataManager.getInstance().lunarDate = lunarDate;
    }


    //region WHEEL
    private void onWheelChange() {
        int day = wheelLeft.getCurrentItem() + 1;
        int month = wheelCenter.getCurrentItem() + 1;
        int year = wheelRight.getCurrentItem() + 1900;
        isAvaliDate = true;
        // The time is fixed at 12:00:00; only the calendar day comes from the wheels.
        DataManager.getInstance().solarDate.setDate(year, month, day, 12, 0, 0);
        reCalNum();
    }

    /**
     * Only onScrollingFinished does work, so positions passed through mid-scroll never reach the
     * solar date.
     */
    private void handleWheelEvent() {
        wheelLeft.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelChange();
            }
        });

        wheelCenter.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelChange();
            }
        });

        wheelRight.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelChange();
            }
        });
    }
    //endregion

    private void initUI() {
        // Sizes scale from screen width with fixed image ratios. For a width of 1080: rightWidth
        // 648, rightHeight 432, leftWidth 648 * 326 / 917 = 230, leftHeight 367, btnHeight 648 *
        // 234 / 2 / 518 = 146.
        int screenWidth = ResourceManager.getInstance().screenWidth;
        int rightWidth = screenWidth * 3 / 5, rightHeight = screenWidth * 2 / 5;
        int leftWidth = rightWidth * 326 / 917, leftHeight = rightHeight * 477 / 561;
        int btnWidth = rightWidth;
        int btnHeight = btnWidth * 234 / 2 / 518;

        rlContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        rlContent.setLayoutParams(lp);

        RelativeLayout rlBackground = new RelativeLayout(context);
        rlBackground.setBackgroundResource(R.drawable.selectday_bgr_ip6_plus);
        // The background is half a button shorter than the content, so the bottom-aligned OK
        // button straddles its lower edge.
        rlBackground.setLayoutParams(new RelativeLayout.LayoutParams(width, height - btnHeight / 2));
        rlContent.addView(rlBackground);

        RelativeLayout rlThreeWheel = new RelativeLayout(context);
        rlThreeWheel.setBackgroundResource(R.drawable.picker_bgr);
        // The wheel box is leftWidth narrower than the picker and leftHeight shorter than the
        // background; its top sits at 216/1038 of the background height.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width - leftWidth, height - btnHeight / 2 - leftHeight);
        rlParams.topMargin = (height - btnHeight / 2) * 216 / 1038;
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlThreeWheel.setLayoutParams(rlParams);
        rlBackground.addView(rlThreeWheel);

        RelativeLayout rlLine = new RelativeLayout(context);
        rlLine.setBackgroundResource(R.drawable.picker_red);
        // A band one fifth of the wheel box high, centered vertically; it is added before the
        // wheels, so it draws beneath them and marks the middle row.
        RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height - (btnHeight / 2) - (leftHeight))/5);
        lpLine.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLine.setLayoutParams(lpLine);
        rlThreeWheel.addView(rlLine);

        wheelLeft = new WheelView(context);
        wheelLeft.setId(WHEEL_LEFT_ID);
        wheelLeft.setVisibleItems(3);
        // Each wheel takes one third of the wheel box width and its full height.
        RelativeLayout.LayoutParams lpTemp = new RelativeLayout.LayoutParams((width - leftWidth)/3, (height - (btnHeight / 2) - leftHeight));
        wheelLeft.setLayoutParams(lpTemp);
        rlThreeWheel.addView(wheelLeft);

        wheelCenter = new WheelView(context);
        wheelCenter.setId(WHEEL_CENTER_ID);
        wheelCenter.setVisibleItems(3);
        lpTemp = new RelativeLayout.LayoutParams((width - leftWidth)/3, (height - (btnHeight / 2) - leftHeight));
        lpTemp.addRule(RelativeLayout.RIGHT_OF, WHEEL_LEFT_ID);
        wheelCenter.setLayoutParams(lpTemp);
        rlThreeWheel.addView(wheelCenter);

        wheelRight = new WheelView(context);
        wheelRight.setId(WHEEL_RIGHT_ID);
        wheelRight.setVisibleItems(3);
        int mWidth = View.MeasureSpec.makeMeasureSpec((width - leftWidth)/3, View.MeasureSpec.EXACTLY);
        int mHeight = View.MeasureSpec.makeMeasureSpec((height - leftHeight)/3, View.MeasureSpec.EXACTLY);
        wheelRight.measure(mWidth, mHeight);
        lpTemp = new RelativeLayout.LayoutParams((width - leftWidth)/3, (height - (btnHeight / 2) - leftHeight));
        lpTemp.addRule(RelativeLayout.RIGHT_OF, WHEEL_CENTER_ID);
        wheelRight.setLayoutParams(lpTemp);
        rlThreeWheel.addView(wheelRight);

        buttonOk = new Button(context);
        // Utils.getState picks the focus or normal OK image by button state.
        buttonOk.setBackgroundDrawable(Utils.getState(context, 1, R.drawable.ok_btn_focus_ip6_plus, R.drawable.ok_btn_ip6_plus));
        rlParams = new RelativeLayout.LayoutParams(btnWidth / 2, btnHeight);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Keeps the button 22/1038 of the background height above the bottom edge.
        rlParams.bottomMargin = (height - btnHeight / 2) * 22 / 1038;
        buttonOk.setLayoutParams(rlParams);
        rlContent.addView(buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the delegate is told the date changed; the
                // cast fails unless the context implements DayPickerDelegate.
                dialog_select_day.dismiss();
                ((DayPickerDelegate)context).onWheelChange();
            }
        });

        dialog_select_day = new android.app.Dialog(context);
        // Window features must be requested before setContentView.
        dialog_select_day.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_select_day.setContentView(rlContent);

        // A transparent window background lets the picker's own background image define the
        // visible shape.
        dialog_select_day.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog_select_day.getWindow().getAttributes();
        params.height = height;
        params.width = width;
        params.gravity = Gravity.CENTER;
    }

    public void show() {
        // Skips show while the dialog is already on screen.
        if (dialog_select_day != null && !dialog_select_day.isShowing()) {
            dialog_select_day.show();
        }
    }

    public void hide(){
        dialog_select_day.dismiss();
    }
}
