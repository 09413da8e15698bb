/*
 * Maps item names to integer codes and back, and assigns option codes within each item. A code
 * made by registerKey holds the user type in its top four bits, the item id in bits 20 to 27, 0xFF
 * in bits 12 to 19 and an option index in the low twelve bits. keyByCode is indexed by the top
 * twelve bits alone, so every option code of an item leads back to the item's name. Option codes
 * take the item code's upper twenty bits and put an index in the low twelve.
 */
package com.valbetec.mediauser;

import com.valbetec.mediacommon.MediaCell;
import com.valbetec.mediacommon.MediaDescriptionCodeSet;

import java.util.HashMap;
import java.util.Map;

public class MediaUserDescptDict extends MediaCell {
    public static final String SEPARATOR = "->";
    public Map<String, Integer> codeByKey;
    public Map<Integer, String> keyByCode;
    public Map<String, Integer> nextIndexByKey;

    /**
     * Item ids of 254 or more are rejected with -1. This layout puts the item id at bit 12, not
     * bit 20, and adds nothing to keyByCode: userType 0x30000000 and itemId 2 give 0x30002000.
     */
    public int registerCode(String key, int userType, int itemId) {
        if (254 <= itemId) {
            return -1;
        }

        int code = (itemId << 12) + (userType & 0xfff00000);

        if (this.codeByKey == null) {
            this.codeByKey = new HashMap<String, Integer>();
        }
        codeByKey.put(key, code);

        return code;
    }

    // Allocates the next free option index of the item and builds its code
    public int nextCode(String item, String option) {
        int code = -1;

        if ((item != null) && (option != null)) {
            if (this.nextIndexByKey == null) {
                this.nextIndexByKey = new HashMap<String, Integer>();
            }

            Integer max;
            Integer maxVal = this.nextIndexByKey.get(item);
            if (maxVal != null) {
                max = maxVal;
            } else {
                // Each item's first index is 1024, and every call moves the stored counter up by
                // one.
                max = 1024;
            }

            // Indexes 1024 through 4094 can be given out; after that the item is full and -2 is
            // returned. The result is -1 when either name is null.
            if (max > 4094) {
                code = -2;
            } else {
                int index = max;
                code = makeIndexedCode(item, option, index);

                // The counter moves on even when makeIndexedCode returns -1 because the item was
                // never registered.
                this.nextIndexByKey.put(item, max + 1);
            }
        }

        return code;
    }

    public int makeCode(String itemName, String option, boolean itemOnly) {
        if (itemOnly) {
            // With itemOnly set, the item name plays no part and the code comes from the option
            // name alone.
            return MediaDescriptionCodeSet.getEventCodeByName(option);
        }

        int offset = -1;
        if (this.codeByKey != null) {
            Integer id = this.codeByKey.get(itemName);
            if (id != null) {
                offset = id;
            }
        }
        return MediaDescriptionCodeSet.findEventCode(offset, option);
    }

    public String describe(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append(MediaDescriptionCodeSet.getEventName(code));
        sb.append(SEPARATOR);
        if (keyByCode != null) {
            // A name that was never registered is appended as the text "null"; with no table at
            // all, only the event name and the separator are returned.
            String key = this.keyByCode.get(code & 0xfff00000);
            sb.append(key);
        }

        return sb.toString();
    }

    public int codeOf(String itemName, int index) {
        if (codeByKey == null) {
            return -1;
        }

        Integer var = codeByKey.get(itemName);
        if (var == null) {
            return -1;
        }

        // For example, the item code 0x302ff000 with index 5 gives 0x302ff005; only the low twelve
        // bits of the index are kept.
        int offset = (var & 0xfffff000) + (index & 0xfff);
        return offset;
    }

    public void unregisterCode(int key) {
        // keyByCode is only created by registerKey, so there may be nothing to remove.
        if (keyByCode != null) {
            keyByCode.remove(key & 0xfff00000);
        }
    }

    public int makeIndexedCode(String key, String option, int index) {
        if (codeByKey != null) {
            Integer val = codeByKey.get(key);
            if (val != null) {
                // For example, the item code 0x302ff000 with index 1024 (0x400) gives 0x302ff400,
                // which is then registered under the option name.
                int offset = (val & 0xfffff000) + (index & 0xfff);
                return MediaDescriptionCodeSet.registerEvent(offset, option);
            }
        }
        return -1;
    }

    public String nameOf(int code) {
        return this.keyByCode.get(code & 0xfff00000);
    }

    public int registerKey(String key, int userType, int itemId) {
        if (254 <= itemId) {
            return -1;
        }

        // For example, userType 0x30000000 and itemId 2 give 0x302ff000, stored in keyByCode under
        // 0x30200000. Keeping itemId below 254 keeps it within bits 20 to 27.
        int code = 0xff000 | (itemId << 20);
        code += userType & 0xf0000000;

        if (codeByKey == null) {
            codeByKey = new HashMap<String, Integer>();
        }
        codeByKey.put(key, code);

        if (keyByCode == null) {
            keyByCode = new HashMap<Integer, String>();
        }
        int genCode = code & 0xfff00000;
        this.keyByCode.put(genCode, key);

        return code;
    }
}
