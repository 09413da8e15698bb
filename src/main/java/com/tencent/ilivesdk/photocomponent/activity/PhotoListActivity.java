/*
 * Shows the media of one album in a three-column grid and lets the user pick up to a limit, then
 * hands the picked paths back to the caller. onCreate reads the album and limit extras, sets up
 * the title bar, sizes the cells and attaches the adapter; onStart then starts one background
 * query whose result is marked against the preselected paths and loaded into the adapter.
 * selectedPaths is the shared state: taps, the adapter's selectStatus flags and the send button
 * label all follow it. Finishing writes selectedPaths back under the same extra key it was read
 * from, with RESULT_OK on confirm or code 2 on cancel.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.album.AlbumUtil;
import com.tencent.ilivesdk.photocomponent.album.LocalMediaInfo;
import com.tencent.ilivesdk.photocomponent.album.MediaFileFilter;
import com.tencent.ilivesdk.photocomponent.album.MimeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：选择图片视频页面列表页
 */
public class PhotoListActivity extends CommonTitleActivity {
    public static final  String TAG               = "PhotoListActivity";
    /**
     * Pixels in one dp, rounded by dpToPx; at density 2.75 this is (int)(2.75 + 0.5) = 3.
     */
    public               int    onePxPerDp;
    public               int    cellEdgePadding;
    public               int    cellHorizontalSpacing;
    public               int    cellVerticalSpacing;
    /**
     * Returned on cancel; this is 2, not the platform's RESULT_CANCELED value of 0, so callers
     * must compare against this constant.
     */
    public static final  int    RESULT_CANCELED_CODE = 2;
    public static final  int    REQUEST_CODE_PHOTO   = 3;
    public               int    cellWidth;
    public               int    cellHeight;
    /**
     * Passed to MediaFileFilter.filterOfOrdinal in the background query to choose which media the
     * album list includes.
     */
    public               int    mediaType            = 1;
    /**
     * 相册名称
     */
    public               String albumName;
    public               String albumId;

    public TextView                   leftTextView;
    public TextView                   titleTextView;
    public TextView                   rightTextView;
    public GridView                   gridView;
    public PhotoListAdapter           photoAdapter           = null;
    public float                      displayDensity;
    /**
     * Created once in onStart and never cleared, so the album query runs at most once per activity
     * instance.
     */
    public AsyncTask<Object, Object, List<LocalMediaInfo>> queryPhotoTask;
    public int                        maxSelectCount         = 0;           //最大可选择的图片数量
    /**
     * Read from and written back to the "PhotoConst.PHOTO_PATHS" extra; each entry also sets
     * selectStatus 1 on the matching grid item after loading.
     */
    public ArrayList<String>          selectedPaths;        //已经选择的图片路径
    public Button                     sendButton;

