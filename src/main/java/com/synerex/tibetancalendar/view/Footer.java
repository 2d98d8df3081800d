/*
 * Builds a bottom bar of five equal buttons that forward clicks to a FooterDelegate to switch the
 * main screen's views. initUI places them left to right as day, month, convert, news and more by
 * chaining RIGHT_OF rules on their ids, and onClick maps those same ids to delegate calls. onFocus
 * swaps the button backgrounds to mark the active view, and enableCLickFooter can stop clicks from
 * reaching the delegate.
 */
package com.synerex.tibetancalendar.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.MainActivity;
import com.synerex.tibetancalendar.delegate.FooterDelegate;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

public class Footer extends RelativeLayout implements View.OnClickListener
{
    /**
     * Context used to create the buttons and build their backgrounds, both in initUI and again in
     * onFocus.
     */
    private Context mContext;
    
    private Button ibDay;
    
    private Button ibMonth;
    
    private Button ibNews;
    
    private Button ibConvert;
    private Button ibMore;
    
    private FooterDelegate delegate;
    
    /**
     * Ids given to the buttons with setId; the RIGHT_OF rules and onClick both rely on them, so
     * they must stay distinct. Their numbers do not follow the visual order: news (5) sits before
     * more (4).
     */
    private static final int IB_DAY_ID = 1;
    private static final int IB_MONTH_ID = 2;
    private static final int IB_CONVERT_ID = 3;
    private static final int IB_MORE_ID = 4;
    private static final int IB_NEWS_ID = 5;
    
    /**
     * Starts true; while false, onClick returns without calling the delegate.
     */
    private boolean enableClickFooter = true;
    
    public Footer(Context context, FooterDelegate delegate)
    {
        super(context);
        
        this.mContext = context;
        
        this.delegate = delegate;
        
        initUI();
    }
    
    /**
     * Init UI
     */
    private void initUI()
    {
        // Runs once from the constructor, after delegate is stored, so clicks that arrive later
        // can reach it.
        setBackgroundResource(R.drawable.footer_red);
        
        // Day
        ibDay = new Button(mContext);
        ibDay.setId(IB_DAY_ID);
        // Utils.getState builds each button's background from its focus and normal drawables; all
        // five start this way, and onFocus later replaces one of them.
        ibDay.setBackgroundDrawable(Utils.getState(mContext,
                1,
                R.drawable.icon_dayview_focus, 
                R.drawable.icon_dayview));
        // Each button is screenWidth/5 wide, taken from ResourceManager, so the five fill the bar
        // only when the footer spans the screen; a 1080px screen gives 216px each.
        RelativeLayout.LayoutParams ibDayParams =
                new RelativeLayout.LayoutParams(ResourceManager
                        .getInstance().screenWidth / 5, LayoutParams.MATCH_PARENT);
        addView(ibDay, ibDayParams);
        ibDay.setOnClickListener(this);
        
        ibMonth = new Button(mContext);
        ibMonth.setId(IB_MONTH_ID);
        ibMonth.setBackgroundDrawable(Utils.getState(mContext,
                1, 
                R.drawable.icon_monthview_focus,
                R.drawable.icon_monthview));
        RelativeLayout.LayoutParams ibMonthParams =
                new RelativeLayout.LayoutParams(ResourceManager
                        .getInstance().screenWidth / 5, LayoutParams.MATCH_PARENT);
        // Each button is placed right of the previous one by id; the day button has no rule and
        // sits at the left edge.
        ibMonthParams.addRule(RelativeLayout.RIGHT_OF, IB_DAY_ID);
        addView(ibMonth, ibMonthParams);
        ibMonth.setOnClickListener(this);

        ibConvert = new Button(mContext);
        ibConvert.setId(IB_CONVERT_ID);
        ibConvert.setBackgroundDrawable(Utils.getState(mContext,
                1,
                R.drawable.icon_changeday_focus,
                R.drawable.icon_changeday));
        RelativeLayout.LayoutParams ibConvertParams =
                new RelativeLayout.LayoutParams(ResourceManager
                        .getInstance().screenWidth / 5, LayoutParams.MATCH_PARENT);
        ibConvertParams.addRule(RelativeLayout.RIGHT_OF, IB_MONTH_ID);
        addView(ibConvert, ibConvertParams);
        ibConvert.setOnClickListener(this);
        
        ibNews = new Button(mContext);
        ibNews.setId(IB_NEWS_ID);
        ibNews.setBackgroundDrawable(Utils.getState(mContext,
                1, 
                R.drawable.btn_news_focus, 
                R.drawable.btn_news));
        RelativeLayout.LayoutParams ibNewsParams =
                new RelativeLayout.LayoutParams(ResourceManager
                        .getInstance().screenWidth / 5, LayoutParams.MATCH_PARENT);
        // News is chained after convert and more after news, which is why the visual order differs
        // from the id numbers.
        ibNewsParams.addRule(RelativeLayout.RIGHT_OF, IB_CONVERT_ID);
        addView(ibNews, ibNewsParams);
        ibNews.setOnClickListener(this);
        
        ibMore = new Button(mContext);
        ibMore.setId(IB_MORE_ID);
        ibMore.setBackgroundDrawable(Utils.getState(mContext, 1,
                R.drawable.icon_about_focus, R.drawable.icon_about));
        RelativeLayout.LayoutParams ibMoreParams = new RelativeLayout.LayoutParams(
                ResourceManager.getInstance().screenWidth / 5,
                LayoutParams.MATCH_PARENT);
        ibMoreParams.addRule(RelativeLayout.RIGHT_OF, IB_NEWS_ID);
        addView(ibMore, ibMoreParams);
        ibMore.setOnClickListener(this);
    }
    
