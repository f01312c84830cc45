/*
 * Builds the drawer's four-row section list itself and reports every choice to the hosting
 * activity through NavigationDrawerCallbacks. Once setUp is called, it also ties a DrawerLayout to
 * the action bar's home button. The activity must implement the callbacks, since onAttach casts
 * it, and must call setUp to give the drawer its layout. The options menu it takes part in handles
 * the home button through the toggle and the Share item through a chooser around MainActivity's
 * default intent.
 */
package com.app.video.downloader.facebookvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the sections in the navigation drawer and tells the activity which one was chosen.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is the fragment's whole view, which is why the test reaches it through getView.
		mDrawerListView = new ListView(getActivity());
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row positions 0 to 3 are what onNavigationDrawerItemSelected receives. For example, the
		// fourth string, at position 3, is the Help row.
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[]{
						getString(R.string.title_section1),
						getString(R.string.title_section2),
						getString(R.string.title_section3),
						getString(R.string.title_section4)}));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// The app opens in the first section, the browser.
		selectItem(0);
		return mDrawerListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The drawer takes part in the action bar: the home button and the Share item.
		setHasOptionsMenu(true);
	}

	public boolean isDrawerOpen() {
		// Answers false before setUp, when no DrawerLayout is known yet.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Joins the drawer to the action bar's home button.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// fragmentId names the drawer's container view, which closeDrawer and isDrawerOpen both
		// take to say which drawer is meant.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// The two strings are the accessibility descriptions for opening and closing the drawer.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// calls onCreateOptionsMenu, which shows the chosen section's title
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Makes the home icon match whether the drawer is open right now.
		mDrawerToggle.syncState();
	}

	private void selectItem(int position) {
		mDrawerListView.setItemChecked(position, true);
		// Null until setUp runs, so a choice made before then only checks the row and reports it.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		// Reported on every click, even when the chosen row is already checked.
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes the home button and opens or closes the drawer; every other item falls
		// through to the checks below.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if (item.getItemId() == R.id.action_share) {
			// The test expects this intent to be an ACTION_SEND whose text ends in the package
			// name.
			startActivity(Intent.createChooser(MainActivity.activity.getDefaultIntent(),
					getString(R.string.action_share)));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
