/*
 * Shows each special day as one row with three regions: a Tibetan date column on the left, the
 * solar weekday and day number on the right, and the event name filling the space between. The
 * left column stacks the Tibetan weekday, a line holding the day-of-month symbol next to the day
 * number, and the month name. Every size is a fraction of the row width given to the constructor.
 * Rows are built in code on first use and then rebound by walking the nested children by index, so
 * the order of the addView calls and the index reads must stay matched.
 */
package com.synerex.tibetancalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.tibetancalendar.data.SpecialDayInfo;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.ArrayList;

public class SpecialDayAdapter extends ArrayAdapter<SpecialDayInfo>{
	
		private Context mContext;
		private ArrayList<SpecialDayInfo> arrSpecialDays;
		/**
		 * Row width in pixels. Each line is rowW/16 tall and text sizes run from rowW/22 to
		 * rowW/18, so for rowW 640 each line is 40 pixels and text is 29 to 35 pixels.
		 */
		private int rowW;
		
		/**
		 * RelativeLayout rules resolve these ids among siblings of one container, so they only
		 * need to be unique within a row.
		 */
		private final int TEXTVIEW_TIBETANDAYOFWEEK = 1;
		private final int TEXTVIEW_TIBETANDAYOFMONTH = 2;
		private final int TEXTVIEW_EVENT = 3;
		private final int TEXTVIEW_DAYOFWEEK = 4;
		private final int TEXTVIEW_DAYOFMONTH = 5;
		private final int TEXTVIEW_TIBETANDATE = 6;
		private final int BGR_MONTH_TIBETAN_ID = 7;
		private final int BGR_LEFT_ROW_ID = 8;
		private final int BGR_RIGHT_ROW_ID = 9;
		
		
		public SpecialDayAdapter(Context mContext, ArrayList<SpecialDayInfo> objects, int rowWidth) {
			super(mContext, 1, objects);
			this.mContext=mContext;
			this.arrSpecialDays=objects;			
			this.rowW = rowWidth;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
		
			
			// A recycled view is cast to RelativeLayout and read by child index, so it must be a
			// row built by this method.
			RelativeLayout rowContent = (RelativeLayout)convertView;  
			RelativeLayout rowLeft;
			RelativeLayout rowRight;
			TextView txTitleEvent;
			
			TextView txTibetanDayOfWeek;
			TextView txTibetanDayOfMonth;
			TextView txTibetanDate;
			TextView txTibetanMonth;
			
			TextView txDayOfWeek;
			TextView txDayOfMonth;
			
	        if (convertView == null) {
	        	
	        	rowContent = new RelativeLayout(mContext);
	        	rowContent.setPadding(0, rowW/40, 0, rowW/40);
	        	rowContent.setLayoutParams(new AbsListView.LayoutParams(rowW, LayoutParams.WRAP_CONTENT));
	        	
	        	
	        	/**
	        	 * PHẦN ÂM LỊCH TÂY TẠNG
	        	 */
	        	rowLeft = new RelativeLayout(mContext);
	        	rowLeft.setId(BGR_LEFT_ROW_ID);
	        	// The left column wraps its content, so its width follows the widest of its three
	        	// lines and the event text starts right after it.
	        	RelativeLayout.LayoutParams paramBgrLeftRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
	        	paramBgrLeftRow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);				
	        	rowLeft.setLayoutParams(paramBgrLeftRow);
				rowContent.addView(rowLeft);
	        	
				txTibetanDayOfWeek = new TextView(mContext);
				txTibetanDayOfWeek.setId(TEXTVIEW_TIBETANDAYOFWEEK);
				txTibetanDayOfWeek.setTextColor(Color.rgb(48, 0, 0));
				txTibetanDayOfWeek.setSingleLine(true);
				txTibetanDayOfWeek.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
				txTibetanDayOfWeek.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				// For rowW 640 this is a top padding of -10 pixels, a quarter of the 40-pixel
				// line.
				txTibetanDayOfWeek.setPadding(0, -rowW/16/4, 0, 0);//đánh lùi tên thứ lên
				txTibetanDayOfWeek.setTextSize(Utils.pixelsToSp(mContext, rowW/20));							
				// The weekday box is rowW/6 wide, the same width as the right column.
				RelativeLayout.LayoutParams paramTxDayOfWeek = new RelativeLayout.LayoutParams(rowW/3/2, rowW/16);//TEXT
				paramTxDayOfWeek.addRule(RelativeLayout.CENTER_HORIZONTAL);			
				txTibetanDayOfWeek.setLayoutParams(paramTxDayOfWeek);
				rowLeft.addView(txTibetanDayOfWeek);
				
				
				// This container holds the day-of-month symbol and the day number, so they sit
				// side by side and are centered together under the weekday.
				RelativeLayout bgrTibetanDayOfMonth = new RelativeLayout(mContext);
				bgrTibetanDayOfMonth.setId(BGR_MONTH_TIBETAN_ID);
				RelativeLayout.LayoutParams paramBgrTibetanDayOfMonth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , rowW/16);
				paramBgrTibetanDayOfMonth.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramBgrTibetanDayOfMonth.addRule(RelativeLayout.BELOW, TEXTVIEW_TIBETANDAYOFWEEK);
				bgrTibetanDayOfMonth.setLayoutParams(paramBgrTibetanDayOfMonth);
				rowLeft.addView(bgrTibetanDayOfMonth);
				
				
				txTibetanDayOfMonth = new TextView(mContext);
				txTibetanDayOfMonth.setId(TEXTVIEW_TIBETANDAYOFMONTH);
				txTibetanDayOfMonth.setTextColor(Color.rgb(144, 0, 0));
				txTibetanDayOfMonth.setSingleLine(true);
				txTibetanDayOfMonth.setTypeface(ResourceManager.getInstance().tfMonlamUniOuChan1);
				txTibetanDayOfMonth.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txTibetanDayOfMonth.setPadding(0, 0, 0, 0);
				txTibetanDayOfMonth.setTextSize(Utils.pixelsToSp(mContext, rowW/20));							
				RelativeLayout.LayoutParams paramTxTibetanDayOfMonth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowW/16);//TEXT
				txTibetanDayOfMonth.setLayoutParams(paramTxTibetanDayOfMonth);
				bgrTibetanDayOfMonth.addView(txTibetanDayOfMonth);
				
				
				txTibetanDate = new TextView(mContext);
				txTibetanDate.setId(TEXTVIEW_TIBETANDATE);
				txTibetanDate.setTextColor(Color.rgb(144, 0, 0));
				txTibetanDate.setSingleLine(true);
				txTibetanDate.setTypeface(ResourceManager.getInstance().tfContent);
				txTibetanDate.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txTibetanDate.setTextSize(Utils.pixelsToSp(mContext, rowW/18));	
				txTibetanDate.setPadding(rowW/80, 0, 0, 0);
				RelativeLayout.LayoutParams paramTxTibetanDate = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowW/16);//TEXT
				// This resolves to the symbol view because both views live in the same container;
				// the number follows it with a left padding of rowW/80.
				paramTxTibetanDate.addRule(RelativeLayout.RIGHT_OF, TEXTVIEW_TIBETANDAYOFMONTH);	
				txTibetanDate.setLayoutParams(paramTxTibetanDate);
				bgrTibetanDayOfMonth.addView(txTibetanDate);

				
				txTibetanMonth = new TextView(mContext);
				// A 3 dp padding converted to pixels, the one size here that is not derived from
				// rowW.
				int paddingTxTibetanMonth = Utils.convertDpToPixel(3, mContext);
				txTibetanMonth.setPadding(paddingTxTibetanMonth, 0, paddingTxTibetanMonth, 0);
				txTibetanMonth.setTextColor(Color.rgb(48, 0, 0));
				txTibetanMonth.setSingleLine(true);
				txTibetanMonth.setTypeface(ResourceManager.getInstance().tfContent);
				txTibetanMonth.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txTibetanMonth.setTextSize(Utils.pixelsToSp(mContext, rowW*4/100));							
				RelativeLayout.LayoutParams paramTxTibetanMonth = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowW/16);//TEXT
				paramTxTibetanMonth.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Placed under the container, so the left column reads weekday, day line and month
				// from top to bottom.
				paramTxTibetanMonth.addRule(RelativeLayout.BELOW, BGR_MONTH_TIBETAN_ID);			
				txTibetanMonth.setLayoutParams(paramTxTibetanMonth);
				rowLeft.addView(txTibetanMonth);
	        	
	        	
				/**
				 * Solar calendar part
				 */
	        	rowRight = new RelativeLayout(mContext);
	        	rowRight.setId(BGR_RIGHT_ROW_ID);
	        	// The right column has a fixed width of rowW/6; for rowW 640 that is 640/3/2 = 106
	        	// pixels after integer division.
	        	RelativeLayout.LayoutParams paramBgrRightRow = new RelativeLayout.LayoutParams(rowW/3/2 , RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	paramBgrRightRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
	        	rowRight.setLayoutParams(paramBgrRightRow);
				rowContent.addView(rowRight);
				
	        	
				txDayOfWeek = new TextView(mContext);
				txDayOfWeek.setId(TEXTVIEW_DAYOFWEEK);
				txDayOfWeek.setTextColor(Color.rgb(48, 0, 0));
				txDayOfWeek.setSingleLine(true);
				txDayOfWeek.setTypeface(ResourceManager.getInstance().tfContent);
				txDayOfWeek.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txDayOfWeek.setTextSize(Utils.pixelsToSp(mContext, rowW/20));							
				RelativeLayout.LayoutParams paramTxDaysOfWeeks = new RelativeLayout.LayoutParams(rowW/3/2, rowW/16);//TEXT
				paramTxDaysOfWeeks.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txDayOfWeek.setLayoutParams(paramTxDaysOfWeeks);
				rowRight.addView(txDayOfWeek);
				
				
				txDayOfMonth = new TextView(mContext);
				txDayOfMonth.setId(TEXTVIEW_DAYOFMONTH);
				txDayOfMonth.setTextColor(Color.rgb(144, 0, 0));
				txDayOfMonth.setSingleLine(true);
				txDayOfMonth.setTypeface(ResourceManager.getInstance().tfContent);
				txDayOfMonth.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txDayOfMonth.setTextSize(Utils.pixelsToSp(mContext, rowW/18));							
				RelativeLayout.LayoutParams paramTxDayOfMonth = new RelativeLayout.LayoutParams(rowW/3/2, rowW/16);//TEXT
				// The day number sits under the solar weekday; without BELOW the two views would
				// overlap at the top of the column.
				paramTxDayOfMonth.addRule(RelativeLayout.BELOW, TEXTVIEW_DAYOFWEEK);			
				txDayOfMonth.setLayoutParams(paramTxDayOfMonth);
				rowRight.addView(txDayOfMonth);
				
	        	
				/**
				 * Add name of event to middle
				 */
				txTitleEvent = new TextView(mContext);
				txTitleEvent.setId(TEXTVIEW_EVENT);
				txTitleEvent.setTextColor(Color.rgb(48, 0, 0)); 
				txTitleEvent.setSingleLine(false);
				txTitleEvent.setTypeface(ResourceManager.getInstance().tfContent);
				txTitleEvent.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				txTitleEvent.setTextSize(Utils.pixelsToSp(mContext, rowW/22));
				
				// MATCH_PARENT combined with RIGHT_OF and LEFT_OF makes the text span exactly the
				// gap between the two columns.
				RelativeLayout.LayoutParams paramTxEvent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//TEXT
				paramTxEvent.addRule(RelativeLayout.RIGHT_OF, rowLeft.getId());
				paramTxEvent.addRule(RelativeLayout.LEFT_OF, rowRight.getId());
				paramTxEvent.addRule(RelativeLayout.CENTER_VERTICAL);
				txTitleEvent.setLayoutParams(paramTxEvent);
				// The event view is added last, so the reuse branch finds it at index 2, after the
				// left and right columns.
				rowContent.addView(txTitleEvent);				
	        	
	        } else {
	        	// Index reads mirror the build order: the row's children are the left column, the
	        	// right column and the event; the left column's children are the weekday, the
	        	// container and the month; the container's children are the symbol and the number.
	        	rowLeft = (RelativeLayout) rowContent.getChildAt(0);      	
	        	rowRight = (RelativeLayout) rowContent.getChildAt(1); 
	        	txTitleEvent = (TextView) rowContent.getChildAt(2); 
	        	
	        	txTibetanDayOfWeek = (TextView) rowLeft.getChildAt(0);
	        	RelativeLayout bgrTibetanDayOfMonth = (RelativeLayout) rowLeft.getChildAt(1);
	        	
	        	txTibetanDayOfMonth = (TextView) bgrTibetanDayOfMonth.getChildAt(0);
	        	txTibetanDate = (TextView) bgrTibetanDayOfMonth.getChildAt(1);
	        	
	        	txTibetanMonth = (TextView) rowLeft.getChildAt(2);
	        	
	        	txDayOfWeek = (TextView) rowRight.getChildAt(0);
	        	
	        	txDayOfMonth = (TextView) rowRight.getChildAt(1);
	        	
	        }

			/**
			 * add event title
			 */
			SpecialDayInfo specialDayInfo = arrSpecialDays.get(position);
			// Binding fills all seven labels from this one entry. The solar weekday shows as it is
			// and is also converted to Tibetan text by Utils. The Tibetan day shows both as a
			// plain number and, in the view beside it, through getDayOfMonthTibetan. The month
			// title gets the word month appended. Values are appended to an empty string before
			// setText so the CharSequence overload is used; an int passed alone would be read as a
			// string resource id.
			txTitleEvent.setText(specialDayInfo.getEventTitle());

			/**
			 * add Day of week
			 */


			txDayOfWeek.setText((specialDayInfo.getDayOfWeek()));

			/**
			 * add Day of Month
			 */

			txDayOfMonth.setText(specialDayInfo.getDayOfMonth() + "");


			/**
			 * add Day of week Tibet
			 */

			txTibetanDayOfWeek.setText(Utils.getTibetanTextForDayOfWeek(specialDayInfo.getDayOfWeek()));

			/**
			 * add Day of month Tibet
			 */
			txTibetanDate.setText(specialDayInfo.getDayTibetan() + "");

			/**
			 * add Day of month with symbol
			 */
			txTibetanDayOfMonth.setText(Utils.getDayOfMonthTibetan(specialDayInfo.getDayTibetan()));
			/**
			 * add month Tibet
			 */
			txTibetanMonth.setText(Utils.getTitleMonthTibetan(specialDayInfo.getMonthTibetan()) + " month");

			// The same row object is returned whether it was built or reused, so the list can hand
			// it back as convertView on a later call.
			return rowContent;
		}

}