    public void onFocus(MainActivity.VIEW_TYPE viewType)
    {
        // The active view's button gets its focus drawable as a fixed background, while the other
        // four get the combined drawable from Utils.getState again, which undoes any fixed focus
        // set by an earlier call. Any value not listed falls to default and leaves every
        // background as it was.
        switch (viewType)
        {
            case CALENDAR_DAY:
                ibDay.setBackgroundResource(R.drawable.icon_dayview_focus);
                ibMonth.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_monthview_focus,
                        R.drawable.icon_monthview));
                ibConvert.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_changeday_focus,
                        R.drawable.icon_changeday));
                ibMore.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_about_focus, R.drawable.icon_about));
                ibNews.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.btn_news_focus,
                        R.drawable.btn_news));
                break;
            case CALENDAR_MONTH:
                ibMonth.setBackgroundResource(R.drawable.icon_monthview_focus);
                ibDay.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_dayview_focus,
                        R.drawable.icon_dayview));
                ibConvert.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_changeday_focus,
                        R.drawable.icon_changeday));
                ibMore.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_about_focus, R.drawable.icon_about));
                ibNews.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.btn_news_focus,
                        R.drawable.btn_news));
                break;
            case CONVERT:
                ibConvert.setBackgroundResource(R.drawable.icon_changeday_focus);
                ibDay.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_dayview_focus,
                        R.drawable.icon_dayview));
                ibMonth.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_monthview_focus,
                        R.drawable.icon_monthview));
                ibMore.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_about_focus, R.drawable.icon_about));
                ibNews.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.btn_news_focus,
                        R.drawable.btn_news));
                break;
            case NEWS:
                ibConvert.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_changeday_focus,
                        R.drawable.icon_changeday));
                ibDay.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_dayview_focus,
                        R.drawable.icon_dayview));
                ibMonth.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_monthview_focus,
                        R.drawable.icon_monthview));
                ibMore.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_about_focus, R.drawable.icon_about));
                // In the NEWS case the news button is set last, after the other four are reset.
                ibNews.setBackgroundResource(R.drawable.btn_news_focus);
                break;
            case MORE:
                ibMore.setBackgroundResource(R.drawable.icon_about_focus);
                ibDay.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_dayview_focus,
                        R.drawable.icon_dayview));
                ibConvert.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_changeday_focus,
                        R.drawable.icon_changeday));
                ibMonth.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.icon_monthview_focus,
                        R.drawable.icon_monthview));
                ibNews.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.btn_news_focus,
                        R.drawable.btn_news));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (enableClickFooter)
        {
            // Dispatches on the ids set in initUI; a view with any other id falls to default and
            // nothing is called.
            switch (v.getId())
            {
                case IB_DAY_ID:
                    delegate.onShowCalendarDay();
                    break;
                case IB_MONTH_ID:
                    delegate.onShowCalendarMonth();
                    break;
                case IB_CONVERT_ID:
                    delegate.onShowConvert();
                    break;
                case IB_MORE_ID:
                    delegate.onShowMore();
                    break;
                case IB_NEWS_ID:
                    delegate.onShowNews();
                    break;
                default:
                    break;
            }
        }
    }
    
    public void enableCLickFooter(boolean enable)
    {
        // Changes only whether onClick forwards; the buttons and their backgrounds are left as
        // they are.
        enableClickFooter = enable;
    }
}
