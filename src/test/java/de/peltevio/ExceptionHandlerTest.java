/*
 * Tests how ExceptionHandler routes errors. An IOException shows the no-data dialog once, and
 * later errors are ignored until clearHaveEx is called. A task flagged as cancelled shows nothing.
 * A JSONException shows its own message in a dialog, and another exception type gives a toast with
 * the exception's toString.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.task.ExceptionHandler;

import java.io.IOException;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExceptionHandlerTest extends AppTestSupport {

	@Test
	public void oneDialogUntilClearedParseErrorsCommonDialogOtherErrorsAToast() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ExceptionHandler handler = ExceptionHandler.getInstance();

		handler.handle(false, true, new IOException("down"));
		// A second IOException before clearHaveEx adds no dialog.
		handler.handle(false, true, new IOException("still down"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(splash.getString(R.string.noDataConnectionText),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a cancelled task shows nothing
		handler.clearHaveEx();
		// The first argument marks the task as cancelled, so even after clearing, no dialog
		// appears.
		handler.handle(true, true, new IOException("cancelled"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		handler.handle(false, true, new JSONException("Value <html> is not a JSON object"));
		// The cancelled call left the cleared flag alone, so the parse error can open a second
		// dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Value <html> is not a JSON object",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		handler.handle(false, true, new IllegalStateException("no content"));
		// An exception that is neither an IOException nor a JSONException opens no dialog; its
		// class and message go to a toast.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("java.lang.IllegalStateException: no content", ShadowToast.getTextOfLatestToast());
	}
}
