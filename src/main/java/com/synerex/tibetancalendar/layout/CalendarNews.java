/*
 * Shows a news web page in a view, with a spinner dialog while pages load. The constructor builds
 * the dialog before initUI, which starts the first load and shows the spinner. The WebViewClient
 * dismisses the spinner when each page finishes, and switches once to the second site when the
 * page title is the 404 text. url_not_found records that switch, and showHomeNews clears it so the
 * fallback can happen again.
 */
package com.synerex.tibetancalendar.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class CalendarNews extends RelativeLayout{

	private Context mContext;
	private int width;
	private int height;
	private WebView webview;
    /**
     * Stays null until a 404 fallback happens; while it is set, later 404 pages start no further
     * switch.
     */
    private String url_not_found = null;
    String first_url = "http://news-site.example/news/";
    String second_url = "http://home-site.example/index.php/en/";
    ProgressDialog progress;

	public CalendarNews(Context context, int w, int h) {
		super(context);
		mContext = context;
		width = w;
		height = h;
		progress = new ProgressDialog(mContext);
		initUI();
	}
	
	private void initUI() {
		webview =  new WebView(mContext);
		webview.getSettings().setJavaScriptEnabled(true);

		addView(webview);
		webview.loadUrl(first_url);

		progress.setMessage("Loading News...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.show();
		
		webview.setWebViewClient(new WebViewClient() {			
			
			@Override
			public void onPageFinished(WebView view, String url) {
		        String title = view.getTitle();	
		        if(progress.isShowing()) {
		        	progress.dismiss();
		        }
		        
		        // The first site answered with a 404 page: fall back to the second site once
		        if (title != null && title.equals("404 Page Not Found") && url_not_found == null){
		        	// Skipping the 404 that comes from the second site itself keeps the view from
		        	// reloading it in a loop.
		        	if (!second_url.equals(url)) {
		        		setUrlNotFound(url);
		        		webview.loadUrl(second_url);
			        	progress.show();
		        	}
		        } 
			}			
		});
		
	}
	
	public void setUrlNotFound(String url) {
		url_not_found = url;
	}
	
	public WebView getWebView() {
		return webview;
	}
	
	public void showHomeNews() {
		url_not_found = null;
		webview.loadUrl(first_url);
		
		if(progress != null) {
			progress.show();
		}
	}
	
		
}
