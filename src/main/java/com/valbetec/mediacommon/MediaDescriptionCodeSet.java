/*
 * Keeps static tables that tie integer codes to event names and to MediaUser objects. registerUser
 * takes a free slot from instanceCodes and builds the user code with the slot in the top four bits
 * and bits 20 to 27 set; getUser, getUserName and removeUserByCode reduce any code to that form
 * before looking it up. Event names get codes either as given (registerEvent) or counted up from
 * 512 (registerEventName), and the bit accessors split a code into its fields.
 */
package com.valbetec.mediacommon;

import com.valbetec.mediauser.MediaUser;
import com.tencent.base.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件码与实例码的映射表
 * 实例码：高4位为槽位序号，bit20~27 固定为 0xff
 * 按名字注册的事件码从 512 开始，最大为 1023，超出时返回 -2
 */
public class MediaDescriptionCodeSet {
    public static final String TAG = "MediaSdk|MediaDescriptionCodeSet";
    public static final int EVENT_CODE_BASE = 0x200;
    public static final int MAX_INSTANCE_INDEX = EVENT_CODE_BASE - 1;
    public static final int MIN_INSTANCE_INDEX = 1;
    public static final int MAX_EVENT_CODE = 1023;
    public static final int MAX_EVENT_CODE_VALUE = 4094;
    public static final int EVENT_CODE_LIMIT = 1024;
    /**
     * Next code registerEventName hands out; rises from 512 and settles at 1024 once 1023 is used.
     */
    public static int nextEventCode = EVENT_CODE_BASE;
    /**
     * Code-to-name table filled by both registerEvent and registerEventName, so a code passed to
     * registerEvent can replace a counted one.
     */
    public static Map<Integer, String> eventNames;
    /**
     * Name-to-code table filled only by registerEventName; a name registered twice keeps its
     * latest code here.
     */
    public static Map<String, Integer> eventCodes;
    /**
     * Keyed by user codes of the form slot << 28 | 0xff << 20.
     */
    public static Map<Integer, MediaUser> userMap;
    /**
     * One entry per slot: 0 means free, 1 means taken by getEmptyIndex but not yet filled,
     * anything else is the user code stored there.
     */
    public static int[] instanceCodes = new int[16];
    public static final int ZERO_VALUE = 0;
    public static final int BYTE_MASK = 255;
    public static final int NIBBLE_MASK = 15;
    public static final int SDK_TYPE_MASK = 0xf << 28;
    public static final int CATEGORY_MASK = 0xff << 20;
    public static final int SUB_TYPE_MASK = BYTE_MASK << 12;
    public static final int EVENT_OFFSET_MASK = 0xfff;
    public static final int USER_SLOT_SHIFT_MASK = 12;
    public static final int SHORT_SHIFT = 8;
    public static final int BYTE_WIDTH = 8;
    public static final int NIBBLE_WIDTH = 4;

    public static final int DATA_MASK = 0xfffffff;
    public static final int INSTANCE_MASK = 0xfffff;
    public static final int INSTANCE_FLAG_MASK = 0xfff << 20;


    /**
     * Creating the map also zeroes every slot, so the map and the slot table start empty together.
     */
    public static Map<Integer,MediaUser> getUserMap() {
        if (userMap == null) {
            resetInstanceCodes();
            userMap = new HashMap<Integer,MediaUser>();
        }
        return userMap;
    }

    /**
     * Needs userMap to exist already, from getUserMap or registerUser; afterwards every slot is
     * free.
     */
    public static void clearUsers() {
        userMap.clear();
        resetInstanceCodes();
    }

    /**
     * Stores the name under the code as given, replacing any earlier name for it, and returns the
     * code unchanged; eventCodes is not updated, so getEventCodeByName cannot find names added
     * this way.
     */
    public static int registerEvent(int eventCode, String eventName) {
        if (null == eventNames) {
            eventNames = new HashMap<Integer, String>();
        }
        int aRtnResult;
        aRtnResult = eventCode;
        eventNames.put(aRtnResult, eventName);
        return aRtnResult;
    }

    public static String getEventName(int aEventCode) {
        if (null == eventNames) {
            LogUtils.getInstance().e(TAG,"getEventNameFromCode sEventCodes=null !!");
            return "";
        }
        if (false == eventNames.containsKey(aEventCode)) {
            LogUtils.getInstance().e(TAG,"getEventNameFromCode not containsKey:" + aEventCode);
            return "";
        }
        return eventNames.get(aEventCode);
    }

