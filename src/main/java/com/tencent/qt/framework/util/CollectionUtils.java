/*
 * Null-tolerant emptiness checks and an index lookup that returns null instead of throwing.
 */
package com.tencent.qt.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
	public static boolean isEmpty(Collection<? extends Object> col) {
		return col == null || col.size() == 0;
	}
	
	public static boolean isEmpty(Object[] arr) {
		return arr==null || arr.length == 0;
	}
	
	/**
	 * Null comes back for an empty collection or an out-of-range index, so it cannot be told apart
	 * from a stored null.
	 */
	public static <T> T get(Collection<T> c, int index) {
		if (isEmpty(c)) {
			return null;
		}
		
		if (index < 0 || index >= c.size()) {
			return null;
		}
		
		if (c instanceof List<?>) {
			List<T> list = (List<T>)c;
			return list.get(index);
		} else {
			// Other collections are copied on every call and indexed in iteration order.
			return new ArrayList<T>(c).get(index);
		}
	}
}
