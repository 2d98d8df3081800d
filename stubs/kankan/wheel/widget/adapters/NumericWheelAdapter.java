/*
 * Stand-in for the kankan wheel widget's numeric adapter (the library is not served by any
 * registry here), with this app's leap-month labels: only the members that this app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items minValue..maxValue. With a leap month L (setMonthLeap), the list holds one more item:
 * the items before L show their number, item L (index L) shows "L+", the later ones their own
 * number.
 */
public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int monthLeap;
    private int textSize = 18;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setMonthLeap(int monthLeap) {
        this.monthLeap = monthLeap;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (monthLeap > 0 && index == monthLeap) {
            return monthLeap + "+";
        }
        return Integer.toString(minValue + (monthLeap > 0 && index > monthLeap ? index - 1 : index));
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        configureTextView(view);
        view.setText(getItemText(index));
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // One line: a number wider than its wheel is drawn smaller.
        view.setMaxLines(1);
        view.setAutoSizeTextTypeUniformWithConfiguration(1, textSize, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
