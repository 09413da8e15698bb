/*
 * Shared base for the audience list adapters. It holds the mutable user list that subclasses bind
 * from, the image loader, one static set of avatar display options and rank icons for positions 0
 * to 2. The item count is the list size unless a subclass overrides it.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class AudienceBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Built once for all adapters. It caches in memory and on disk, decodes as RGB_565, shows the
     * default head image while loading, for empty URIs and on failure, and fades images in over
     * 200 ms.
     */
    public static final DisplayImageOptions displayOptions;

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        displayOptions = builder.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
                showImageOnLoading(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).
               displayer(new FadeInBitmapDisplayer(200)).build();
    }

    public final ImageLoaderInterface imageLoader;
    /**
     * Maps positions 0, 1 and 2 to the top1, top2 and top3 drawables. Any other position has no
     * entry, so a lookup returns null.
     */
    public HashMap<Integer, Integer> rankIcons = new HashMap<Integer, Integer>() {
        {
            put(0, R.drawable.top1);
            put(1, R.drawable.top2);
            put(2, R.drawable.top3);
        }
    };
    /**
     * Callers edit this list directly through getUsers() and must notify the adapter themselves.
     */
    public final List<UserUI> users = new LinkedList<>();

    public AudienceBaseAdapter(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
    }

    public List<UserUI> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

}
