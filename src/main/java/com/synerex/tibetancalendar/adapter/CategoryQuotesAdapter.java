/*
 * Renders quotation categories as rows of an icon, the category name and a check mark, and marks
 * the row whose category id equals the id given at construction. Rows are built in code on first
 * use and reused afterwards by reading their three children back in the order they were added. The
 * icon depends only on the row position, while the check mark depends on the category id, so
 * reordering the list moves icons but not the selection.
 */
package com.synerex.tibetancalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.data.CategoryQuotation;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.ArrayList;

public class CategoryQuotesAdapter extends ArrayAdapter<CategoryQuotation> {

	
	
	private Context mContext;
	private ArrayList<CategoryQuotation> arrCategories;
	private int rowW;
	
	/**
	 * Id of the selected category, compared with getIdCategoryQuotes rather than with a position;
	 * it is set only in the constructor.
	 */
	private int choosedCat = 0;
	
	private final int TEXTVIEW_NAME_CAT = 1;
	private final int ID_ICON_QOUTES = 2;
	
	public CategoryQuotesAdapter(Context mContext, ArrayList<CategoryQuotation> objects, int rowWidth, int choosed) {
		super(mContext, 1, objects);
		this.mContext=mContext;
		this.arrCategories = objects;
		this.choosedCat = choosed;
		
		this.rowW = rowWidth;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout rowContent = (RelativeLayout)convertView;  
		ImageView imgLeft;
		TextView txNameQuotes;            
		ImageView imgSelected;
        if (convertView == null) {    
        	
        	rowContent = new RelativeLayout(mContext);
        	rowContent.setPadding(0, rowW/40, 0, rowW/40);
        	rowContent.setLayoutParams(new AbsListView.LayoutParams(rowW, LayoutParams.WRAP_CONTENT));

        	imgLeft = new ImageView(mContext);
        	imgLeft.setId(ID_ICON_QOUTES);
			RelativeLayout.LayoutParams paramImgIcon = new RelativeLayout.LayoutParams(rowW/7, rowW/7);//IMAGE
			paramImgIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imgLeft.setLayoutParams(paramImgIcon);				
			rowContent.addView(imgLeft);
			
			/**
			 * TEXT
			 */
			txNameQuotes = new TextView(mContext);
			txNameQuotes.setId(TEXTVIEW_NAME_CAT);
			txNameQuotes.setTextColor(Color.rgb(48, 0, 0));
			txNameQuotes.setTypeface(ResourceManager.getInstance().tfContent);
			txNameQuotes.setTextSize(Utils.pixelsToSp(mContext, rowW/20));
			txNameQuotes.setPadding(rowW/40, 0, 0, 0);

			// Text width leaves room for the icon (rowW/7) and the check mark (rowW/10); for rowW
			// 700 that is 700-70-100 = 530 pixels.
			RelativeLayout.LayoutParams paramTxTitle = new RelativeLayout.LayoutParams(rowW-rowW/10-rowW/7, LayoutParams.WRAP_CONTENT);			
			paramTxTitle.addRule(RelativeLayout.RIGHT_OF, ID_ICON_QOUTES);
			paramTxTitle.addRule(RelativeLayout.CENTER_VERTICAL);
			txNameQuotes.setLayoutParams(paramTxTitle);
			rowContent.addView(txNameQuotes);
			
			
			imgSelected = new ImageView(mContext);
			imgSelected.setBackgroundResource(R.drawable.ic_selected);
			RelativeLayout.LayoutParams paramImgSelected = new RelativeLayout.LayoutParams(rowW/10, rowW/10);//IMAGE
			paramImgSelected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramImgSelected.addRule(RelativeLayout.CENTER_VERTICAL);
			imgSelected.setLayoutParams(paramImgSelected);				
			// The check mark is added third, after the icon and the text, so the reuse branch
			// finds it at child index 2.
			rowContent.addView(imgSelected);
			
			
        	
            
        } else {            
        	imgLeft = (ImageView) rowContent.getChildAt(0);
        	txNameQuotes = (TextView) rowContent.getChildAt(1); 
        	imgSelected = (ImageView) rowContent.getChildAt(2);             
        }
        txNameQuotes.setText(arrCategories.get(position).getNameCategoryQuotes());
        
        // Icons are picked by position for the first four rows only; rows 0 and 3 use the same
        // drawable.
        if (position == 0) {
        	imgLeft.setBackgroundResource(R.drawable.all_ipad);
        } else if (position == 1){
        	imgLeft.setBackgroundResource(R.drawable.happiness_ipad);
        } else if (position == 2){
        	imgLeft.setBackgroundResource(R.drawable.everyday_ipad);
        } else if (position == 3){
        	imgLeft.setBackgroundResource(R.drawable.all_ipad);
        }
        
        if (choosedCat == arrCategories.get(position).getIdCategoryQuotes()) {
        	imgSelected.setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE rather than GONE keeps the mark's rowW/10 slot in the layout, so selected
        	// and unselected rows line up the same way.
        	imgSelected.setVisibility(View.INVISIBLE);
        }
        
		return rowContent;
	}

}
