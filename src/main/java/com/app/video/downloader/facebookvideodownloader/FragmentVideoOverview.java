/*
 * Lists by name every entry in Movies/FB_Downloads on external storage, and on a tap asks the
 * system to open the tapped file as video. onViewCreated fills the videos array, and
 * onListItemClick indexes that same array. Rows and array slots therefore match by position.
 */
package com.app.video.downloader.facebookvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved videos, the files that addDownload puts in Movies/FB_Downloads.
 */
public class FragmentVideoOverview extends ListFragment {

	/**
	 * Read again each time the view is created, in the order listFiles gives.
	 */
	private File[] videos;

	public static FragmentVideoOverview newInstance(int sectionNumber) {
		return FragmentBrowser.withSection(new FragmentVideoOverview(), sectionNumber);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentBrowser.sectionAttached(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(getString(R.string.no_videos));
		// null while the folder does not exist yet
		videos = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), "FB_Downloads").listFiles();
		List<String> names = new ArrayList<>();
		if (videos != null) {
			// listFiles returns every entry, so a sub-folder would be listed too.
			for (File video : videos)
				names.add(video.getName());
		}
		setListAdapter(new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The device's video player opens the file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Row n is videos[n], because the adapter was filled from this array in order; for
		// example, a tap on row 1 opens videos[1].
		intent.setDataAndType(Uri.fromFile(videos[position]), "video/*");
		startActivity(intent);
	}
}
