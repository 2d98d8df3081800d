/*
 * Draws each settings entry as a fixed-size row with an icon at the left and a one-line title
 * beside it, taking the icon resource and the title from the entry at that position. Rows are
 * created in code once and then reused by reading the icon and the title back as children 0 and 1.
 */
package com.synerex.tibetancalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.tibetancalendar.data.SettingObjects;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<SettingObjects> {
	
	
	private Context mContext;
	private ArrayList<SettingObjects> arrSettings;
	private int rowW;
	/**
	 * Row height in pixels; the icon size, the title height and the text size all derive from it.
	 */
	private int rowH;
	
	/**
	 * View IDs
	 */
	private final int IMAGEVIEW_LEFT_ID = 1;	
	private final int TEXTVIEW_TITLE = 3;

	public SettingAdapter(Context mContext, ArrayList<SettingObjects> objects, int rowWidth, int  rowHeight) {
		super(mContext, 1, objects);
		this.mContext=mContext;
		this.arrSettings=objects;
		
		
		this.rowH=rowHeight;
		this.rowW=rowWidth;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout rowContent = (RelativeLayout)convertView;  
		ImageView imgLeft;
		
		TextView txTitle;           
        if (convertView == null) {    
        	
        	rowContent = new RelativeLayout(mContext);
        	rowContent.setLayoutParams(new AbsListView.LayoutParams(rowW, rowH));
        	
        	imgLeft = new ImageView(mContext);
        	imgLeft.setId(IMAGEVIEW_LEFT_ID);
			// The icon is a square at nine tenths of the row height; for rowH 90 it is 81 pixels.
			RelativeLayout.LayoutParams paramImgIcon = new RelativeLayout.LayoutParams(rowH*9/10, rowH*9/10);//IMAGE
			paramImgIcon.addRule(RelativeLayout.CENTER_VERTICAL);
			imgLeft.setLayoutParams(paramImgIcon);				
			rowContent.addView(imgLeft);
			
			txTitle = new TextView(mContext);
			txTitle.setId(TEXTVIEW_TITLE);
			txTitle.setTextColor(Color.rgb(74, 32, 12)); 

			txTitle.setSingleLine(false);
			txTitle.setLines(1);
			txTitle.setTypeface(ResourceManager.getInstance().tfContent);
			txTitle.setGravity(Gravity.CENTER_VERTICAL);
			txTitle.setTextSize(Utils.pixelsToSp(mContext, rowH/3));
			// Title width is the row width minus two row heights; for rowW 600 and rowH 90 that
			// leaves 420 pixels, with a text size of rowH/3 = 30 pixels.
			RelativeLayout.LayoutParams paramTx = new RelativeLayout.LayoutParams(rowW-rowH*2, rowH);//TEXT
			paramTx.addRule(RelativeLayout.RIGHT_OF, imgLeft.getId());
			txTitle.setLayoutParams(paramTx);			
			rowContent.addView(txTitle);
            
        } else {            
        	imgLeft = (ImageView) rowContent.getChildAt(0);
        	txTitle = (TextView) rowContent.getChildAt(1);           
        }

		// getImgLeftId is used as a drawable resource id.
		imgLeft.setImageResource(arrSettings.get(position).getImgLeftId());
		txTitle.setText(arrSettings.get(position).getTitle());
		
		return rowContent;
	}

}
