/*
 * Turns arrays of protobuf ExtraField entries into plain Java values and offers keyed lookup over
 * one such array. The static converters recurse: toJavaValue picks a value by the field's type
 * code and calls toJavaList or toJavaMap for list and object fields, so nested structures become
 * nested Lists and Maps. An instance indexes its fields by key, and its getters return a default
 * when a key is absent.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.tencent.ilivesdk.audioroommediaservice.nano.ExtraField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraFields {

  /**
   * Keyed by ExtraField.key; when two fields share a key, the later one in the array wins.
   */
  public Map<String, ExtraField> fields = new ArrayMap<>();

  public ExtraFields(ExtraField[] fieldList) {
    for (ExtraField field: fieldList) {
      fields.put(field.key, field);
    }
  }

  public static Object toJavaValue(ExtraField field){
    // Types 5 and 6 carry their value in the type itself (true and false); type 2 gives a Long, 3
    // a Double, 1 the string, 4 a List and 7 a Map; any other type gives null.
    switch (field.type) {
      case 5:
        return true;
      case 6:
        return false;
      case 2:
        return field.int64Value;
      case 1:
        return field.stringValue;
      case 3:
        return field.doubleValue;
      case 4:
        return toJavaList(field.listValue);
      case 7:
        return toJavaMap(field.objectValue);
      default:
        return null;
    }
  }

  public static List<Object> toJavaList(ExtraField[] extraFields) {
    List<Object> result = new ArrayList<>(extraFields.length);
    for (ExtraField extraField: extraFields) {
      result.add(toJavaValue(extraField));
    }
    return result;
  }

  public static Map<String, Object> toJavaMap(ExtraField[] extraFields) {
    ArrayMap<String, Object> result = new ArrayMap<>(extraFields.length);
    for (ExtraField extraField: extraFields) {
      result.put(extraField.key, toJavaValue(extraField));
    }
    return result;
  }



  /**
   * A missing key gives an empty ExtraFields, so chained getNested calls do not return null.
   */
  public @NonNull ExtraFields getNested(String key) {
    ExtraField f = fields.get(key);
    if (f == null) {
      return new ExtraFields(new ExtraField[0]);
    } else {
      return new ExtraFields(f.objectValue);
    }
  }

  public @NonNull String getString(String key) {
    ExtraField f = fields.get(key);
    if (f == null) {
      return "";
    } else {
      return f.stringValue;
    }
  }

  public @Nullable ExtraField[] getList(String key) {
    ExtraField f = fields.get(key);
    if (f == null) {
      return ExtraField.emptyArray();
    }
    return f.listValue;
  }

  public long getLong(String key) {
    ExtraField f = fields.get(key);
    if (f == null) {
      return 0;
    }
    return f.int64Value;
  }

  public static HashMap<String, Object> toHashMap(ExtraField... fields) {
    HashMap<String, Object> result = new HashMap<>(fields.length);
    for (ExtraField field: fields) {
      result.put(field.key, toJavaValue(field));
    }
    return result;
  }

  public @Nullable ExtraField getField(@NonNull String key) {
    return fields.get(key);
  }
}
