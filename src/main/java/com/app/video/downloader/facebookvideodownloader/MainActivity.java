/*
 * Hosts the app's single screen. A navigation drawer swaps browser, downloads and video overview
 * fragments into one container, or opens a help dialog. URLs passed to addDownload are queued with
 * the system DownloadManager, and their ids are kept in a shared Vector until a completion
 * broadcast removes them. An ad bubble is shown at start, and closing it starts a timer chain that
 * shows new bubbles a few more times. The back key first hides a visible bubble, then lets the
 * browser step back, and only then asks before quitting.
 */
package com.app.video.downloader.facebookvideodownloader;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appodeal.ads.Appodeal;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MainActivity extends ActionBarActivity
		implements
			NavigationDrawerFragment.NavigationDrawerCallbacks {
	
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in {@link #restoreActionBar()}
	 * .
	 */
	private CharSequence mTitle;


	/**
	 * Set to each new instance at the start of onCreate, which gives other classes a static handle
	 * on the activity.
	 */
	public static MainActivity activity;
	private boolean adshow , adbanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// Paired with the unregisterReceiver call in onDestroy. The broadcast arrives for every
		// finished system download, and the listener ignores ids it does not hold.
		registerReceiver(downloadCompleteListener, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.setPopupClosedCallback(new PopupClosedInterface() {

			@Override
			public void popupClosed() {
				// Only this first bubble carries the close callback, so each close starts a chain
				// at step 0 with a 20-second delay. Bubbles the chain creates later have no
				// callback and start no new chain.
				scheduleBubble(20000, 0);

			}
		});
		appnext.showBubble();
	}

	// Re-shows the ad bubble after a delay, growing the delay each round, up to four times.
	private boolean scheduleBubble(final int time, final int count) {
		// Trace from a close: bubbles show after 20 s (count 0), 20 s (count 1), 25 s (count 2)
		// and 30 s (count 3). Step 3 then asks for count 4, which returns false here, so four
		// bubbles appear in all.
		if (count >= 4)
			return false;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer thread, so the bubble work is posted to the UI
				// thread.
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A task posted just before onDestroy cleared the timer does nothing.
						if (timer == null)
							return;
						if (appnext.isBubbleVisible()) {
							// While the bubble is still on screen, the same step waits another
							// full delay without advancing the count.
							scheduleBubble(time, count);
							return;
						} else {
							// A new Appnext object replaces the field each round, so onBackPressed
							// hides whichever bubble was shown last.
							appnext = new Appnext(MainActivity.this);
							appnext.setAppID("YOUR_APPNEXT_APP_ID");
							appnext.showBubble();
							if (count == 0)
								scheduleBubble(time, count + 1);
							else if (count == 1)
								scheduleBubble(25000, count + 1);
							else if (count == 2)
								scheduleBubble(30000, count + 1);
							else if (count == 3)
								scheduleBubble(35000, count + 1);
							else if (count == 4)
								scheduleBubble(35000, count + 1);
						}
					}
				});
			}
		}, time);
		return true;
	}

	private Appnext appnext;
	// One Timer thread serves the whole chain; onDestroy cancels it.
	private Timer timer = new Timer();

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Positions 0 to 2 pass position+1 as the section number, along with a tag that
		// onBackPressed matches. Position 3 shows a help dialog and leaves the current fragment in
		// place. Other positions do nothing.
		switch (position) {
			case 0 :
				fragmentManager
						.beginTransaction()
						.replace(
								R.id.container,
								FragmentBrowser.newInstance(position + 1),"FragmentBrowser")
						.commit();
				break;
			case 1 :
				fragmentManager
						.beginTransaction()
						.replace(
								R.id.container,
								FragmentDownloads.newInstance(position + 1),"FragmentDownloads")
						.commit();
				break;
			case 2 :
				fragmentManager
						.beginTransaction()
						.replace(
								R.id.container,
								FragmentVideoOverview
										.newInstance(position + 1),"FragmentVideoOverview")
						.commit();
				break;
			case 3 :
				AlertDialog.Builder DialogHelpBuilder = new AlertDialog.Builder(
						this);
				DialogHelpBuilder.setTitle(R.string.help);
				DialogHelpBuilder.setMessage(R.string.help_description);
				DialogHelpBuilder.setPositiveButton(android.R.string.ok, null);
				DialogHelpBuilder.create().show();
				break;
		}
	}
	public void onSectionAttached(int number) {
		// Maps section numbers 1 to 4 to titles. Any other number keeps the previous title, which
		// restoreActionBar then shows.
		switch (number) {
			case 1 :
				mTitle = getString(R.string.title_section1);
				break;
			case 2 :
				mTitle = getString(R.string.title_section2);
				break;
			case 3 :
				mTitle = getString(R.string.title_section3);
				break;
			case 4 :
				mTitle = getString(R.string.title_section4);
				break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible. While the drawer is open, nothing is
		// inflated and the default result is returned.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);

			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Saves into the public Movies directory under FB_Downloads, named and titled after the URL's
	 * last path segment. It records the enqueue id so that getDownloads lists downloads still in
	 * progress.
	 */
	public void addDownload(Uri downloadUrl) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(downloadUrl);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(true);
		request.setVisibleInDownloadsUi(false);
		request.setTitle(downloadUrl.getLastPathSegment());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		}

		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,
				"FB_Downloads/" + downloadUrl.getLastPathSegment());
		long id = downloadManager.enqueue(request);
		downloads.add(id);
		Toast.makeText(this,
				getString(R.string.start_download, downloadUrl.getLastPathSegment()),
				Toast.LENGTH_LONG).show();
	}

	private Vector<Long> downloads = new Vector<>();

	private BroadcastReceiver downloadCompleteListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields 0. The id is boxed as Long, so Vector.remove(Object) removes
			// the first equal entry, and ids not in the list leave it unchanged.
			Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			downloads.remove(id);
			
		}
	};


	
	
	@Override
	public void onDestroy() {
		unregisterReceiver(downloadCompleteListener);
		// Cancelling stops any pending chain task, and clearing the field makes a task already
		// posted to the UI thread return early.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// If a bubble is visible, the back key only hides it.
		if (appnext != null && appnext.isBubbleVisible()) {
			appnext.hideBubble();
		} else {
			List<Fragment> fragments = getSupportFragmentManager()
					.getFragments();
			if (fragments.size() > 0) {
				// The fragment shown in the container is taken as the visible one.
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
				String tag = fragment.getTag();
				if ("FragmentBrowser".equals(tag)) {
					// backward() returning true means the browser used the key, so no quit dialog
					// appears.
					if (((FragmentBrowser) fragment).backward())
						return;
				}
			}
			AlertDialog.Builder DialogBuilderQuestionExit = new AlertDialog.Builder(
					this);
			DialogBuilderQuestionExit.setTitle("Quit?");
			DialogBuilderQuestionExit
					.setMessage("Do you want exit Facebook Video Downloader?");
			DialogBuilderQuestionExit
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton(android.R.string.no, null);
			DialogBuilderQuestionExit.create().show();
		}
	}

	/**
	 * Returns the live Vector rather than a copy. Vector's methods are synchronized, and both
	 * addDownload and the receiver change it.
	 */
	public Vector<Long> getDownloads() {
		return downloads;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the ad library that the activity resumed, for its banner ad type.
		Appodeal.onResume(this, Appodeal.BANNER);
	}

	/**
	 * Builds a plain-text share intent whose message ends with this app's package name, so the
	 * text points at the app's store page. The caller decides how to launch it.
	 */
	public Intent getDefaultIntent() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Get the new video downloader for facebook on google play. https://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName());
		sendIntent.setType("text/*");
		return sendIntent;
	}
}
