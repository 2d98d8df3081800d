package com.synerex.tibetancalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets horizontal drags reach its children and takes over only mostly-vertical
 * scrolls.
 */
public class CustomScrollView extends ScrollView
{
	private GestureDetector gestureDetector = new GestureDetector(
			new YScrollDetector());
	View.OnTouchListener gestureListener;

	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Ý tưởng là nhận sự kiện gesture của hàm này ,
		// nếu kéo theo chiều X thì ứng dụng sẽ skip việc kéo theo chiều Y
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// super runs on every event so the ScrollView keeps tracking the drag; its result is used
		// only when the detector reports a vertical scroll.
		boolean intercept = super.onInterceptTouchEvent(event);
		if (gestureDetector.onTouchEvent(event))
		{
			return intercept;
		} else
		{
			return false;
		}
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			// True only when the vertical step exceeds the horizontal one; equal steps count as
			// horizontal.
			boolean bScroll = false;
			try
			{
				// distanceX là điểm trên trục X nên với mỗi lần kéo qua
				// 1 điểm khác trên trục Y thì sẽ quét qua hàm onScroll
				// Với mỗi sự kiện kéo Y , kiểm tra trị tuyệt đối
				bScroll = Math.abs(distanceY) > Math.abs(distanceX);
			} catch (Exception ex)
			{
			}

			return bScroll;
		}
	}
}
