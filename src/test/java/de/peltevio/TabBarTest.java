/*
 * Checks the tab bar on the safety tips screen: its own tab is disabled with the active background
 * while another is enabled, and clicking the services and info tabs starts the map and promotion
 * screens.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import de.peltevio.activity.PromotionTipsActivity;
import de.peltevio.activity.SafetyTipsActivity;
import de.peltevio.activity.TargetMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabBarTest extends AppTestSupport {

	@Test
	public void eachTabOpensItsScreenAndTheCurrentOneIsDisabled() {
		SafetyTipsActivity tips = Robolectric.buildActivity(SafetyTipsActivity.class).setup().get();
		View safety = tips.findViewById(R.id.tab_item_safety);
		assertFalse(safety.isEnabled());
		assertEquals(R.drawable.mainmenu_active, shadowOf(safety.getBackground()).getCreatedFromResId());
		assertTrue(tips.findViewById(R.id.tab_item_services).isEnabled());

		tips.findViewById(R.id.tab_item_services).performClick();
		Intent map = shadowOf(tips).getNextStartedActivity();
		assertEquals(TargetMapActivity.class.getName(), map.getComponent().getClassName());
		// The whole flag set must equal REORDER_TO_FRONT, so any added flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, map.getFlags());

		// The map intent was already taken from the queue, so the next started activity is the
		// info tab's.
		tips.findViewById(R.id.tab_item_info).performClick();
		assertEquals(PromotionTipsActivity.class.getName(),
				shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
	}
}
