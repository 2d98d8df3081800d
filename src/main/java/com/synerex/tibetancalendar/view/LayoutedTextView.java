/*
 * A TextView that calls an optional listener, passing itself, at the end of every layout pass.
 */
package com.synerex.tibetancalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LayoutedTextView extends TextView {

	public interface OnLayoutListener {
		public void onLayouted(TextView view);
	}

	private OnLayoutListener mOnLayoutListener;

	public LayoutedTextView(Context context) {
		super(context);
	}
	
	public LayoutedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LayoutedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		mOnLayoutListener = onLayoutListener;
	}

	/**
	 * The parent layout runs first, so the listener sees final positions. It fires whether or not
	 * `changed` is true; with no listener set, nothing extra happens.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (null != mOnLayoutListener) {
			mOnLayoutListener.onLayouted(this);
		}
	}
}
