/*
 * Builds rows for prayer books entirely in code, with a cover image above a two-line title, all
 * sized as fractions of the row width passed in. A row is built only when no view is handed in for
 * reuse; otherwise the image and title are read back by child index and rebound to the book at
 * that position through LoadImage and setText.
 */
package com.synerex.tibetancalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.tibetancalendar.data.PrayerBook;
import com.synerex.tibetancalendar.utils.LoadImage;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.List;

public class BooksAdapter extends ArrayAdapter<PrayerBook> {



	private Context mContext;
	private List<PrayerBook> arrInfoBooks;
	/**
	 * Row width in pixels; every size, margin and text size in the row is derived from it by
	 * integer division.
	 */
	private int rowW;


	/**
	 * These ids only need to be unique within one row, because the RelativeLayout BELOW rule looks
	 * up siblings of the same parent.
	 */
	private final int TEXTVIEW_NAME_BOOK = 1;
	private final int ID_IMAGE_BOOK = 2;

	public BooksAdapter(Context mContext, List<PrayerBook> objects, int rowWidth) {
		super(mContext, 1, objects);
		this.mContext=mContext;
		this.arrInfoBooks = objects;
		this.rowW = rowWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout rowContent = (RelativeLayout)convertView;
		ImageView imgLeft;
		TextView txNameBooks;
        if (convertView == null) {

        	rowContent = new RelativeLayout(mContext);
        	rowContent.setLayoutParams(new AbsListView.LayoutParams(rowW, LayoutParams.MATCH_PARENT));


        	imgLeft = new ImageView(mContext);
        	imgLeft.setId(ID_IMAGE_BOOK);
			// Image width is four fifths of the row and its height keeps a 454:620 cover ratio;
			// for rowW 500 the width is 400 and the height is 400*620/454 = 546 after integer
			// division, and the two rowW/10 margins of 50 fill the rest of the row.
			RelativeLayout.LayoutParams paramImgIcon = new RelativeLayout.LayoutParams(rowW-rowW/5, (rowW-rowW/5)*620/454);//IMAGE
			paramImgIcon.leftMargin = rowW/10;
			paramImgIcon.rightMargin = rowW/10;
			imgLeft.setLayoutParams(paramImgIcon);				
			// The image must be added first and the text second, since the reuse branch reads them
			// back as child 0 and child 1.
			rowContent.addView(imgLeft);
			
			/**
			 * TEXT
			 */
			txNameBooks = new TextView(mContext);
			txNameBooks.setId(TEXTVIEW_NAME_BOOK);
			txNameBooks.setTextColor(Color.rgb(48, 0, 0));
			txNameBooks.setTypeface(ResourceManager.getInstance().tfContent);
			txNameBooks.setTextSize(Utils.pixelsToSp(mContext, rowW/12));
			txNameBooks.setGravity(Gravity.CENTER);
			txNameBooks.setLines(2);
			txNameBooks.setEllipsize(TextUtils.TruncateAt.END);

			RelativeLayout.LayoutParams paramTxTitle = new RelativeLayout.LayoutParams(rowW-rowW/5, rowW/5);
			paramTxTitle.leftMargin = rowW/10;
			paramTxTitle.rightMargin = rowW/10;
            paramTxTitle.topMargin = rowW/20;
			paramTxTitle.addRule(RelativeLayout.BELOW, ID_IMAGE_BOOK);
			paramTxTitle.addRule(RelativeLayout.CENTER_VERTICAL);
			txNameBooks.setLayoutParams(paramTxTitle);
			rowContent.addView(txNameBooks);

        } else {            
        	imgLeft = (ImageView) rowContent.getChildAt(0);
        	txNameBooks = (TextView) rowContent.getChildAt(1);           
        }

		LoadImage.setImage(mContext, arrInfoBooks.get(position).getThumb(), imgLeft);
		txNameBooks.setText(arrInfoBooks.get(position).getTitle());
		return rowContent;
	}

}
