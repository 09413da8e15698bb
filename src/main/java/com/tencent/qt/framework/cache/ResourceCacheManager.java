/*
 * Generic form of the bitmap cache: values of type V are held through soft references keyed by K,
 * so they can be collected under memory pressure. clean, run before each add and on clear, removes
 * entries whose references the collector has enqueued.
 */
package com.tencent.qt.framework.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class ResourceCacheManager<K, V>
{
  public Hashtable<K, ResourceSoftReference> hashRefs = new Hashtable();
  public ReferenceQueue<V> referenceQueue = new ReferenceQueue();
  
  // Drops map entries whose values have been garbage collected.
  private void clean()
  {
    for (;;)
    {
      ResourceSoftReference reference = (ResourceSoftReference)this.referenceQueue.poll();
      if (reference == null) {
        break;
      }
      // Removes only if the key still maps to this reference, so a newer value stored under that
      // key survives.
      if (this.hashRefs.get(reference.key) == reference) {
        this.hashRefs.remove(reference.key);
      }
    }
  }
  
  public void addResource(K key, V value)
  {
    clean();
    ResourceSoftReference reference = new ResourceSoftReference(value, this.referenceQueue, key);
    this.hashRefs.put(key, reference);
  }
  
  public void clear()
  {
    clean();
    this.hashRefs.clear();
    System.gc();
    System.runFinalization();
  }
  
  public V getResource(K key)
  {
    if (this.hashRefs.containsKey(key)) {
      // Null both for an absent key and for a collected value.
      return ((ResourceSoftReference)this.hashRefs.get(key)).get();
    }
    return null;
  }
  
  public class ResourceSoftReference
    extends SoftReference<V>
  {
    public K key;
    
    public ResourceSoftReference(V value, ReferenceQueue<? super V> queue, K key)
    {
      super(value, queue);
      this.key = key;
    }
  }
}
