/*
 * Shows a static about page. onCreate registers the activity with MyApplication so that exit() can
 * finish it, sets the layout, caption and back style, then looks up the WebView and loads a
 * bundled HTML asset into it. findViews must run before setWebView, because setWebView uses
 * mWebView directly.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

public class AboutActivity extends BaseActivity {
	private final String TAG = this.getClass().getSimpleName();
	
	private WebView mWebView = null;
	
	Context mContext = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.activity_about);

		setCaption("关于我们");
		
		setStyle(STYLE_BACK);
		
		findViews();
		
		setWebView();
	}
	
	private void findViews() {
		mWebView = (WebView)findViewById(R.id.webview);
	}

	@SuppressLint("JavascriptInterface")
	private void setWebView() {
		try {
			mWebView.getSettings().setJavaScriptEnabled(true);
			// Caching is disabled and the existing cache cleared, so the page is loaded afresh
			// rather than served from a stored copy.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			//保证每次应用重启，都是加载的最新数据
			mWebView.clearCache(true);
			mWebView.setInitialScale(99);

			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			mWebView.loadUrl("file:///android_asset/about.html");
		} catch (Exception ex) {
			// Any setup failure is only logged, so the activity stays open without the page.
			Log.e(TAG, ex.getMessage());
		}
	}

}
