/*
 * Custom RelativeLayout that makes its own background transparent and, from the constructor,
 * inflates the top_alert_header layout. It adds that layout as its single child, with full width
 * and wrap-content height.
 */
package de.peltevio.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import de.peltevio.R;

/**
 * Top main alert bar.
 */
public class TopAlertBar extends RelativeLayout {

	//=========================================================================================
	// Fields
	//=========================================================================================
	Context context;

	//=========================================================================================
	// Constructor
	//=========================================================================================
	public TopAlertBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Transparent so that only the inflated header draws, over whatever lies behind the bar.
		setBackgroundColor(Color.TRANSPARENT);
		createTab(context);
	}

	//=========================================================================================
	// Private
	//=========================================================================================
	private void createTab(Context context) {
		// Inflated without a parent, so the width and height come from the params given to addView
		// rather than from the header root's own attributes.
		RelativeLayout layout =
				(RelativeLayout)View.inflate(context, R.layout.top_alert_header, null);
		LayoutParams params =
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(layout, params);
	}
}
