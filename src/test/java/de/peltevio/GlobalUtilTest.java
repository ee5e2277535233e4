/*
 * Tests GlobalUtil's helpers: parsing polygon text into LatLng points, cell colours by index and
 * storm level, the loading spinner's rotate animation, MD5 hex strings, cutting a time to the half
 * hour, and dp-to-pixel conversion on an hdpi screen.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import de.peltevio.util.GlobalUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class GlobalUtilTest extends AppTestSupport {

	@Test
	public void polygonTextBecomesLatLngPoints() {
		// Each pair in the text is longitude then latitude, so "8.47 50.12" becomes latitude 50.12
		// and longitude 8.47.
		ArrayList<LatLng> points = GlobalUtil.getPoligoneArray("POLYGON ((8.47 50.12, 8.63 50.12, 8.63 50.28))");
		assertEquals(3, points.size());
		assertEquals(50.12, points.get(0).latitude, 1e-5);
		assertEquals(8.47, points.get(0).longitude, 1e-5);
		assertEquals(50.28, points.get(2).latitude, 1e-5);
	}

	@Test
	public void cellColoursTakeTheirAlphaFromTheIndexAndTheirColourFromTheLevel() {
		// The index sets the alpha (0 gives FF, 1 gives D9, 2 gives B8, 6 gives 33), and the level
		// sets the RGB part.
		assertEquals(0xFFFF8928, GlobalUtil.getFillColor(0, 1));
		assertEquals(0xD9CE009E, GlobalUtil.getFillColor(1, 3));
		assertEquals(0xB8E10026, GlobalUtil.getFillColor(2, 2));
		assertEquals(0x336100AB, GlobalUtil.getFillColor(6, 4));
		// unknown index and level: opaque, level 1's colour
		assertEquals(0xFFFF8928, GlobalUtil.getFillColor(7, 9));
		// For each index from 0 to 7, the stroke colour equals the fill colour.
		for (int index = 0; index <= 7; index++) {
			assertEquals(GlobalUtil.getFillColor(index, 2), GlobalUtil.getStrokeColor(index, 2));
		}
	}

	@Test
	public void loadingIndicatorRunsTheRotateAnimation() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageView view = new ImageView(activity);
		GlobalUtil.showLoading(activity, view);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(view.getAnimation() instanceof RotateAnimation);
		assertEquals(1000, view.getAnimation().getDuration());
		// Hiding clears the animation as well as the visibility.
		GlobalUtil.hideLoading(activity, view);
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertNull(view.getAnimation());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void md5CutTimeAndDpToPixels() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GlobalUtil.getMd5Hash("abc"));
		// The hex string keeps its leading zeros, so it always has 32 characters.
		assertEquals("0000000018e6137ac2caab16074784a6", GlobalUtil.getMd5Hash("jk8ssl"));

		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.JULY, 14, 14, 37, 25);
		// 14:37:25 becomes 14:30:25: the minutes drop to the half hour below and the seconds stay.
		time.setTime(GlobalUtil.getCutTime(time.getTime()));
		assertEquals(30, time.get(Calendar.MINUTE));
		assertEquals(14, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(25, time.get(Calendar.SECOND));

		// hdpi has a density of 1.5, so 10 dp gives 15 px and 2 dp gives 3 px.
		assertEquals(15, GlobalUtil.convertDpiToPixels(app, 10));
		assertEquals(3, GlobalUtil.convertDpiToPixels(app, 2));
	}
}
