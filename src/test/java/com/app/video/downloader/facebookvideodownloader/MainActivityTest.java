/*
 * Runs MainActivity under Robolectric and checks each section through the same paths a user takes:
 * drawer clicks, the home button, back presses, menu items, broadcasts and the WebView client.
 * Each test starts from launch, which builds a fresh activity and drains the main looper so that
 * posted fragment transactions have run. The helpers choose, complete and settle drain the looper
 * again for the same reason, so a check right after them sees the new state. The dialog and toast
 * shadows are static, which is why back resets them before reading.
 */
package com.app.video.downloader.facebookvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as its users do, MainActivity launched by the host, and uses its sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		// setup takes the activity through create, start, resume and visible.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private static void idle() {
		// Runs the tasks already due on the paused main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment shown() {
		// R.id.container holds whichever section fragment is shown.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private ListView drawerList() {
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer).getView();
	}

	private void choose(int position) {
		// Goes through the drawer list's click listener, so selectItem and the activity's callback
		// run as for a tap. The position doubles as the row id.
		drawerList().performItemClick(null, position, position);
		idle();
	}

	private DrawerLayout drawer() {
		return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}

	// The host draws no frames, so the drawer's slide is run here.
	private void settle() {
		// Moves the clock one second so that the drawer's scroller has reached its end when
		// computeScroll reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer().computeScroll();
		idle();
	}

	private void home() {
		// The home item toggles the drawer through ActionBarDrawerToggle.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle();
	}

	private String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	private ShadowWebView browser() {
		return shadowOf((WebView) shown().getView());
	}

	private boolean open(String url) {
		WebView webView = (WebView) shown().getView();
		// Calls the client directly. true means the browser did not load the URL.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	private CharSequence emptyLine() {
		// The empty view shows the text given to setEmptyText.
		return ((TextView) ((ListFragment) shown()).getListView().getEmptyView()).getText();
	}

	private AlertDialog back() {
		// reset clears earlier dialogs, so a null result means this back press opened none.
		ShadowAlertDialog.reset();
		activity.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void opensInTheBrowserWithItsTitle() {
		assertTrue(shown() instanceof FragmentBrowser);
		assertEquals("FragmentBrowser", shown().getTag());
		assertEquals("Browser", title());
	}

	@Test
	public void drawerListsTheSectionsAndShowsTheChosenOne() {
		assertEquals(4, drawerList().getCount());
		assertEquals("Help", drawerList().getItemAtPosition(3));
		// Three presses open, close and open the drawer again, so choose(1) runs with the drawer
		// open and must close it.
		home();
		assertTrue(drawer().isDrawerOpen(GravityCompat.START));
		home();
		assertFalse(drawer().isDrawerOpen(GravityCompat.START));
		home();
		choose(1);
		settle();
		assertFalse(drawer().isDrawerOpen(GravityCompat.START));
		assertTrue(shown() instanceof FragmentDownloads);
		assertEquals("Downloads", title());
	}

	@Test
	public void helpOpensADialogAndKeepsTheContent() {
		Fragment before = shown();
		choose(3);
		assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Help only shows a dialog; the container keeps the very same fragment.
		assertSame(before, shown());
	}

	@Test
	public void browserOpensTheSiteAndBackGoesBackAPage() {
		assertEquals("https://m.facebook.com/", browser().getLastLoadedUrl());
		assertFalse(open("https://m.facebook.com/watch/"));
		activity.onBackPressed(); // hides the bubble
		// With a page to go back to, back goes back one page and shows no dialog.
		browser().setCanGoBack(true);
		assertNull(back());
		assertEquals(1, browser().getGoBackInvocations());
	}

	@Test
	public void videoLinkIsDownloadedUntilItCompletes() {
		// true because the path /v/clip.mp4 ends in .mp4 despite the ?x=1 query.
		assertTrue(open("https://video.example.net/v/clip.mp4?x=1"));
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = activity.getDownloads().get(0);
		File saved = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), "FB_Downloads/clip.mp4");
		// The destination is Movies/FB_Downloads plus the link's file name, clip.mp4.
		assertEquals(Uri.fromFile(saved), shadowOf(shadowOf(manager).getRequest(id)).getDestination());
		assertEquals("Download started: clip.mp4", ShadowToast.getTextOfLatestToast());
		// An ID that no download has is ignored, so the single entry stays.
		complete(id + 1);
		assertEquals(1, activity.getDownloads().size());
		complete(id);
		assertTrue(activity.getDownloads().isEmpty());
	}

	private void complete(long id) {
		// The same broadcast DownloadManager sends when a download ends, carrying its ID in
		// EXTRA_DOWNLOAD_ID.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
	}

	@Test
	public void downloadsListsThoseInProgress() {
		choose(1);
		assertEquals("No downloads in progress", emptyLine());
		choose(0);
		open("https://video.example.net/a.mp4");
		open("https://video.example.net/b.mp4");
		// Completing a's ID leaves only b's. The shadow DownloadManager reports zero sizes, hence
		// the expected "b.mp4: 0 of 0 bytes".
		complete(activity.getDownloads().get(0));
		choose(1);
		ListView list = ((ListFragment) shown()).getListView();
		assertEquals(1, list.getCount());
		assertEquals("b.mp4: 0 of 0 bytes", list.getItemAtPosition(0));
	}

	@Test
	public void videosListsTheSavedFilesAndPlaysOne() throws Exception {
		choose(2);
		assertEquals("No videos saved yet", emptyLine());
		File folder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), "FB_Downloads");
		// Created only after the first visit, so that visit sees the folder missing and the empty
		// text.
		folder.mkdirs();
		new File(folder, "a.mp4").createNewFile();
		new File(folder, "b.mp4").createNewFile();
		// Choosing the section again builds the view anew, which reads the folder again.
		choose(2);
		ListView list = ((ListFragment) shown()).getListView();
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The path is rebuilt from row 1's own name, so the check holds whatever order listFiles
		// gives.
		assertEquals(Uri.fromFile(new File(folder, (String) list.getItemAtPosition(1))), play.getData());
		assertEquals("video/*", play.getType());
	}

	@Test
	public void backHidesTheBubbleThenAsksToQuit() {
		// The first back press after launch only hides the bubble and opens no dialog.
		assertNull(back());
		// Browser, Downloads, Browser again leaves a null slot in the fragment list.
		choose(1);
		choose(0);
		AlertDialog quit = back();
		assertEquals("Quit?", shadowOf(quit).getTitle());
		// Confirming the dialog finishes the activity.
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersTheDefaultIntent() {
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
	}

	@Test
	public void bubbleShowsAgainTwentySecondsAfterItsPopupClosesUnlessDestroyed() throws Exception {
		// A second activity whose bubble is checked after it has been destroyed.
		ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
		gone.get().onBackPressed(); // closes its popup
		gone.pause().stop().destroy();
		back(); // closes the popup
		// With the bubble already hidden, back now asks to quit.
		assertNotNull(back());
		// 21 seconds of real time pass the twenty seconds the test name gives, and idle then runs
		// whatever became due.
		Thread.sleep(21000);
		idle();
		// The bubble is visible again, so back hides it and opens no dialog.
		assertNull(back());
		// Reads the destroyed activity's private appnext field by reflection to check that its
		// bubble stayed hidden.
		Field appnext = MainActivity.class.getDeclaredField("appnext");
		appnext.setAccessible(true);
		assertFalse(((Appnext) appnext.get(gone.get())).isBubbleVisible());
	}
}
