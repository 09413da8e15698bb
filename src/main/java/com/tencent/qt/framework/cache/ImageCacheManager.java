/*
 * Keeps decoded bitmaps in a map of soft references, usually through the shared instance from
 * getInstance, so the garbage collector may reclaim them under memory pressure. getBitmapByPath
 * turns the path into a hex MD5 key, then returns the live cached bitmap or decodes the file and
 * caches the result. Collected references are enqueued on referenceQueue, and clean, run before
 * each add and on clear, removes their stale entries.
 */
package com.tencent.qt.framework.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qt.framework.crypt.MD5;
import com.tencent.qt.framework.util.StringUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class ImageCacheManager
{
  public static ImageCacheManager instance;
  public Hashtable<String, BitmapSoftReference> hashRefs = new Hashtable();
  public ReferenceQueue<Bitmap> referenceQueue = new ReferenceQueue();
  
  // Drops map entries whose bitmaps have been garbage collected.
  private void clean()
  {
    for (;;)
    {
      // Every reference created by addCache is registered with referenceQueue, so a polled one
      // names the key to drop while it is still the entry mapped there.
      BitmapSoftReference reference = (BitmapSoftReference)this.referenceQueue.poll();
      if (reference == null) {
        break;
      }
      // A key added again later maps to a newer reference, which must survive when the old one is
      // enqueued.
      if (this.hashRefs.get(reference.key) == reference) {
        this.hashRefs.remove(reference.key);
      }
    }
  }
  
  private String encryptKey(String key)
  {
    return StringUtils.bytesToHexes(MD5.encode16(key));
  }
  
  /**
   * Synchronized so concurrent first calls create only one instance.
   */
  public static synchronized ImageCacheManager getInstance()
  {
    if (instance == null) {
      instance = new ImageCacheManager();
    }
    return instance;
  }
  
  public void addCache(Bitmap bitmap, String key)
  {
    clean();
    BitmapSoftReference reference = new BitmapSoftReference(bitmap, this.referenceQueue, key);
    this.hashRefs.put(key, reference);
  }
  
  public void clear()
  {
    clean();
    this.hashRefs.clear();
    // System.gc is only a request that released bitmaps be reclaimed now.
    System.gc();
    System.runFinalization();
  }
  
  public Bitmap getBitmapByKey(String key)
  {
    if (this.hashRefs.containsKey(key)) {
      // Null when the bitmap was collected but its entry has not yet been cleaned; callers pass
      // the hashed key to find path entries.
      return (Bitmap)((BitmapSoftReference)this.hashRefs.get(key)).get();
    }
    return null;
  }
  
  public Bitmap getBitmapByPath(String path)
  {
    String key = encryptKey(path);
    Bitmap bitmap = null;
    if (this.hashRefs.containsKey(key)) {
      bitmap = (Bitmap)((BitmapSoftReference)this.hashRefs.get(key)).get();
    }
    if (bitmap == null) {
      try
      {
        // Null for a missing or undecodable file; any exception is swallowed and null returned.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
          addCache(bitmap, key);
        }
      }
      catch (Exception e) {}
    }
    return bitmap;
  }
  
  public class BitmapSoftReference
    extends SoftReference<Bitmap>
  {
    public String key;
    
    public BitmapSoftReference(Bitmap bmp, ReferenceQueue<? super Bitmap> queue, String key)
    {
      super(bmp, queue);
      this.key = key;
    }
  }
}
