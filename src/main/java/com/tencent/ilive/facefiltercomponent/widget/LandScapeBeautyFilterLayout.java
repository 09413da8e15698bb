/*
 * Shows beauty filter items as a four-column grid of HeadItem tiles, with a seek bar and a reset
 * button for the selected item's strength. Tapping a tile makes it the selected item, records its
 * position in selectedIndex and loads that item's progress into the seek bar. Moving the bar or
 * pressing reset writes the progress back into the same PTFilterItemInfo object and passes the
 * whole list to the status listener. Position 0 has no adjustable strength: its progress area is
 * hidden and seek or reset values are not stored. The status listener must be set before setData,
 * since loading items calls it.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.FaceFilterViewModel;
import com.tencent.ilive.facefiltercomponent.R;
import com.tencent.ilive.facefiltercomponent.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandScapeBeautyFilterLayout extends LinearLayout {

    public RecyclerView recyclerView;
    public Button resetButton;
    public RelativeLayout progressContainer;
    public TextSeekBar seekBar;

    /**
     * Position of the selected tile, changed only through the adapter's selection callback. It
     * starts at 0, which is also the position whose progress cannot be adjusted.
     */
    public int selectedIndex = 0;

    public LandScapeBeautySelectedAdapter adapter;

    public GetResetValueListener resetValueListener;

    public LandScapeBeautyFilterLayout(Context context) {
        super(context);
        initView(context);
    }

    public LandScapeBeautyFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandScapeBeautyFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(List<PTFilterItemInfo> data){
        adapter.setItems(data);
    }

    public void setGetResetValueListener(GetResetValueListener getResetValueListener) {
        this.resetValueListener = getResetValueListener;
    }

    public void setStatusChangeListener(LandScapeBeautySelectedAdapter.StatusChangeListener statusChangeListener) {
        adapter.setStatusChangeListener(statusChangeListener);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_landscape_beauty, this, true);

        recyclerView = findViewById(R.id.recycler_view);
        progressContainer = findViewById(R.id.beauty_progress_container);
        seekBar = findViewById(R.id.beauty_seek_bar);
        resetButton = findViewById(R.id.reset_button);

        // Four tiles per row, and the decoration below pads each tile 5dp above and below.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        HashMap<String, Integer> spacings = new HashMap<>();
        spacings.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, UIUtils.dpToPx(getContext(), 5.0F));
        spacings.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, UIUtils.dpToPx(getContext(), 5.0F));

        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacings));

        adapter = new LandScapeBeautySelectedAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setSelectedItemListener(new LandScapeBeautySelectedAdapter.SelectedItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedIndex = position;
                // INVISIBLE rather than GONE keeps the progress area's space in the layout while
                // position 0 is selected.
                progressContainer.setVisibility(selectedIndex == 0 ? INVISIBLE : VISIBLE);
                if (selectedIndex != 0 && selectedIndex < adapter.getItems().size()){
                    seekBar.setProgress(adapter.getItems().get(selectedIndex).getProgress());
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new TextSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(TextSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(TextSeekBar seekBar, int currentProgress, boolean isByUser) {
                // For the color tone type the label shows 2p-100, so 75 shows 50, 50 shows 0 and 0
                // shows -100. A progress of 83 shows 65 instead of the formula's 66. Other types
                // show the raw progress.
                if (adapter.getItems().get(selectedIndex).type == FaceFilterViewModel.BEAUTY_TYPE.COLOR_TONE.value){//调色
                    if (currentProgress == 83){
                        seekBar.setText(String.valueOf(65));
                    }else{
                        seekBar.setText(String.valueOf(currentProgress * 2 - 100));
                    }
                }else{
                    seekBar.setText(String.valueOf(currentProgress));
                }

                // For position 0 or an index past the list, only the label changes. Otherwise the
                // value is stored on the item and the full list is reported.
                if (selectedIndex != 0 && selectedIndex < adapter.getItems().size()) {
                    adapter.getItems().get(selectedIndex).setProgress(currentProgress);
                    // getStatusChangeListener is used without a null check, so a status listener
                    // must have been set.
                    adapter.getStatusChangeListener().onStatusChanged(adapter.getItems());
                }
            }

            @Override
            public void onStopTrackingTouch(TextSeekBar seekBar) {

            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks resetValueListener for the value to restore at the selected position,
                // falling back to 0 when no listener is set. As with the seek bar, nothing is
                // stored for position 0.
                int resetValue;
                if (resetValueListener != null) {
                    resetValue = resetValueListener.getResetValue(selectedIndex);
                }else{
                    resetValue = 0;
                }
                if (selectedIndex != 0 && selectedIndex < adapter.getItems().size()) {
                    adapter.getItems().get(selectedIndex).setProgress(resetValue);
                    adapter.getStatusChangeListener().onStatusChanged(adapter.getItems());
                    seekBar.setProgress(resetValue);
                }
            }
        });
    }

    /**
     * 选中的美颜滤镜布局的Adapter
     */
    public static class LandScapeBeautySelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Both listeners are called without null checks, from tile clicks and from setItems. They
         * must therefore be set before items load or a tile is tapped.
         */
        public SelectedItemListener selectedItemListener;
        public StatusChangeListener statusChangeListener;

        /**
         * setItems replaces this list by reference, so selection and progress changes land in the
         * caller's own objects.
         */
        public List<PTFilterItemInfo> items = new ArrayList<>();

        public interface SelectedItemListener {
            void onItemSelected(int position);
        }

        public interface StatusChangeListener {
            void onStatusChanged(List<PTFilterItemInfo> data);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateViewHolder always producing a HeadViewHolder.
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            HeadItem headItem = headViewHolder.getItem();
            headItem.setTitle(items.get(position).name);
            // Each rebind takes the title, icon and selection from the item, so the highlight
            // shown always follows the items' selected flags.
            headItem.setHeadResId(items.get(position).iconResId);
            headItem.setSelected(items.get(position).selected);
            headItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unflags every item and flags this one, then rebinds all tiles so the
                    // previous tile loses its highlight. The layout learns the new position before
                    // the list is reported.
                    clearSelection();
                    items.get(position).selected = true;
                    notifyDataSetChanged();
                    selectedItemListener.onItemSelected(position);
                    statusChangeListener.onStatusChanged(items);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            HeadItem item = new HeadItem(parent.getContext());
            // New tiles start unselected, and onBindViewHolder then applies the item's real state.
            item.setSelected(false);
            return new HeadViewHolder(item);
        }

        public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
            this.statusChangeListener = statusChangeListener;
        }

        public StatusChangeListener getStatusChangeListener() {
            return statusChangeListener;
        }

        public void setItems(List<PTFilterItemInfo> data) {
            this.items = data;
            // Reports only the first item flagged as selected, so the layout's selectedIndex and
            // seek bar match that item. If no item is flagged, the layout keeps its previous
            // index. The status listener is told about the new list in either case.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    selectedItemListener.onItemSelected(i);
                    break;
                }
            }
            statusChangeListener.onStatusChanged(items);
        }

        public List<PTFilterItemInfo> getItems() {
            return items;
        }

        public void clearSelection() {
            // Runs unselect on every item, before the click handler flags the tapped one.
            for (PTFilterItemInfo item : items) {
                item.unselect();
            }
        }

        public void setSelectedItemListener(SelectedItemListener selectedItemListener) {
            this.selectedItemListener = selectedItemListener;
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadItem item;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view must be a HeadItem, or this cast fails.
            this.item = (HeadItem) itemView;
        }

        public HeadItem getItem() {
            return item;
        }
    }

    public static class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

        public HashMap<String, Integer> spacings;

        public static final String TOP_DECORATION = "top_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spacings) {
            this.spacings = spacings;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only sides whose key is in the map get an offset, and a missing key leaves that side
            // of outRect unchanged. This layout supplies only the top and bottom keys.
            if (spacings.get(TOP_DECORATION) != null) {
                outRect.top = spacings.get(TOP_DECORATION);
            }
            if (spacings.get(LEFT_DECORATION) != null) {
                outRect.left = spacings.get(LEFT_DECORATION);
            }
            if (spacings.get(RIGHT_DECORATION) != null) {
                outRect.right = spacings.get(RIGHT_DECORATION);
            }
            if (spacings.get(BOTTOM_DECORATION) != null) {
                outRect.bottom = spacings.get(BOTTOM_DECORATION);
            }
        }
    }

    public interface GetResetValueListener {
        /**
         * Called by the reset button with the selected position. It returns the progress to store
         * and show.
         */
        int getResetValue(int type);
    }
}
