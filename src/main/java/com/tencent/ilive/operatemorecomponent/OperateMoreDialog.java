/*
 * Shows the operation grid as a dialog fragment, laid out as a right-side panel in landscape or a
 * bottom sheet in portrait. The owner calls setLandscape, setGridAdapter and setItemClickListener
 * before showing, since onCreateView reads all three to pick the layout, bind the grid and route
 * taps. A tap dismisses the dialog and passes the item's drawable id to the listener. Dismissal
 * clears the adapter reference, so each instance serves one showing.
 */
package com.tencent.ilive.operatemorecomponent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.uicomponent.operatemorecomponent.R;

public class OperateMoreDialog extends DialogFragment {

    public View rootView;
    public Dialog dialog;
    public int numColumns = 6;
    public boolean landscape = false;

    public ItemClickListener itemClickListener;
    public OperateGridAdapter gridAdapter;

    /**
     * Caps the column count at the number of items: in landscape min(6, 2) gives 2 columns, in
     * portrait min(6, 6) gives 6, and three items in portrait would give 3.
     */
    private int getColumnCount() {
        int columns = numColumns;

        if (gridAdapter != null) {
            columns = Math.min(gridAdapter.getCount(), numColumns);
        }

        return columns;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        return dialog;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = landscape ? R.layout.operate_more_layout_landscape : R.layout.operate_more_layout;
        rootView = inflater.inflate(id, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.anchor_more_grid);

        gridView.setAdapter(gridAdapter);
        gridView.setNumColumns(getColumnCount());
        gridView.setOnItemClickListener(onItemClickListener);
        rootView.setAlpha((float) 1.0);
        // The window is configured here, once the fragment's dialog exists, and the reference is
        // kept so onResume can size the window.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int animationStyle = landscape ? R.style.AnchorMoreAnimationStyleLand : R.style.AnchorMoreAnimationStyle;
        dialog.getWindow().setWindowAnimations(animationStyle);

        dialog.setCanceledOnTouchOutside(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        gridAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the window size and gravity are reapplied after
        // onCreateView has stored the dialog.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        if (landscape) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.RIGHT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Passes on the drawable id rather than the position, and the component maps that id
            // to an operation.
            // The item is read before dismissing, since onDismiss drops the adapter.
            ItemModel item = (ItemModel)gridAdapter.getItem(i);
            OperateMoreDialog.this.dismiss();

            if (itemClickListener != null) {
                itemClickListener.onItemClick(item.imageRes);
            }
        }
    };

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Two columns for the narrow landscape panel, six for the full-width portrait row; setting
        // this after the view is created does not change that view.
        numColumns = landscape ? 2 : 6;
    }

    public void setGridAdapter(OperateGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the drawable resource id of the tapped item, not its position.
         */
        public void onItemClick(int imageid);
    }
}
