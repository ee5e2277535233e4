/*
 * Tests the web pages of the tips and promotion screens against the server, which each test starts
 * or stops first. shownPage waits for the flipper to show child 0 and returns the last data loaded
 * into the web view; tapLink hands a link to the view's client and returns the last URL loaded.
 * Saved copies come from ContextHolder's singleton, so what one screen saved is what a later
 * offline screen is expected to show.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import de.peltevio.activity.PromotionTipsActivity;
import de.peltevio.activity.SafetyTipsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import stub.StormWarnServer;

public class WebPagesTest extends AppTestSupport {

	/** The page the screen shows once its download has ended, or null for an empty view. */
	private static String shownPage(Activity activity) {
		ViewFlipper flipper = activity.findViewById(R.id.mainFlipper);
		waitUntil(() -> flipper.getDisplayedChild() == 0);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.infoWebview))
				.getLastLoadDataWithBaseURL();
		// Null means the screen never loaded data into the view.
		return page == null ? null : page.data;
	}

	/** Taps a link on the shown page; gives the address the page then loads, or null for none. */
	private static String tapLink(Activity activity, String url) {
		WebView view = activity.findViewById(R.id.infoWebview);
		// The client's return value is ignored; only whether the view then loaded the URL counts.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void tipsScreenShowsAndSavesTheDownloadedTips() throws Exception {
		StormWarnServer.start();
		SafetyTipsActivity tips = Robolectric.buildActivity(SafetyTipsActivity.class).setup().get();
		String page = shownPage(tips);
		assertTrue(page.contains("Current tips from the storm-warning service."));
		assertEquals(page, ContextHolder.getInstance().getSavedHtml());
		assertNull(tapLink(tips, "https://www.example.org/tips"));
		assertEquals("app:html#lightning", tapLink(tips, "app:html#lightning"));
	}

	@Test
	public void tipsScreenOfflineShowsTheSavedCopy() {
		StormWarnServer.stop();
		// Read before any screen opens here, so a saved copy must already exist without a download
		// in this test.
		String firstRun = ContextHolder.getInstance().getSavedHtml();
		assertTrue(firstRun.contains("Safety tips for thunderstorms"));
		SafetyTipsActivity tips = Robolectric.buildActivity(SafetyTipsActivity.class).setup().get();
		assertEquals(firstRun, shownPage(tips));
		assertNull(tapLink(tips, "https://www.example.org/tips"));
	}

	@Test
	public void promotionScreenShowsTheDownloadAndOfflineItsSavedCopyOrNothing() throws Exception {
		StormWarnServer.stop();
		// Expects nothing loaded offline at this point, before this test has downloaded a
		// promotion page.
		assertNull(shownPage(Robolectric.buildActivity(PromotionTipsActivity.class).setup().get()));

		StormWarnServer.start();
		PromotionTipsActivity promo = Robolectric.buildActivity(PromotionTipsActivity.class).setup().get();
		String page = shownPage(promo);
		assertTrue(page.contains("Warnings by push message"));
		assertEquals(page, ContextHolder.getInstance().getSavedPromoHtml());
		assertNull(tapLink(promo, "https://www.example.org/push"));

		StormWarnServer.stop();
		promo = Robolectric.buildActivity(PromotionTipsActivity.class).setup().get();
		// The second offline screen must show the copy saved from the download above.
		assertEquals(page, shownPage(promo));
		assertNull(tapLink(promo, "https://www.example.org/push"));
	}
}
