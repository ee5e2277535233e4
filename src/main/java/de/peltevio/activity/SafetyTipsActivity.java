/*
 * Shows safety tips: onCreate sets the layout and flips to child 1 while the page at tipsUrl is
 * fetched on a background thread. applyTyWebview then runs on the UI thread, flips to child 0 and
 * loads the fetched HTML into the WebView, caching it in ContextHolder. On failure it shows the
 * previously cached tips, or a blank view when none exist. isConnected returns true so
 * BaseActivity never shows the offline placeholder over this content.
 */
package de.peltevio.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import de.peltevio.ContextHolder;
import de.peltevio.R;
import de.peltevio.http.HttpClient;

import java.io.IOException;
import java.net.MalformedURLException;

/**class for showing tipps in a webview*/
public class SafetyTipsActivity extends BaseActivity
{

	/**one kilobyte*/
	private static final int ONE_KBYTE = 1024;

	@Override
	protected final void onResume()
	{

		super.onResume();
	

	}
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_activity);
		initViews();
	}

	@Override
	protected boolean isConnected()
	{
		// Always true, so content stays enabled offline, where the cached tips can still be read.
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initViews()
	{
	
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.mainFlipper);
		// Child 1 stays visible until the fetch finishes and applyTyWebview selects child 0.
		flipper.setDisplayedChild(1);

		final String url = getString(R.string.tipsUrl);
		getHtmlData(url);
	}

	/** request webpage content from internet*/
	public void getHtmlData(final String url)
	{
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String retStr = "";
				boolean isSuccess = false;
				try
				{
					// The blocking fetch runs on its own thread to keep the UI thread free.
					HttpClient client = HttpClient.getInstance();
					retStr = client.get(url);
					isSuccess = true;
				}
				catch (MalformedURLException e)
				{
					Log.e("Donner", "Error", e);
				}
				catch (IOException e)
				{
					Log.e("Donner", "Error", e);
				}
				finally
				{
					// Called from finally, so the screen leaves the loading state after success
					// and after any error; isSuccess is false unless client.get returned.
					applyTyWebview(isSuccess, retStr);
				}
			}
		});
		thread.start();
	}
	
	/**load content into a webview*/
	public void applyTyWebview(final boolean isSuccess, final String html){
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ViewFlipper flipper = (ViewFlipper) findViewById(R.id.mainFlipper);
				// Child 0 is selected in every branch below.
				flipper.setDisplayedChild(0);
				if (isSuccess)
				{
					WebView webView = (WebView) findViewById(R.id.infoWebview);
					webView.setBackgroundColor(Color.TRANSPARENT);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new WebViewClient()
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							// Link targets are cut to their "#" fragment and reloaded against the
							// same base. Example: "x#faq" becomes "app:html#faq". A link without "#" is
							// not followed.
							if (url.indexOf("#") < 0)
								return true;
							url = url.substring(url.indexOf("#"));
							url = "app:html" + url;
							view.loadUrl(url);
							return true;
						}
					});
					webView.loadDataWithBaseURL("app:html", html, "text/html", "utf-8", "");
					// Only a successful fetch updates the cached copy kept in the shared
					// singleton, separate from the promotion page's cache.
					ContextHolder.getInstance().setSavedHtml(html);
				}
				else
				{
					String savedHtml = ContextHolder.getInstance().getSavedHtml();
					if (savedHtml != null)
					{
						WebView webView = (WebView) findViewById(R.id.infoWebview);
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.setWebViewClient(new WebViewClient()
						{
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url)
							{
								// Fragment links in the cached copy resolve against
								// "app:savedHtml", matching its base URL; links without "#" are
								// not followed.
								if (url.indexOf("#") < 0)
									return true;
								url = url.substring(url.indexOf("#"));
								url = "app:savedHtml" + url;
								view.loadUrl(url);
								return true;
							}
						});
						webView.loadDataWithBaseURL("app:savedHtml", savedHtml, "text/html", "utf-8", "");
					}
					else
					{
						// No cached tips exist yet, so the view is left empty and transparent.
						WebView webView = (WebView) findViewById(R.id.infoWebview);
						webView.setBackgroundColor(Color.TRANSPARENT);
					}
				}

			}
		});
	}
}
