/*
 * Base for the app's screens that records each screen's lifecycle in the shared ContextHolder
 * singleton, keyed by class name. onResume marks the class as up and not destroyed, makes it the
 * current activity, starts the cells service, then refreshes header, load indicator and offline
 * placeholder. onStop marks it not up and stops the cells service once the holder reports no
 * screen up; onDestroy marks it destroyed and stops the update service once none remain.
 * Subclasses fill in setHeader and the empty load-indication hooks.
 */
package de.peltevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.peltevio.ContextHolder;
import de.peltevio.R;

/**main class for all child Activity classes*/
public abstract class BaseActivity extends FragmentActivity implements IHeaderListener{

	/**provide access to Context and Application classes*/
	protected ContextHolder holder = ContextHolder.getInstance();
	/**id of the content layout of current Activity*/
	protected int contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so subclasses call
		// super.onCreate before their own setContentView.
		getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with the restart in onResume, so an indicator never stays on for a screen in the
		// background.
		stopLoadDataIndication();
		ContextHolder.getInstance().setForegroundMode(false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ContextHolder.getInstance().setForegroundMode(true);
		// Keyed by class name, so two live instances of one class share one entry and the later
		// call overwrites the earlier.
		ContextHolder.getInstance().getActivitiesUp().put(this.getClass().getName(), true);
		ContextHolder.getInstance().getActivitiesNotDestroyed().put(this.getClass().getName(), true);
		ContextHolder.getInstance().setCurrentActivity(this);
		ContextHolder.getInstance().getApplication().startCellsService();	
		setHeader();
		// A load already running in the application when the screen returns restarts the indicator
		// here.
		if (ContextHolder.getInstance().getApplication().isLoadingData())
			startLoadDataIndication();
		setupPlaceHolder();
		ContextHolder.getInstance().getApplication().pingUpdateThread();

	}
	
	/** if has no internet connection, then will show placehoder and disable content*/
	public void setupPlaceHolder()
	{
		View placeHolder = findViewById(R.id.placeholder);
		ViewGroup mainContent =  (ViewGroup) findViewById(R.id.pageContent);
		// Subclasses that override isConnected to return true never see the placeholder and always
		// keep their content enabled.
		if (!isConnected())
		{
			if (mainContent != null)
				setEnabledContent(mainContent, false);
			if (placeHolder != null)
				placeHolder.setVisibility(View.VISIBLE);
		}
		else
		{
			if (mainContent != null)
				setEnabledContent(mainContent, true);
			if (placeHolder != null)
				placeHolder.setVisibility(View.GONE);
		}
	}
	
	/**show progress indication*/
	public void startLoadDataIndication()
	{

	}

	
	/**hide progress indication*/
	public void stopLoadDataIndication()
	{
	
	}

	/** activate/deactivate UI content */
	private void setEnabledContent(ViewGroup layout, boolean isEnabled)
	{
		layout.setEnabled(isEnabled);
		// Recurses through nested groups, so every descendant view is switched, not only the
		// direct children.
		for (int i = 0; i < layout.getChildCount(); ++i)
		{
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				setEnabledContent((ViewGroup) child, isEnabled);
			}
			else
			{
				child.setEnabled(isEnabled);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ContextHolder.getInstance().getActivitiesNotDestroyed().put(this.getClass().getName(), false);
		// Only after the last undestroyed screen is gone does the update service stop.
		if (!ContextHolder.getInstance().isHaveNotDestroyedActivity())
		{
			ContextHolder.getInstance().getApplication().stopUpdateService();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		ContextHolder.getInstance().getActivitiesUp().put(this.getClass().getName(), false);
		if (!ContextHolder.getInstance().isHaveUpActivity())
		{
			ContextHolder.getInstance().getApplication().stopCellsService();
		}
	}
	
	/** return true if network is available*/
	protected boolean isConnected()
	{
		return ContextHolder.isNetworkConnected(this);
	}
	
	/** update the header; child classes override this*/
	public void setHeader()
	{

	}

	/** remember current content layout id when the content view is set*/
	@Override
	public final void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Records the layout id so code can later tell which layout this screen shows; final keeps
		// subclasses from skipping this.
		this.contentView = layoutResID;
	}
	
	@Override
	public void startActivity(Intent intent) {
		// setFlags replaces any flags the caller set, so an existing instance of the target is
		// brought to the front instead of a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivity(intent);
	}
	

	@Override
	public void updateHeader() {
		setHeader();
	}

}
