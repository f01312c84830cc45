/*
 * Shows the mobile Facebook site in a WebView and hands any link whose path ends in .mp4 to
 * MainActivity.addDownload instead of loading it. The static helpers withSection and
 * sectionAttached are shared with the two list fragments. newInstance stores the section number in
 * the arguments, and onAttach reads it back to tell MainActivity.activity. A fragment must
 * therefore be built through withSection before it is attached.
 */
package com.app.video.downloader.facebookvideodownloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Browses the site; a link to a video file is downloaded instead of opened.
 */
public class FragmentBrowser extends Fragment {

	/**
	 * Bundle key that withSection writes and sectionAttached reads.
	 */
	static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Set only in onCreateView, so backward needs the view to exist first.
	 */
	private WebView webView;

	public static FragmentBrowser newInstance(int sectionNumber) {
		return withSection(new FragmentBrowser(), sectionNumber);
	}

	/**
	 * Keeps the section number in the fragment's arguments, for onSectionAttached.
	 */
	static <T extends Fragment> T withSection(T fragment, int sectionNumber) {
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Tells the activity the section number that withSection kept, so it shows that title.
	 */
	static void sectionAttached(Fragment fragment) {
		MainActivity.activity.onSectionAttached(fragment.getArguments().getInt(ARG_SECTION_NUMBER));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		sectionAttached(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Only the path is checked, so the query in clip.mp4?x=1 still matches, while an
				// upper-case .MP4 does not.
				if (uri.getPath() != null && uri.getPath().endsWith(".mp4")) {
					MainActivity.activity.addDownload(uri);
					// true keeps the WebView from loading the link itself.
					return true;
				}
				// Any other link opens inside the WebView.
				return false;
			}
		});
		webView.loadUrl("https://m.facebook.com/");
		return webView;
	}

	/**
	 * Goes back a page; false when there is none, so that the activity asks to quit.
	 */
	public boolean backward() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
