/*
 * Parses lines of a Linux /proc maps file into MemoryMap records, each holding address range,
 * permission bits, offset, device, inode and path. parseMaps reads the file line by line through
 * parseLine, which matches each line against a regular expression and converts the hex fields;
 * lines that fail are skipped. The list can then be ordered by start address and searched by path
 * substring, which LinearAllocCrack uses to locate the heap and LinearAlloc mappings.
 */
package com.tencent.base.dalvik;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * represent memory map
 */
public class MemoryMap {
  public static final String TAG = "MemoryMap";

  /**
   * Bit flags combined with OR: READ, WRITE and EXEC take the low bits, PRIVATE and SHARED two
   * high bits. For example, "r-xp" becomes 0x10000005.
   */
  public interface Perm {
    int NONE = 0;
    int READ = 1;
    int WRITE = 2;
    int EXEC = 4;
    int PRIVATE = 0x10000000;
    int SHARED = 0x20000000;
  }

  /**
   * parseLine overwrites every one of these defaults on the records it returns.
   */
  public long start = 0;
  public long end = 0;
  public int permissions = Perm.NONE;
  public long offset = 0;
  public String device = "--:--";
  public int inode = 0;
  public String pathname = "";

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public String getPathname() {
    return pathname;
  }

  public int getPermissions() {
    return permissions;
  }

  public String getDevice() {
    return device;
  }

  public long getOffset() {
    return offset;
  }

  public int getInode() {
    return inode;
  }

  /**
   * Reads base 16 without a 0x prefix: "7f00" gives 32512. Null or empty input throws instead of
   * returning 0.
   */
  public static long parseHex(String s) throws NumberFormatException {
    if (TextUtils.isEmpty(s)) {
      throw new NumberFormatException("Please tell me how to convert EMPTY to a number?");
    }
    return Long.parseLong(s, 16);
  }

  /**
   * parse permissions
   */
  public static int parsePermissions(String permission) {

    // Each letter is looked up anywhere in the string, so order does not matter; '-' adds nothing
    // and empty input gives 0 (NONE).
    if (TextUtils.isEmpty(permission)) {
      return 0;
    }

    int p = 0;
    // read
    if (permission.indexOf('r') >= 0) {
      p |= Perm.READ;
    }
    // write
    if (permission.indexOf('w') >= 0) {
      p |= Perm.WRITE;
    }
    // exec
    if (permission.indexOf('x') >= 0) {
      p |= Perm.EXEC;
    }
    // shared
    if (permission.indexOf('s') >= 0) {
      p |= Perm.SHARED;
    }
    // private
    if (permission.indexOf('p') >= 0) {
      p |= Perm.PRIVATE;
    }
    return p;
  }

  /**
   * A read error is logged and the lines parsed before it are still returned, so a missing file
   * yields an empty list rather than an exception.
   */
  public static List<MemoryMap> parseMaps(String path) {
    List<MemoryMap> mapList = new ArrayList<>();
    File mapFile = new File(path);
    BufferedReader reader = null;
    String line;
    try {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile)));
      while ((line = reader.readLine()) != null) {
        MemoryMap map = parseLine(line);
        if (map != null) {
          mapList.add(map);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "fatal error reading " + mapFile.getAbsolutePath(), e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception ignored) {
        }
      }
    }
    return mapList;
  }

  public static List<MemoryMap> readSelfMaps() {
    return parseMaps("/proc/self/maps");
  }

  // read /proc/pid/maps
  public static List<MemoryMap> readProcMaps(int pid) {
    return parseMaps("/proc/" + pid + "/maps");
  }

  /**
   * parse a line in the file /proc/self/maps or /proc/[pid]/maps
   */
  public static MemoryMap parseLine(String line) {

    if (TextUtils.isEmpty(line)) {
      return null;
    }

    // Groups 1 to 7 are start, end, permissions, offset, device, inode and the rest of the line as
    // path, and at least one whitespace must follow the inode. "0001a000-0002b000 rw-p 00000000
    // 00:00 0   [heap]" gives start 0x1a000, end 0x2b000, permissions 0x10000003, device "00:00",
    // inode 0 and path "[heap]".
    String pattern =
        "([0-9a-zA-Z]+)-([0-9a-zA-Z]+)\\s+([rwxps-]+)\\s+([0-9a-zA-Z]+)\\s+([^\\s]+)[\\s+]([^\\s]+)\\s+(.*)";
    Pattern mapReg = Pattern.compile(pattern);
    Matcher matcher = mapReg.matcher(line);
    if (!matcher.matches() || !(matcher.groupCount() >= 7)) {
      Log.w(TAG, "cannot parse line = [" + line + "]");
      return null;
    }

    try {
      MemoryMap map = new MemoryMap();
      map.start = parseHex(matcher.group(1));
      map.end = parseHex(matcher.group(2));
      map.permissions = parsePermissions(matcher.group(3));
      map.offset = parseHex(matcher.group(4));
      map.device = matcher.group(5);
      // The inode is read as decimal, and the cast keeps only the low 32 bits of larger values.
      map.inode = (int) Long.parseLong(matcher.group(6));
      map.pathname = matcher.group(7);
      return map;
    } catch (Exception e) {
      Log.w(TAG, "exception during parsing line = [" + line + "]", e);
    }

    return null;
  }

  /**
   * find first map by a path (file name or special area name like [heap] etc.)
   */
  public static MemoryMap findByPath(List<MemoryMap> mapList, String path) {
    // Matches by substring, so "[heap]" also hits any longer path containing it. The first hit in
    // list order wins, and a null list or no hit gives null.
    if (mapList == null) {
      return null;
    }

    for (MemoryMap map : mapList) {
      String mapPathName = map.getPathname();
      if (mapPathName != null && mapPathName.contains(path)) {
        return map;
      }
    }
    return null;
  }

  public static void sortByStart(List<MemoryMap> maps) {
    if (maps == null) {
      return;
    }
    Collections.sort(maps, new Comparator<MemoryMap>() {
      @Override
      public int compare(MemoryMap lhs, MemoryMap rhs) {
        long lhsStart = lhs.getStart();
        long rhsStart = rhs.getStart();
        // Compares instead of subtracting, because a long difference narrowed to int could flip
        // sign.
        return lhsStart < rhsStart ? -1 : (lhsStart == rhsStart ? 0 : 1);
      }
    });
  }
}
