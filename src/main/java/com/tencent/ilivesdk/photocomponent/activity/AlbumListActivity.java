/*
 * Lists the device's photo albums and opens the chosen one in PhotoListActivity, passing its
 * result back to the caller. On start, a background task calls AlbumListHelper.queryAlbums(100)
 * with the filter chosen by filterType, then fills the adapter on the main thread. Tapping an
 * album that has items and a name reuses this activity's own intent, adds the album id and name,
 * and starts PhotoListActivity for a result. An OK result from it is forwarded upward and this
 * activity finishes.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.album.AlbumInfo;
import com.tencent.ilivesdk.photocomponent.album.AlbumListAdapter;
import com.tencent.ilivesdk.photocomponent.album.AlbumListHelper;
import com.tencent.ilivesdk.photocomponent.album.MediaFileFilter;

import java.util.List;

public class AlbumListActivity extends CommonTitleActivity {

	public static final String TAG = "AlbumListActivity";

	public ListView albumListView;
	public AlbumListAdapter albumAdapter;
	/**
	 * Assigned once and never cleared in this class, so the album query runs only on the first
	 * onStart of this instance.
	 */
	public AsyncTask<Object, Object, List<AlbumInfo>> queryTask;

	/**
	 * Ordinal handed to MediaFileFilter.filterOfOrdinal when the query task builds its helper.
	 */
	public int filterType = 1;
	
	private void initTitleBar() {
		setActionBarVisibility(View.VISIBLE);
		setActionBarBackgroundColor(getResources().getColor(R.color.half_transparent));
		setTitleText(getString(R.string.od_title_album_list));
		setTitleColor(Color.WHITE);
		setTitleTextSize(TypedValue.COMPLEX_UNIT_SP,19);

		setTitleVisibility(View.VISIBLE);
		setRightIconVisibility(View.GONE);
		setLeftVisibility(View.VISIBLE);
		setRightTextVisibility(View.GONE);
	}

	private void initListView() {
		albumAdapter = new AlbumListAdapter(this);
		albumListView = (ListView) findViewById(R.id.album_list);
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new AlbumListItemClickListener());
		// setOverScrollMode exists only above API level 8, hence the version check.
		if (Build.VERSION.SDK_INT > 8) {
			albumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * 清除content中的全部视图
	 */
	private void clearContent() {
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		contentView.removeAllViews();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // RESULT_OK forwards the child's data and closes this list. Code 2 closes it as cancelled.
	    // Any other code, including a plain RESULT_CANCELED, leaves the list open so the user can
	    // pick again.
	    switch (resultCode) {
	        case RESULT_OK:
				setResult(RESULT_OK, data); //传数据到上一个界面
	            finish();
	            break;
	        case 2:
				setResult(RESULT_CANCELED);
	            finish();
	            break;
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumlist);
		Log.d(TAG, "onCreate");
		initTitleBar();
		initListView();
	}

	@Override
	public void onDestroy() {
		// Removes every view from the content frame before the base class tears down.
		clearContent();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Replaces the stored intent because onItemClick builds the next launch on getIntent().
		setIntent(newIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (queryTask == null) {
			queryTask = new QueryAlbumTask();
			queryTask.execute();
		}
	}

	public class AlbumListItemClickListener implements AdapterView.OnItemClickListener {

		private AlbumListItemClickListener() {}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AlbumInfo albumInfo = albumAdapter.getItem(position);

			// Rejects a null item, an empty album (count 0) or an album with an empty name, and
			// shows a toast for them instead.
			if (albumInfo != null && albumInfo.count > 0
					&& !TextUtils.isEmpty(albumInfo.name)) {
				// Mutates the activity's own intent, so any caller extras travel on to
				// PhotoListActivity. The album keys are overwritten on each later tap.
				Intent intent = getIntent();
				intent.putExtra("ALBUM_ID",
						albumInfo.id);
				intent.putExtra("ALBUM_NAME",
						albumInfo.name);
				intent.setClass(AlbumListActivity.this,
						PhotoListActivity.class);
				startActivityForResult(intent, 0);
			} else {
				PhotoComponentManager.getInstance().getToast().showMessage( "没有这个相册");
			}
		}
	}

	public class QueryAlbumTask extends AsyncTask<Object, Object, List<AlbumInfo>> {

		private QueryAlbumTask() {}

		@Override
		public void onPostExecute(List<AlbumInfo> result) {
			// Runs on the main thread; the adapter is set again before notifying so the list
			// redraws with the new data.
			albumAdapter.setData(result);
			albumListView.setAdapter(albumAdapter);
			albumAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public List<AlbumInfo> doInBackground(Object... params) {
			// Runs off the main thread; the helper is built here with this activity as its
			// context.
			AlbumListHelper helper = new AlbumListHelper(AlbumListActivity.this, MediaFileFilter.filterOfOrdinal(filterType));
			return helper.queryAlbums(100);
		}
	}
}
