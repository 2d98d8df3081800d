/*
 * Shows quotations grouped by category in a full-screen translucent dialog. The constructor builds
 * the views, then loads every category from QuotationDBManager, marks the one whose id is saved in
 * shared preferences (default 1) and fills the list with its quotations. The category strip is the
 * first, scrolling header row of the quotation list. A tap on a category goes from AdapterCate's
 * click handler to onCateItemClick, which saves the new id to preferences and to
 * QuotationDBManager.currQuoteCateId and then reloads the list. When the dialog closes, the
 * QuotationDelegate is told through onQuotationCateChange.
 */
package com.synerex.tibetancalendar.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.adapter.CategoryQuotesAdapter;
import com.synerex.tibetancalendar.data.CategoryQuotation;
import com.synerex.tibetancalendar.data.Quotation;
import com.synerex.tibetancalendar.delegate.IQuotaCate;
import com.synerex.tibetancalendar.delegate.QuotationDelegate;
import com.synerex.tibetancalendar.utils.QuotationDBManager;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class QuotesPopup implements PopupWindow.OnDismissListener, IQuotaCate {

    private final int HEADER_VIEW_ID = 1;
    /**
     * Shared-preferences key for the selected category id; it is read on construction and written
     * on every category tap.
     */
    public final static String CURRENT_QUOTATION_CATE = "current_quotation_cate";

    private Context mContext;
    private Dialog mDialog;
    private RelativeLayout rlContent;
    private int width, height; //width and height of rlContent
    private Button btnHome;
/**** CATEGORY quotation section*****/
    /**** horizontal listview**/
    private TwoWayView hlvCate;
    private AdapterCate adapterCate;
    /**** list view**/
    private ListView lvQuotation;
    private AdapterQuotation adapterQuotation;
    private View parentView;
    /**
     * The saved category id, and below it that category's index in arr_categories_quotes; the
     * index stays 0 when no category matches.
     */
    private Integer curCateId;
    private int positionCurCate;

    private QuotationDelegate delegate;
    CategoryQuotesAdapter categoriesAdapter;
    private ListView list_categories_quotes;
    /**
     * Categories in query order; AdapterCate shares this same list, so check flags set here show
     * in the strip.
     */
    ArrayList<CategoryQuotation> arr_categories_quotes = new ArrayList<CategoryQuotation>();
    int choosedCategory = 0;
    /**
     * The context must be an Activity, because layouts are inflated through its inflater. initUI
     * must run before initData, since loading data fills hlvCate and lvQuotation.
     */
    public QuotesPopup(Context context, int iWidth, int iHeight, View parent, QuotationDelegate delegate){
        mContext = context;
        width = iWidth;
        height = iHeight;
        parentView = parent;
        this.delegate = delegate;
        initUI();
        initData();
    }

    public RelativeLayout getRLContent(){
        return rlContent;
    }

    private void initData() {
        getAllCate();
        // With no categories, for example when the database cannot be opened, no adapter is set
        // and the strip stays empty.
        if(!arr_categories_quotes.isEmpty()){
            adapterCate = new AdapterCate(mContext, arr_categories_quotes, this);
            hlvCate.setAdapter(adapterCate);
            hlvCate.setSelection(positionCurCate);
        }
    }

    /**
     * Each call builds a fresh adapter; if the database does not open or the query throws, the
     * error is dropped and the previous list stays on screen.
     */
    private void showQuotationByCateId(int idCate){
        try {
			if (QuotationDBManager.getInstance(mContext).openDB()) {
				ArrayList<Quotation> quotations = QuotationDBManager
						.getInstance(mContext).getListQuoteByCateId(idCate);
				QuotationDBManager.getInstance(mContext).closeDB();
				adapterQuotation = new AdapterQuotation(mContext, quotations);
				lvQuotation.setAdapter(adapterQuotation);
			}
		} catch (Exception e) {
		} finally {
			// Runs on error paths too, so the database is closed whether or not the query
			// succeeded.
			QuotationDBManager.getInstance(mContext).closeDB();
		}
    }

    /**
     * getAll Category of Quotations
     */
    private void getAllCate(){
        try {
			if (QuotationDBManager.getInstance(mContext).openDB()) {
				arr_categories_quotes
						.addAll(QuotationDBManager.getInstance(mContext)
								.queryAllCategoriesQuotes());
				QuotationDBManager.getInstance(mContext).closeDB();
			}
		} catch (Exception e) {
		} finally {
			QuotationDBManager.getInstance(mContext).closeDB();
		}
        // Falls back to 1 when no category has been saved yet.
        curCateId = (Integer) Utils.getSharedPreferences(mContext, CURRENT_QUOTATION_CATE, 1);
        for (int i = 0; i < arr_categories_quotes.size(); i++) {
            CategoryQuotation ref = arr_categories_quotes.get(i);
            // Only the category with the saved id is checked and has its quotations loaded; e.g.
            // saved id 3 found at index 2 sets positionCurCate to 2.
            if (ref.getIdCategoryQuotes() == curCateId) {
                ref.setCheck(true);
                this.positionCurCate = i;
                showQuotationByCateId(curCateId);
            }
            // The picture is chosen by position, not by id: the first three entries get fixed
            // drawables and any later entries keep their existing resource id.
            switch (i) {
                case 0:
                    ref.setResId(R.drawable.happiness);
                    break;
                case 1:
                    ref.setResId(R.drawable.everyday);
                    break;
                case 2:
                    ref.setResId(R.drawable.eightsymbols);
                    break;
                default:
                    break;
            }
        }
    }
    
    private void initUI() {
        if(rlContent == null){
            rlContent = new RelativeLayout(mContext);
			rlContent.setBackgroundResource(R.drawable.info_detail_bkgn);
            rlContent.setLayoutParams(new RelativeLayout.LayoutParams(width,height));

            // The category strip layout is inflated without a parent, because it is used as a list
            // header below.
            View cate = ((Activity) mContext).getLayoutInflater().inflate(R.layout.quotation_list_cate, null);
            hlvCate = (TwoWayView)cate.findViewById(R.id.hlvCate);

            View quotation = ((Activity) mContext).getLayoutInflater().inflate(R.layout.quotation_popup, null);
            // For height 800 the top margin is 100 - 25 = 75, so the list tucks 25 px under the
            // header, which is added last and drawn over it.
            RelativeLayout.LayoutParams quotationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            quotationParams.topMargin = height / 8 - height*25/8/100;
            quotation.setLayoutParams(quotationParams);

            rlContent.addView(quotation);
            lvQuotation = (ListView)quotation.findViewById(R.id.lvQuotation);
            // Added before initData sets an adapter; as a header it scrolls away with the quotes
            // instead of staying fixed.
            lvQuotation.addHeaderView(cate);

            RelativeLayout rlHeader = new RelativeLayout(mContext);
            rlHeader.setId(HEADER_VIEW_ID);
            rlHeader.bringToFront();
            rlHeader.setLayoutParams(new RelativeLayout.LayoutParams(width, height/8));
            rlHeader.setBackgroundResource(R.drawable.header_red);

            TextView tvHeader = new TextView(mContext);
            tvHeader.setTextColor(Color.rgb(241, 233, 128));
            tvHeader.setTypeface(ResourceManager.getInstance().tfLobster);
            tvHeader.setGravity(Gravity.CENTER);
            tvHeader.setTextSize(Utils.pixelsToSp(mContext, width / 14));
            tvHeader.setText("Quotes");
            RelativeLayout.LayoutParams tvHeaderParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 138 / 8 / 180);
            tvHeaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvHeader.setLayoutParams(tvHeaderParams);
            rlHeader.addView(tvHeader);

            btnHome = new Button(mContext);
            btnHome.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.back_btn_ip6_plus, R.drawable.back_btn_ip6_plus));
            RelativeLayout.LayoutParams btnHomeParams = new RelativeLayout.LayoutParams(height * 3 / 8 / 5, height * 3 / 8 / 5);
            // Same centring as the other headers: 8 px for a height of 800.
            btnHomeParams.topMargin = (height / 8 - height * 3 / 8 / 5 - height * 42 / 8 / 180)/2;
            btnHomeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            btnHomeParams.leftMargin = ResourceManager.getInstance().screenWidth / 28;
            btnHome.setLayoutParams(btnHomeParams);
            rlHeader.addView(btnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

            rlContent.addView(rlHeader);
        }
     }

	public void show(){
        if(mDialog == null){
            mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.setContentView(rlContent);
            mDialog.getWindow().setWindowAnimations(
                    android.R.style.Animation_Dialog);
            // Any dismissal, whether from the back button, hide() or the system back key, reaches
            // onDismiss(), so the delegate hears of every close.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    QuotesPopup.this.onDismiss();
                }
            });
        }
        mDialog.show();
    }

    public void hide() {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Runs on every close, whether or not a new category was tapped.
     */
    @Override
    public void onDismiss() {
        delegate.onQuotationCateChange();
    }

    /**
     * AdapterCate has already moved the check flag before this is called; notifyDataSetChanged
     * redraws the strip with the new highlight.
     */
    @Override
    public void onCateItemClick(final int position) {
        adapterCate.notifyDataSetChanged();
        // Scrolls the strip to the item before the tapped one; tapping index 2 selects index 1.
        hlvCate.setSelection(position - 1);
        int id = arr_categories_quotes.get(position).getIdCategoryQuotes();
        // The id is stored in preferences for the next popup and in the static
        // QuotationDBManager.currQuoteCateId.
        Utils.setSharedPreferences(mContext, CURRENT_QUOTATION_CATE, id);
        QuotationDBManager.currQuoteCateId = id;
        showQuotationByCateId(id);
    }


    /**
     * Builds each row from its own layout in getView, so the resource passed to super is not used
     * to create views.
     */
    public class AdapterQuotation extends ArrayAdapter<Quotation>{
        private Context context;
        private ArrayList<Quotation> list;
        public AdapterQuotation(Context c, ArrayList<Quotation> lstQuotes) {
            super(c, 1, lstQuotes);
            this.context = c;
            this.list = lstQuotes;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only their two texts are replaced.
            if(convertView == null){
                convertView= ((Activity) context).getLayoutInflater().inflate(R.layout.quotation_item, null);
            }
            TextView tvQuotation = (TextView)convertView.findViewById(R.id.tvQuota);
            TextView tvAuthor = (TextView)convertView.findViewById(R.id.tvQuotaAuthor);
            Quotation q = list.get(position);
            tvQuotation.setText(q.getQuotation());
            tvAuthor.setText(q.getAuthor());
            return convertView;
        }
    }

    /**
     * Draws the category strip: the checked category gets orange bold text and a bordered
     * background, the others grey plain text on a rounded background.
     */
    public class AdapterCate extends ArrayAdapter<CategoryQuotation>{
        private Context context;
        private ArrayList<CategoryQuotation> list;
        private IQuotaCate delegate;
        /**
         * The last checked category met in getView; the click handler unchecks it before checking
         * the tapped one.
         */
        private CategoryQuotation objChecked;

        public CategoryQuotation getObjChecked() {
            return objChecked;
        }

        public void setObjChecked(CategoryQuotation objChecked) {
            this.objChecked = objChecked;
        }

        public AdapterCate(Context c, ArrayList<CategoryQuotation> arr, IQuotaCate delegate) {
            super(c, 1, arr);
            this.delegate = delegate;
            this.context = c;
            this.list = arr;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.quotation_cate_item, null);
            final CategoryQuotation category = list.get(position);

            TextView tvTitle = (TextView)convertView.findViewById(R.id.tvTitleCate);
            View bg = convertView.findViewById(R.id.bg);
            tvTitle.setText(category.getNameCategoryQuotes());
            bg.setBackgroundResource(category.getResId());
            View ll = convertView.findViewById(R.id.quotation_cate_item);
            if(category.isCheck()) {
                objChecked = category;
                tvTitle.setTextColor(Color.rgb(255, 102, 0));
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                ll.setBackgroundResource(R.drawable.border_with_round_conner);
            }
            else {
                tvTitle.setTypeface(Typeface.DEFAULT);
                tvTitle.setTextColor(Color.rgb(102, 102, 102));
                ll.setBackgroundResource(0);
                ll.setBackgroundResource(R.drawable.round_corner_3dp);
            }

            // A new listener is set on every bind with the current position, so a recycled view
            // reports the index it now shows.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the flags change here; onCateItemClick redraws the strip and loads the
                    // quotations.
                    objChecked.setCheck(false);
                    list.get(position).setCheck(true);
                    delegate.onCateItemClick(position);
                }
            });
            return convertView;
        }
    }
}
