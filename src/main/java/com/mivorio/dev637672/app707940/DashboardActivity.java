/*
 * Base activity for the dashboard screens. On the home screen onCreate turns off the Up button. On
 * other screens whose selectedIndex is still -1, it finds this activity's position in
 * getActivityClasses(). It then shows a content ad if the subclass asks for one, and it calls
 * AdHelper.refresh() in every case. The options menu inflates the dashboard menu and adds a share
 * action that is always shown. A selection goes to the share intent, then OptionsMenuHandler, then
 * the superclass, in that order.
 */
package com.mivorio.dev637672.app707940;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
		extends MivorioRecyclerActivity
{
	/**
	 * Position of this activity in getActivityClasses(), or -1 for the home screen or when it is not
	 * listed.
	 */
	int selectedIndex = -1;
	private ImageView backgroundImage;

	protected abstract boolean isHomeScreen();

	protected abstract boolean showsContentAd();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (isHomeScreen())
		{
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		}
		else if (this.selectedIndex == -1)
		{
			// find this activity's position among the app's activities
			String[] activityNames = getActivityClasses();
			String className = getClass().getName();
			// Entries are class names relative to the package name: with package a.b and entry X,
			// the name to match is a.b.X.
			String prefix = String.format("%s.", getPackageName());

			int i = 0;
			int j = activityNames.length;
			while (i < j)
			{
				String match = prefix + activityNames[i];
				if (!className.equals(match)) {
					i++;
					continue;
				}
				break;
			}
			// When nothing matches, the loop ends with i equal to the array length, and that maps
			// to -1.
			selectedIndex = i < j ? i : -1;
		}
		if (showsContentAd()) {
			AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
		}
		AdHelper.refresh();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.backgroundImage != null)
		{
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundDrawable(null);
			this.backgroundImage = null;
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
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		// Share is added in code after the inflated menu.
		MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (menuItem != null)
		{
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		if (menuItem.getItemId() == R.id.share)
		{
			// The share item is handled here and true is returned, so OptionsMenuHandler and the
			// superclass never see it.
			startActivity(RestrictionChecker.createShareIntent(this));
			return true;
		}
		return (OptionsMenuHandler.handleItemSelected(this, menuItem)) || (super.onOptionsItemSelected(menuItem));
	}
}
