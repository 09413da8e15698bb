/*
 * Helpers for lists, maps, sets and arrays that return quietly on null or empty input, and that
 * mostly skip null elements, keys or values before a callback or target would get them.
 * traverseAroundIndex walks a range outward from a starting index. insertAtLimited and addLimited
 * keep lists near a size cap by dropping the head element. IndexPredicate, ObjectConsumer,
 * ObjectVisitor and EntryConsumer are the callbacks these helpers call.
 */
package com.tencent.mtt.log.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {

    // Visits indices alternately on both sides of originIndex; once an end of the range
    // is reached, continues in the remaining direction only. Stops when the predicate returns true.
    public static void traverseAroundIndex(final int originIndex, final int size, final int maxVisitCount, IndexPredicate predicate) {
        if (size <= 0) {
            return;
        }

        if (originIndex < 0 || originIndex >= size) {
            return;
        }

        // Any value below -1 is rejected; 0 visits nothing.
        if (maxVisitCount < -1) {
            return;
        }

        // -1 means visit the whole range; otherwise at most size visits. With size 5 and origin 2
        // the order is 2, 3, 1, 4, 0; with origin 0 it is 0, 1, 2, 3, 4.
        final int targetCount = -1 == maxVisitCount ? size : Math.min(maxVisitCount, size);
        boolean alternate = true;

        int visitCount = 0;

        int current = originIndex;
        int offset = originIndex;
        int direction = 1;
        while (visitCount < targetCount) {

            boolean interruptIteration = false;
            // A null predicate still runs the loop to its count without testing anything.
            if (null != predicate && current >= 0 && current < size) {
                interruptIteration = predicate.test(current);
            }

            if (interruptIteration) {
                break;
            }

            // Once offset sits on an end, alternation stops, offset stays fixed, and each later
            // step moves one further away from that end.
            if (offset == 0) {
                alternate = false;
                direction = 1;
            } else if (offset == (size - 1)) {
                alternate = false;
                direction = -1;
            }

            visitCount++;
            current = visitCount * direction + offset;

            // While alternating, offset follows the last index and direction flips, so the steps
            // +1, -2, +3, -4 swing across the origin.
            if (alternate) {
                direction *= -1;
                offset = current;
            }
        }
    }

    /**
     * Inserts at originIndex, first dropping the head element when the list has reached the cap or
     * the index lies past the end or the cap. Example: [a, b, c] with cap 3, index 1 and x: size 3
     * reaches the cap, a is removed, and x goes in at 1, giving [b, x, c]. -1 means append,
     * through addLimited.
     */
    public static void insertAtLimited(final List list, final int originIndex, final Object object, final int maximumSize) {

        if (-1 == originIndex) {
            addLimited(list, object, maximumSize);
            return ;
        }

        if (null == list || null == object) {
            return ;
        }

        final int listSize = list.size();

        if (listSize > 0 && (listSize >= maximumSize ||
                originIndex > listSize ||
                originIndex >= maximumSize)) {
            list.remove(0);
        }

        // The removal may have shortened the list, so the index is clamped to the new size.
        list.add(Math.min(originIndex, list.size()), object);
    }

    /**
     * Walks by index and skips null elements.
     */
    public static void forEachObject(List list, ObjectConsumer consumer) {
        if (isEmptyCollection(list)) {
            return ;
        }

        if (null == consumer) {
            return ;
        }

        for (int i = 0; i < list.size(); i++) {
            if (null != list.get(i)) {
                consumer.accept(list.get(i));
            }
        }
    }

    /**
     * Removes at most one head element, so a list already above the limit stays above it. With
     * limit 3, [a, b, c] plus d gives [b, c, d].
     */
    public static void addLimited(final List list, final Object object, final int minimumLimitedSize) {
        if (null == list || null == object) {
            return ;
        }

        final int listSize = list.size();

        if (listSize >= minimumLimitedSize) {
            list.remove(0);
        }

        list.add(object);
    }

    /**
     * Only non-null values reach the visitor; keys are not passed.
     */
    public static void forEachValue(final Map map, ObjectVisitor visitor) {
        if (null == map || null == visitor) {
            return ;
        }

        final Set set = map.entrySet();
        if (set.size() <= 0) {
            return ;
        }

        Iterator iterator = set.iterator();

        for (Map.Entry entry = null;
             iterator.hasNext();
             entry = null) {
            entry = (Map.Entry) iterator.next();

            if (null == entry) {
                continue;
            }

            Object value = entry.getValue();
            if (null == value) {
                continue;
            }

            visitor.visit(value);
        }
    }

    /**
     * Unlike forEachValue, entries with null values are still passed.
     */
    public static void forEachEntry(final Map map, EntryConsumer consumer) {
        if (null == map || null == consumer) {
            return ;
        }

        final Set set = map.entrySet();
        if (set.size() <= 0) {
            return ;
        }

        Iterator iterator = set.iterator();

        for (Map.Entry entry = null;
             iterator.hasNext();
             entry = null) {
            entry = (Map.Entry) iterator.next();

            if (null == entry) {
                continue;
            }

            consumer.acceptEntry(entry);
        }
    }

    /**
     * Every non-null key is mapped to the same value; a null value puts nothing at all.
     */
    public static void putAllKeys(final Map map, final Set keys, final Object value) {
        if (null == map || null == keys || keys.isEmpty()) {
            return ;
        }

        Iterator iterator = keys.iterator();
        for (Object key = null;
             iterator.hasNext();
             key = null) {
            key = iterator.next();

            if (null == key || null == value) {
                continue;
            }

            map.put(key, value);
        }
    }

    /**
     * Skips nulls and items the collection already contains, so a duplicate inside array is added
     * only once.
     */
    public static void addAllNonNull(Object[] array, Collection collection) {
        if (null == collection || isEmptyArray(array)) {
            return ;
        }

        for (Object handler : array) {
            if (null == handler || collection.contains(handler)) {
                continue;
            }

            collection.add(handler);
        }
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmptyCollection(Collection collection) {
        if (null == collection) {
            return true;
        }

        return collection.isEmpty();
    }

    public static boolean isEmptyString(String s) {
        return null == s || s.length() == 0;
    }

    public static boolean isEmptyArray(final Object[] array) {
        if (null == array) {
            return true;
        }

        return array.length == 0;
    }

    /**
     * A null array makes every index invalid; the valid range is 0 to length - 1.
     */
    public static boolean isInvalidIndex(final Object[] array, final int index) {
        if (null == array) {
            return true;
        }

        return (index < 0 || index >= array.length);
    }
}
