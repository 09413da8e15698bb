/*
 * Holds a process-wide PhotoComponentAdapter that the photo activities reach through getInstance
 * to obtain an image loader and a toast. setAdapter must be called before getImageLoader or
 * getToast. After release, or before any adapter is set, both getters throw NullPointerException
 * because adapter is null.
 */
package com.tencent.ilivesdk.photocomponent;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

public class PhotoComponentManager {
	public static final String TAG = "PhotoManager";
	public static PhotoComponentManager instance = new PhotoComponentManager();
	public PhotoComponentAdapter adapter;
	
	
	public static PhotoComponentManager getInstance(){
		return instance;
	}
	
	public void setAdapter(PhotoComponentAdapter adapter){
		this.adapter = adapter;
	}

	public ImageLoaderInterface getImageLoader(){
		return adapter.getImageLoader();
	}

	public void release(){
		adapter = null;
	}

    public ToastInterface getToast() {
    	return adapter.getToast();
    }

    public interface PhotoComponentAdapter {

    	ImageLoaderInterface getImageLoader();
    	ToastInterface getToast();
	}
}
