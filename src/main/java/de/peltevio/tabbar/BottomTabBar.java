/*
 * Custom LinearLayout that inflates the tab_bar layout and wires its services, safety and info
 * items to start TargetMapActivity, SafetyTipsActivity and PromotionTipsActivity. The constructor
 * calls createTab, which checks the class of the hosting context. The tab matching the current
 * activity is disabled and drawn with the active background. Every other tab gets the selector
 * background and this view as its click listener. onClick then maps the clicked view id to the
 * activity to start.
 */
package de.peltevio.tabbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.peltevio.R;
import de.peltevio.activity.BaseActivity;
import de.peltevio.activity.PromotionTipsActivity;
import de.peltevio.activity.SafetyTipsActivity;
import de.peltevio.activity.TargetMapActivity;

/**
 * Bottom main tab bar
 */
public class BottomTabBar extends LinearLayout implements View.OnClickListener {

	//=========================================================================================
	// Fields
	//=========================================================================================
	Context context;

	//=========================================================================================
	// Constructor
	//=========================================================================================
	public BottomTabBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before createTab so that onClick can build intents later. onClick casts it to
		// BaseActivity, so a host of any other type makes a click throw ClassCastException.
		this.context = context;
		createTab(context);
	}

	//=========================================================================================
	// Public
	//=========================================================================================
	@Override
	public void onClick(View v) {
		// Only the three tab ids get this listener, and createTab gives none to the current
		// activity's tab, so that tab does not restart its own activity.
		if (v.getId() == R.id.tab_item_services) {
			Intent intent = new Intent(context,TargetMapActivity.class);
			((BaseActivity)context).startActivity(intent);
		} else if (v.getId() == R.id.tab_item_safety) {
			Intent intent = new Intent(context,SafetyTipsActivity.class);
			((BaseActivity)context).startActivity(intent);
		} else if (v.getId() == R.id.tab_item_info) {
			Intent intent = new Intent(context,PromotionTipsActivity.class);
			((BaseActivity)context).startActivity(intent);
		}
	}

	//=========================================================================================
	// Private
	//=========================================================================================
	private void createTab(Context context) {
		// Inflated with no parent, so the root's own layout attributes are dropped; the explicit
		// match-parent width and wrap-content height passed to addView decide its size instead.
		LinearLayout layout =
				(LinearLayout) View.inflate(context, R.layout.tab_bar, null);
		LayoutParams params =
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(layout, params);

		LinearLayout currBuitton =
				(LinearLayout)layout.findViewById(R.id.tab_item_services);
		// instanceof also matches subclasses, so a host that extends TargetMapActivity shows this
		// tab as active and disabled.
		if (context instanceof TargetMapActivity) {
			currBuitton.setEnabled(false);
			currBuitton.setBackgroundResource(R.drawable.mainmenu_active);
		} else {
			currBuitton.setBackgroundResource(R.drawable.mainmenu_selector);
			currBuitton.setEnabled(true);
			// Setting a click listener also makes the item clickable.
			currBuitton.setOnClickListener(this);
		}

		currBuitton =
				(LinearLayout)layout.findViewById(R.id.tab_item_safety);
		if (context instanceof SafetyTipsActivity) {
			currBuitton.setEnabled(false);
			currBuitton.setBackgroundResource(R.drawable.mainmenu_active);
		} else {
			currBuitton.setBackgroundResource(R.drawable.mainmenu_selector);
			currBuitton.setEnabled(true);
			currBuitton.setOnClickListener(this);
		}

		currBuitton =
				(LinearLayout)layout.findViewById(R.id.tab_item_info);
		if (context instanceof PromotionTipsActivity) {
			currBuitton.setEnabled(false);
			currBuitton.setBackgroundResource(R.drawable.mainmenu_active);
		} else {
			currBuitton.setBackgroundResource(R.drawable.mainmenu_selector);
			currBuitton.setEnabled(true);
			currBuitton.setOnClickListener(this);
		}
	}
}