    /**
     * Scans eventNames in HashMap order, so when several codes match, which one is returned is not
     * defined.
     */
    public static int findEventCode(int aInstanceCode, String aEventName) {
        if (aEventName == null || eventNames == null) {
            return -1;
        }
        for (Map.Entry<Integer, String> entry : eventNames.entrySet()) {
            if (entry.getValue() == null || !entry.getValue().equals(aEventName)) {
                continue;
            }
            Integer eventcode;
            eventcode = entry.getKey();

            if (eventcode == null) {
                continue;
            }

            // -1 accepts any code; otherwise all bits above the low 12 must match, e.g. instance
            // 0x1FF00000 accepts 0x1FF0012D but not 0x2FF0012D.
            if (aInstanceCode == -1) {
                return eventcode;
            } else if ((eventcode & (~EVENT_OFFSET_MASK)) ==
                    (aInstanceCode & (~EVENT_OFFSET_MASK))) {
                return eventcode;
            }
        }
        return -1;
    }

    public static int registerUser(MediaUser aUser){
        // getEmptyIndex gives a slot from 1 to 14, or -1 when all are taken.
        int userSlot = MediaDescriptionCodeSet.getEmptyIndex(); //0 is reserved for calling by self
        if (userSlot == -1)
        {
            return -1;
        }

        // Slot 1 gives 0x1FF00000; slots 8 and up set the sign bit, so their codes are negative
        // ints.
        int aInStanceCode = (userSlot << 28) | CATEGORY_MASK;
        if (userMap == null) {
            userMap = new HashMap<Integer, MediaUser>();
            resetInstanceCodes();
        }
        // Runs after the possible reset above, so the stored code is not wiped by it.
        MediaDescriptionCodeSet.setInstanceCode(userSlot, aInStanceCode);
        userMap.put(aInStanceCode, aUser);
        return aInStanceCode;
    }

    public static int registerEventName(String aEventName) {
        if (null != aEventName) {
            if (null == eventNames) {
                eventNames = new HashMap<Integer, String>();
            }
        } else {
            return -1;
        }

        int aRtnResult;
        // Past 1023 the counter is stepped back before the shared increment below, so it stays at
        // 1024 and every further call returns -2 without storing the name.
        if (nextEventCode > MAX_EVENT_CODE) {
            nextEventCode--;
            aRtnResult = -2;
        } else {
            // Names are not checked for duplicates: the first two calls return 512 and 513 even
            // when both pass the same name.
            aRtnResult = nextEventCode;
            eventNames.put(aRtnResult, aEventName);
            if (null == eventCodes) {
                eventCodes = new HashMap<String, Integer>();
            }
            eventCodes.put(aEventName, aRtnResult);
        }
        nextEventCode++;
        return aRtnResult;
    }

    public static int getEventCodeByName(String aEventName) {
        int aRtnResult;
        if (null != aEventName && null != eventCodes) {
            if (null != eventCodes.get(aEventName)) {
                aRtnResult = eventCodes.get(aEventName);
            } else {
                aRtnResult = -1;
            }
        } else {
            aRtnResult = -1;
        }
        return aRtnResult;
    }

    public static MediaUser getUser(int aInStanceCode){
        int aUserCode;
        MediaUser aRtnResult;
        // Keeps only the slot nibble and sets bits 20 to 27, e.g. 0x1FF0012D and 0x10000000 both
        // look up 0x1FF00000.
        aUserCode = (aInStanceCode & SDK_TYPE_MASK) | CATEGORY_MASK;
        if(userMap != null){
            aRtnResult = userMap.get(aUserCode);
        }
        else {
            aRtnResult = null;
        }
        return aRtnResult;
    }

    public static void removeUser(MediaUser aUser){
        if ( aUser != null) {
            int instanceCode = aUser.getId();
            MediaDescriptionCodeSet.removeUserByCode(instanceCode);
        }
    }

