/*
 * Shows a promotion page: onCreate sets the layout and flips to child 1 while the page at promoUrl
 * is fetched on a background thread. applyTyWebview then runs on the UI thread, flips to child 0
 * and loads the fetched HTML into the WebView, caching it in ContextHolder. If the fetch failed it
 * shows the cached copy instead, or leaves the view empty when nothing was cached. isConnected
 * returns true so the offline placeholder of BaseActivity never appears here.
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

/**class for showing promotion content in a webview*/
public class PromotionTipsActivity extends BaseActivity
{

	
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
		// Always reporting a connection keeps the page usable offline, where the cached HTML is
		// shown.
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initViews()
	{
	
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.mainFlipper);
		// Child 1 stays visible until applyTyWebview switches back to child 0.
		flipper.setDisplayedChild(1);

		final String url = getString(R.string.promoUrl);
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
					// Runs off the UI thread, since the blocking network call must not stall the
					// interface.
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
					// In finally, so the UI is updated after success, after a caught error and
					// also after any other exception, with isSuccess false in the failure cases.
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
				// Child 0 is shown in every outcome, so the loading state always ends.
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
							// Keeps only the part from "#" on and loads it against the same base.
							// Example: "x#faq" becomes "app:html#faq". A link without "#" is not followed.
							if (url.indexOf("#") < 0)
								return true;
							url = url.substring(url.indexOf("#"));
							url = "app:html" + url;
							view.loadUrl(url);
							return true;
						}
					});
					webView.loadDataWithBaseURL("app:html", html, "text/html", "utf-8", "");
					// Cached only after a successful fetch, so the fallback shows the last good
					// copy held by the singleton.
					ContextHolder.getInstance().setSavedPromoHtml(html);
				}
				else
				{
					String savedHtml = ContextHolder.getInstance().getSavedPromoHtml();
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
								// Same fragment rule as for fresh content, but rebuilt against
								// "app:savedHtml", the base the cached copy was loaded with.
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
						// Nothing was cached: the view stays blank, only made transparent.
						WebView webView = (WebView) findViewById(R.id.infoWebview);
						webView.setBackgroundColor(Color.TRANSPARENT);
					}
				}

			}
		});
	}
}