    /**
     * Holds a single entry, so VIEW_TYPE_COUNT is 1, which matches getItemViewType returning 0 for
     * every position.
     */
    public static final HashMap<String, Integer> VIEW_TYPE_MAP   = new HashMap<String, Integer>();
    public static final int                      VIEW_TYPE_COUNT;

    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        // Leaving through the cancel button reports RESULT_CANCELED_CODE and attaches no intent,
        // so the caller gets no paths.
        finishWithResult(false);
    }

    /**
     * 功能描述：初始化列表项类型
     */
    static {
        VIEW_TYPE_MAP.put("image", 0);
        VIEW_TYPE_COUNT = VIEW_TYPE_MAP.size();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel and caches the density as a side effect; with density 3.0,
        // dp 1 gives (int)(3.0 + 0.5) = 3.
        return (int) (dp * (displayDensity = getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 功能描述：初始化TitleBar UI view
     */
    private void setupTitleBar() {
        setActionBarVisibility(View.VISIBLE);
        setActionBarBackgroundColor(getResources().getColor(R.color.half_transparent));
        setActionBarTitle(albumName);
        setTitleColor(Color.WHITE);
        // Unit 2 is TypedValue's sp unit, so the title is 19sp.
        setActionBarTitleTextSize(2, 19f);
        setTitleVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
        setLeftTextVisibility(View.VISIBLE);
        setLeftText(R.string.od_title_cancel);

    }

    /**
     * 功能描述：读取Intent参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra("ALBUM_NAME");
        albumId = intent.getStringExtra("ALBUM_ID");
        // Defaults to 0 when the extra is absent; trySelectPhoto compares against this, so a limit
        // of 0 refuses every tap.
        maxSelectCount = intent.getIntExtra("MAX_SELECT_PHOTO", 0);
        selectedPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photolist_view);

        // Extras must be read first, because the title bar uses albumName and setupGridView
        // branches on maxSelectCount.
        readIntentExtras();
        setupTitleBar();
        // Must run before setupGridView, which uses cellWidth and the spacing values.
        computeGridSizes();
        setupGridView();

    }

    private void computeGridSizes() {
        Resources res = this.getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        cellEdgePadding = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
        cellHorizontalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
        cellVerticalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
        onePxPerDp = dpToPx(1);

        // Compute various size
        cellWidth = (screenWidth - cellEdgePadding * 2 - cellHorizontalSpacing * 2) / 3;
        // Square cells; buildItemView applies both values to each item's layout params.
        cellHeight = cellWidth;
    }

    private void setupGridView() {
        gridView = (GridView) this.findViewById(R.id.photo_list_gv);
        gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(cellWidth);
        gridView.setHorizontalSpacing(cellHorizontalSpacing);
        gridView.setVerticalSpacing(cellVerticalSpacing);
        gridView.setPadding(cellEdgePadding, gridView.getPaddingTop(), cellEdgePadding, gridView.getPaddingBottom());
        gridView.setOnItemClickListener(itemClickListener);
        photoAdapter = new PhotoListAdapter();
        gridView.setAdapter(photoAdapter);
        sendButton = (Button) findViewById(R.id.send_btn);
        // In single-pick mode the button is hidden, because the first successful tap finishes the
        // activity.
        if (1 == maxSelectCount) {
            sendButton.setVisibility(View.GONE);
        } else {
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishWithResult(true);
                }
            });
        }
    }

    /**
     * Toggles one cell: it updates the data through trySelectPhoto or deselectPhoto and changes
     * the tapped view's overlays directly instead of refreshing the whole grid.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            LocalMediaInfo localMediaInfo = photoAdapter.getItem(position);
            ImageView selectedColorIv = (ImageView) view.findViewById(R.id.photo_select_item_selected_color_iv);
            ImageView selectedIconIv = (ImageView) view.findViewById(R.id.photo_select_item_selected_icon_iv);
            // 2: not selected, 1: selected
            if (localMediaInfo.selectStatus == 2) {
                if (trySelectPhoto(position, localMediaInfo)) {
                    // With a limit of 1, the first accepted pick returns RESULT_OK at once with
                    // that single path.
                    if (1 == maxSelectCount) {
                        finishWithResult(true);
                    } else {
                        selectedColorIv.setVisibility(View.VISIBLE);
                        selectedIconIv.setVisibility(View.VISIBLE);
                        // The background is cleared in both branches, matching buildItemView, so a
                        // tapped cell and a rebound cell look the same.
                        if (view.getBackground() != null) {
                            view.setBackgroundDrawable(null);
                        }
                    }
                }
            } else {
                deselectPhoto(position, localMediaInfo);
                selectedColorIv.setVisibility(View.INVISIBLE);
                selectedIconIv.setVisibility(View.INVISIBLE);
                if (view.getBackground() != null) {
                    view.setBackgroundDrawable(null);
                }
            }
            // Runs after every tap, even one rejected by the limit; the label stays in sync either
            // way.
            updateSendButton();
        }
    };

    private boolean trySelectPhoto(int position, LocalMediaInfo localMediaInfo) {
        // Rejects the pick once the list is full; e.g. with a limit of 9 and 9 paths chosen, the
        // toast appears and nothing changes.
        if (selectedPaths.size() >= maxSelectCount) {
            PhotoComponentManager.getInstance().getToast().showToast("最多只能选择" + maxSelectCount + "张图片");
            return false;
        }
        localMediaInfo.selectStatus = 1;
        photoAdapter.setItem(position, localMediaInfo);
        selectedPaths.add(localMediaInfo.path);
        return true;
    }

    private void deselectPhoto(int position, LocalMediaInfo localMediaInfo) {
        localMediaInfo.selectStatus = 2;
        photoAdapter.setItem(position, localMediaInfo);
        // Removes only the first matching entry; the background query marks every item whose path
        // is in the list.
        selectedPaths.remove(localMediaInfo.path);
    }

    private void removeContentViews() {
        ViewGroup viewLayout = (ViewGroup) this.findViewById(android.R.id.content);
        viewLayout.removeAllViews();
    }

    @Override
    public void onDestroy() {
        // Detaches every view under the content root before the base class tears down.
        removeContentViews();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each stop; the null check keeps the query from repeating and
        // resetting the grid.
        if (queryPhotoTask == null) {
            queryPhotoTask = new QueryPhotoTask();
            queryPhotoTask.execute();
        }
    }

    private void finishWithResult(boolean ok) {
        // Reuses the launching intent, so its other extras go back to the caller together with the
        // updated paths.
        Intent intent = PhotoListActivity.this.getIntent();
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
        if (ok) {
            PhotoListActivity.this.setResult(RESULT_OK, intent);
        } else {
            // No intent is attached here, so a cancel result carries no path list.
            PhotoListActivity.this.setResult(RESULT_CANCELED_CODE);
        }
        PhotoListActivity.this.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static int getViewTypeTotal() {
        return VIEW_TYPE_COUNT;
    }

    private void updateSendButton() {
        String text;

        // E.g. three chosen paths give the label "确定(3)" and an enabled button; none gives "确定"
        // and a disabled one.
        boolean enabled = selectedPaths.size() > 0;
        if (enabled) {
            text = "确定" + "(" + selectedPaths.size() + ")";
        } else {
            text = "确定";
        }
        sendButton.setText(text);
        sendButton.setEnabled(enabled);

    }

    public class QueryPhotoTask extends AsyncTask<Object, Object, List<LocalMediaInfo>> {

        private QueryPhotoTask() {
        }

        @Override
        public void onPostExecute(List<LocalMediaInfo> result) {
            // A null list means the album query failed; the grid is emptied and the same "no
            // media" toast is shown as for an empty album.
            if (result == null) {
                photoAdapter.replaceItems(new ArrayList<LocalMediaInfo>());
                updateSendButton();
                photoAdapter.notifyDataSetChanged();
                PhotoComponentManager.getInstance().getToast().showToast("暂无媒体文件");
            } else {
                // The adapter's list must be replaced before notifyDataSetChanged so the grid
                // binds to the new items.
                photoAdapter.replaceItems(result);
                if (result.isEmpty()) {
                    PhotoComponentManager.getInstance().getToast().showToast("暂无媒体文件");
                }
                photoAdapter.notifyDataSetChanged();
                updateSendButton();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<LocalMediaInfo> doInBackground(Object... params) {
            // Runs off the main thread, using the album id and name read in onCreate.
            List<LocalMediaInfo> photoList = AlbumUtil.getAlbumMediaList(PhotoListActivity.this, albumId, albumName, MediaFileFilter.filterOfOrdinal(mediaType));
            if (photoList == null) {
                Log.d(TAG, "photoList is null");
                return null;
            }
            //如果当前picker中存在已选中的但是已删除的picturePath,则移除该path
            if (selectedPaths != null && selectedPaths.size() != 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String oldPicPath = selectedPaths.get(i);
                    File file = new File(oldPicPath);
                    // Decrementing i after a removal makes the next loop pass check the element
                    // that moved into slot i, so two missing files in a row are both dropped.
                    if (!file.exists()) {
                        selectedPaths.remove(i);
                        i--;
                    }
                }
            }
            //更新当前相册的所有图片信息标记，表明该图片是否已经被选中
            for (int i = 0; i < photoList.size(); i++) {
                LocalMediaInfo media = photoList.get(i);
                // Items with a null path keep whatever selectStatus the query gave them.
                if (media.path != null) {
                    if (selectedPaths.contains(media.path)) {
                        photoList.get(i).selectStatus = 1;
                    } else {
                        photoList.get(i).selectStatus = 2;
                    }
                }
            }
            return photoList;
        }
    }

    /**
     * Holds the loaded media in items and binds each cell from the item's path and selectStatus;
     * the click listener writes changed items back through setItem.
     */
    public class PhotoListAdapter extends BaseAdapter {
        public ArrayList<LocalMediaInfo> items             = new ArrayList<LocalMediaInfo>();
        public ColorDrawable             emptyDrawable     = new ColorDrawable(0x22000000);
        public LayoutInflater            inflater          = PhotoListActivity.this.getLayoutInflater();
        public Resources                 resources         = PhotoListActivity.this.getResources();
        public Drawable                  defaultDrawable   = resources.getDrawable(R.drawable.photolist_defaultphoto);

        public void setItem(int position, LocalMediaInfo mediaInfo) {
            items.set(position, mediaInfo);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public LocalMediaInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The MIME type is looked up, but the method returns 0 for every item, so getView
            // always builds a photo cell.
            LocalMediaInfo cursor = items.get(position);
            String mime = cursor.mimeType;
            String type;

            type = MimeHelper.getMimeType(mime);
            if (type == null) {
            }
            return 0;

        }

        @Override
        public int getViewTypeCount() {
            return getViewTypeTotal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;
            // Type 0 is the only value getItemViewType returns, so the convertView fallback below
            // is never reached.
            if (type == 0) {
                view = buildItemView(position, convertView);
            }
            return view;
        }

        /**
         * Cached as the item view's tag so a recycled view skips the findViewById lookups.
         */
        public class Holder {
            public ImageView photoView;
            public ImageView selectedColorView;
            public ImageView selectedIconView;
            public String    photoPath;
            public TextView  durationView;

            private Holder() {
            }
        }

        /**
         * 功能描述：加载缩略图
         */
        private View buildItemView(int position, View convertView) {
            Holder holder;
            View view;
            if (convertView == null) {
                holder = new Holder();
                // A new cell is sized to cellWidth by cellHeight so every grid item is the same
                // square.
                view = inflater.inflate(R.layout.layout_photo_select_item, null);
                holder.photoView = (ImageView) view.findViewById(R.id.photo_select_item_photo_iv);
                holder.selectedColorView = (ImageView) view.findViewById(R.id.photo_select_item_selected_color_iv);
                holder.selectedIconView = (ImageView) view.findViewById(R.id.photo_select_item_selected_icon_iv);
                holder.photoView.setAdjustViewBounds(false);
                view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) convertView.getTag();
            }

            LocalMediaInfo item = getItem(position);
            String url = "file://" + item.path;
            PhotoComponentManager.getInstance().getImageLoader().displayImage(url, holder.photoView,
                    createImageOptions(R.drawable.photolist_defaultphoto));
            // The overlays are set in both branches because a recycled view keeps the visibility
            // left by whatever item it last showed.
            if (getItem(position).selectStatus == 1) {
                holder.selectedColorView.setVisibility(View.VISIBLE);
                holder.selectedIconView.setVisibility(View.VISIBLE);
                if (view.getBackground() != null) {
                    view.setBackgroundDrawable(null);
                }
            } else {
                holder.selectedColorView.setVisibility(View.INVISIBLE);
                holder.selectedIconView.setVisibility(View.INVISIBLE);
                if (view.getBackground() != null) {
                    view.setBackgroundDrawable(null);
                }
            }
            return view;
        }

        /**
         * Converts milliseconds to a zero-padded m:ss string; e.g. 125000 gives 125 s, which is
         * minute 2 and second 5, so "02:05". Minutes above 99 print in full, e.g. "100:00".
         */
        public String formatDuration(long duration) {
            int itemDuration = (int) (duration / 1000L);// to seconds
            int minute = itemDuration / 60;
            int second = itemDuration % 60;
            String secondOutput = (second > 9) ? String.valueOf(second) : "0" + String.valueOf(second);
            StringBuilder stringBuilder = new StringBuilder();
            if (minute > 9) {
                stringBuilder.append(String.valueOf(minute));
            } else {
                stringBuilder.append("0").append(String.valueOf(minute));
            }
            stringBuilder.append(":");
            stringBuilder.append(secondOutput);
            return stringBuilder.toString();

        }

        /**
         * The list is always cleared first, so a null or empty argument leaves the adapter empty.
         */
        public void replaceItems(List<LocalMediaInfo> list) {
            items.clear();
            if (list == null || list.size() == 0) {
                return;
            }
            items.addAll(list);
        }
    }

    /**
     * The same drawable is shown while loading, for an empty URI and on failure; images are cached
     * in memory but not on disk, and EXIF data is read so orientation is applied.
     */
    private DisplayImageOptions createImageOptions(int defaultPictureResouceId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPictureResouceId)
                .showImageForEmptyUri(defaultPictureResouceId)
                .showImageOnFail(defaultPictureResouceId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }
}
