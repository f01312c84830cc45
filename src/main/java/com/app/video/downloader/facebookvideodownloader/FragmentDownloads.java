/*
 * Each time its view is created, builds one line per download from the IDs that
 * MainActivity.getDownloads holds. For each ID it asks DownloadManager for the title, the bytes so
 * far and the total size. Nothing here refreshes the list while it is shown, so progress changes
 * only when the view is built again.
 */
package com.app.video.downloader.facebookvideodownloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists the downloads in progress, as DownloadManager reports them.
 */
public class FragmentDownloads extends ListFragment {

	public static FragmentDownloads newInstance(int sectionNumber) {
		return FragmentBrowser.withSection(new FragmentDownloads(), sectionNumber);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentBrowser.sectionAttached(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(getString(R.string.no_downloads));
		List<String> lines = new ArrayList<>();
		Vector<Long> downloads = MainActivity.activity.getDownloads();
		// With no IDs no query is made, and the empty list shows the no_downloads text.
		if (!downloads.isEmpty()) {
			// setFilterById takes a long[], so the Vector's Long values are copied into one.
			long[] ids = new long[downloads.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = downloads.get(i);
			DownloadManager downloadManager = (DownloadManager) getActivity()
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(new DownloadManager.Query()
					.setFilterById(ids));
			// One line per row DownloadManager returns, so an ID it has no row for adds no line.
			while (cursor.moveToNext()) {
				lines.add(getString(R.string.download_progress,
						cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)),
						cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
						cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))));
			}
			// Closed after the loop, because the lines already hold copies of the values.
			cursor.close();
		}
		setListAdapter(new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_1, lines));
	}
}