    public static void removeUserByCode(int instanceCode) {
        if(userMap != null){
            // Normalizing first lets an event code of the user free the same slot and map entry as
            // the user code itself.
            instanceCode = (instanceCode & SDK_TYPE_MASK) | CATEGORY_MASK;
            MediaDescriptionCodeSet.clearInstanceCode(instanceCode);
            userMap.remove(instanceCode);
        }
    }

    public static String getUserName(int aInStanceCode){
        int aUserCode = (aInStanceCode & SDK_TYPE_MASK) | CATEGORY_MASK;
        String aRtnResult = null;
        if(userMap != null){
            MediaUser aUser = userMap.get(aUserCode);
            if (aUser != null) {
                aRtnResult = aUser.getName();
            }
        }
        return aRtnResult;
    }

    public static void resetInstanceCodes() {
        LogUtils.getInstance().i(TAG, "reset ");
        for (int i = ZERO_VALUE; i < MediaDescriptionCodeSet.instanceCodes.length; i++) {
            MediaDescriptionCodeSet.instanceCodes[i] = ZERO_VALUE;
        }
    }

    public static int getInstanceId(int aEventCode) {
        // Low 28 bits, all but the slot nibble: 0x3FF4A12D gives 0xFF4A12D.
        int aRtnResult = aEventCode & DATA_MASK;
        return aRtnResult;
    }

    public static int getInstanceCode(int aEventCode) {
        return aEventCode & INSTANCE_MASK;
    }

    public static int getSdkType(int aEventCode) {
        // The unsigned shift keeps the result within 0 to 15 even when the top bit is set:
        // 0x3FF4A12D gives 3.
        return ((aEventCode & SDK_TYPE_MASK) >>> 28);
    }

    public static int getSubType(int aEventCode) {
        // Bits 20 to 27, which registerUser sets to 0xff: 0x3FF4A12D gives 255.
        return ((aEventCode & CATEGORY_MASK) >>> 20);
    }

    public static int getEventOffset(int aEventCode) {
        return aEventCode & EVENT_OFFSET_MASK;
    }

    /**
     * The element-level code in the low 12 bits, e.g. 301 for 0x3FF4A12D.
     */
    public static int getCode(int aDescriptionCode) {
        return aDescriptionCode & EVENT_OFFSET_MASK;
    }

    public static int getUserSlot(int aEventCode) {
        // Bits 12 to 19: 0x3FF4A12D gives 0x4A, that is 74.
        return (aEventCode & SUB_TYPE_MASK) >>> USER_SLOT_SHIFT_MASK;
    }

    public static int getEmptyIndex()
    {
        int aRtnResult = -1;
        // Stops before the last index, so slot 0 and slot 15 are never handed out.
        for (int i = MIN_INSTANCE_INDEX; i < MediaDescriptionCodeSet.instanceCodes.length - 1; i++) {
            if (ZERO_VALUE == MediaDescriptionCodeSet.instanceCodes[i]) {
                aRtnResult = i;
                // Marks the slot with 1 at once so a second call before setInstanceCode picks
                // another slot.
                MediaDescriptionCodeSet.instanceCodes[i] = MIN_INSTANCE_INDEX;
                LogUtils.getInstance().e(TAG, "getEmptyIndex index={}", aRtnResult);
                return aRtnResult;
            }
        }
        LogUtils.getInstance().e(TAG, "getEmptyIndex -1");
        return -1;
    }

    public static void setInstanceCode(int aIndex, int aInStanceCode)
    {
        if (aIndex >= 0 && aIndex < MediaDescriptionCodeSet.instanceCodes.length) {
            MediaDescriptionCodeSet.instanceCodes[aIndex] = aInStanceCode;
        }
    }
    public static int clearInstanceCode(int aInStanceCode)
    {
        // Searches by value, not by index, and frees only the first slot holding that code;
        // returns its index or -1.
        for (int i = ZERO_VALUE; i < MediaDescriptionCodeSet.instanceCodes.length; ++i) {
            if (MediaDescriptionCodeSet.instanceCodes[i] == aInStanceCode) {
                MediaDescriptionCodeSet.instanceCodes[i] = ZERO_VALUE;
                LogUtils.getInstance().i(TAG, "clearInstaceCode success aInStanceCode={}", aInStanceCode);
                return i;
            }
        }
        LogUtils.getInstance().e(TAG, "clearInstaceCode fail aInStanceCode={}", aInStanceCode);
        return -1;
    }

}
