/*
 * Keeps an ordered list of distinct elements by pairing an ArrayList, which holds order and
 * indexes, with a HashSet used for membership tests. Every insert checks contains first, which
 * also treats null as present, so duplicates and nulls are skipped without an error. Removals and
 * clears update both collections, and size is read from the set. Iterators, sub-lists and getList
 * hand out the backing list directly.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.UnaryOperator;

public class ArraySetList<T> implements List<T> {
    /**
     * Holds the same elements as list, so membership checks use hashing instead of a scan.
     */
    public Set<T> set = new HashSet<T>();
    public ArrayList<T> list = new ArrayList<T>();

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<T> getList() { return list; }

    @Override
    public void add(int index, T element) {
        if (!contains(element)) {
            list.add(index, element);
            set.add(element);
        }
    }

    @Override
    public boolean add(T t) {
        boolean result = false;
        if (!contains(t)) {
            list.add(t);
            set.add(t);
            result = true;
        }
        return result;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        // Returns true if at least one element was new. For example, adding [a, b] to [a] appends
        // b and returns true.
        if (c.size() == 0) {
            return false;
        }
        boolean r = false;
        for (T t: c) {
            if (add(t)) {
                r = true;
            }
        }
        return r;
    }

    @Override
    public boolean addAll( int index, @NonNull Collection<? extends T> c) {
        // Elements already present are dropped, and the rest are inserted together at index in
        // their original order.
        ArrayList<T> tmp = new ArrayList<>();
        for (T t: c) {
            if (!contains(t)) {
                tmp.add(t);
            }
        }
        set.addAll(tmp);
        list.addAll(index, tmp);
        return !tmp.isEmpty();
    }

    public void addFirst(T t) {
        add(0, t);
    }

    @Override
    public void clear() {
        set.clear();
        list.clear();
    }

    @Override
    public boolean contains(Object o) {
        // Null always counts as contained, which is how every add path rejects null.
        return (o != null && set.contains(o)) || o == null;
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return set.containsAll(c);
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int indexOf(Object o) {
        // Non-members return -1 without scanning the list. Null also gives -1, because no null is
        // ever stored.
        return contains(o) ? list.indexOf(o) : -1;
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {

        return contains(o) ? list.lastIndexOf(o) : -1;
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return list.listIterator(index);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @Override
    public boolean remove(Object o) {
        // Null is rejected here, because contains would report it as present.
        if (o == null) {
            return false;
        }
        if (contains(o)) {
            set.remove(o);
            list.remove(o);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public T remove(int index) {
        T t = list.remove(index);
        set.remove(t);
        return t;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        // A null or empty collection returns false before either backing collection is touched.
        if (c == null || c.size() == 0) {
            return false;
        }
        set.removeAll(c);
        return list.removeAll(c);
    }

    public T removeFirst() {
        T t;
        // Returns null on an empty list instead of throwing.
        if (set.size() > 0) {
            t = list.remove(0);
            set.remove(t);
        } else {
            t = null;
        }
        return t;
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        throw new UnsupportedOperationException("尚未实现");
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        set.retainAll(c);
        return list.retainAll(c);
    }

    @Override
    public T set(int index, T element) {
        // An element that already sits at another index is not moved: the call returns the current
        // occupant and changes nothing. For example, [a, b] with set(0, b) returns a. Null takes
        // the same path, because contains reports it as present.
        if (contains(element) && list.indexOf(element) != index) {
            return list.get(index);
        }
        T t = list.set(index, element);
        set.remove(t);
        set.add(element);
        return t;
    }

    @Override
    public int size() {
        // Read from the set, which holds one entry per stored element.
        return set.size();
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // A view over the backing list.
        return list.subList(fromIndex, toIndex);
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] a) {
        return list.toArray(a);
    }
}
