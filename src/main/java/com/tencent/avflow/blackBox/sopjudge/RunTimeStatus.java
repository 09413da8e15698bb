/*
 * Collects a run's status as an optional description, an optional TraceException and an ordered
 * list of named values, which callers build by chaining setters with addItem and addFlag. Items
 * are looked up by case-insensitive name or by position. toString prints either the exception or
 * the items, never both. reset empties the object for reuse under IRecycle, and an Item resets
 * itself to the name "done" and the value "OK".
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;

import com.tencent.avflow.data.IRecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RunTimeStatus implements IRecycle {

    public String description;

    public TraceException traceException;
    /**
     * Kept in insertion order and duplicate names are allowed; getItemValue returns the first
     * match only.
     */
    public List<Item> items = new ArrayList<>();

    /**
     * Non-static inner class, so each Item is created through an enclosing RunTimeStatus, as
     * addItem does.
     */
    public class Item implements IRecycle {
        public String name = "done";
        public Object value = "OK";

        public Item(String name, Object value) {
            this.value = value;
            this.name = name;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Equality and hash use only the name, so two items with the same name but different
         * values compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // Requires an exact class match, so an instance of a subclass never equals an Item.
            if (obj == null || Item.class != obj.getClass())
                return false;
            Item item = (Item) obj;
            return Objects.equals(name, item.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void reset() {
            name = "done";
            value = "OK";
        }
    }

    public RunTimeStatus() {
        description = "";
    }

    public RunTimeStatus setDescriptionAndException(String des, TraceException e) {
        description = des;
        traceException = e;
        return this;
    }

    public RunTimeStatus addItem(String name, Object value) {
        items.add(new Item(name, value));
        return this;
    }

    public RunTimeStatus addFlag(String name) {
        // A flag is stored as an item whose value is Boolean true.
        items.add(new Item(name, true));
        return this;
    }

    public RunTimeStatus(String des) {
        this.description = des;
    }

    /**
     * des becomes the first item's name, not the description, which stays null here.
     */
    public RunTimeStatus(String des, Object value) {
        addItem(des, value);
    }

    public RunTimeStatus(String des, TraceException e) {
        setDescriptionAndException(des, e);
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public String getDescription() {
        return description;
    }

    public List<Item> getItems() {
        return items;
    }

    public TraceException getTraceException() {
        return traceException;
    }

    public boolean hasTraceException() {
        return traceException != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RunTime{");
        if (!TextUtils.isEmpty(description)) sb.append(" des:" + description + "\n");
        // When an exception is set the items are skipped; e.g. description "x" plus an exception
        // prints the des line, then the exception line, then the closing brace.
        if (traceException != null) sb.append(" traceException=" + traceException.toString() + "\n");
        else
            for (Item item : items) {
                sb.append(item.getName() + "->" + item.getValue() + "\n");
            }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns the value of the first item whose name matches ignoring case, and null for a null or
     * empty key or no match; a stored null value looks the same as a miss.
     */
    public Object getItemValue(String key) {
        if (TextUtils.isEmpty(key)) return null;
        for (Item item : items) {
            if (key.equalsIgnoreCase(item.getName()))
                return item.getValue();
        }
        return null;
    }

    public Object getItemValueAt(int idx) {
        // Any out-of-range index, negative included, gives null instead of throwing.
        return (idx >= 0 && idx < items.size()) ? (items.get(idx).getValue()) : null;
    }

    @Override
    public void reset() {
        // Clears all three parts; description ends as null, not as the empty string the no-arg
        // constructor sets.
        traceException = null;
        description = "";
        description = null;
        items.clear();
    }

    public RunTimeStatus setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * The list is held by reference, so later changes the caller makes to it show up here.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }


}
