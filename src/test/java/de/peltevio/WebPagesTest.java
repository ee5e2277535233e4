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
		return page == null ? null : page.data;
	}

	@Test
	public void tipsScreenShowsAndSavesTheDownloadedTips() throws Exception {
		StormWarnServer.start();
		String page = shownPage(Robolectric.buildActivity(SafetyTipsActivity.class).setup().get());
		assertTrue(page.contains("Current tips from the storm-warning service."));
		assertEquals(page, ContextHolder.getInstance().getSavedHtml());
	}

	@Test
	public void tipsScreenOfflineShowsTheSavedCopy() {
		StormWarnServer.stop();
		String firstRun = ContextHolder.getInstance().getSavedHtml();
		assertTrue(firstRun.contains("Safety tips for thunderstorms"));
		assertEquals(firstRun, shownPage(Robolectric.buildActivity(SafetyTipsActivity.class).setup().get()));
	}

	@Test
	public void promotionScreenShowsTheDownloadAndOfflineItsSavedCopyOrNothing() throws Exception {
		StormWarnServer.stop();
		assertNull(shownPage(Robolectric.buildActivity(PromotionTipsActivity.class).setup().get()));

		StormWarnServer.start();
		String page = shownPage(Robolectric.buildActivity(PromotionTipsActivity.class).setup().get());
		assertTrue(page.contains("Warnings by push message"));
		assertEquals(page, ContextHolder.getInstance().getSavedPromoHtml());

		StormWarnServer.stop();
		assertEquals(page, shownPage(Robolectric.buildActivity(PromotionTipsActivity.class).setup().get()));
	}
}
