/*
 * Keeps a set of media pipelines for one user and routes descriptions to them by a numeric key,
 * whose user-type field decides who gets it. setDescription either applies an option to this user
 * through applyOption, forwards it to every pipeline through dispatchDescription, or does both.
 * Option key 1 builds a new pipeline from a JSON string and appends it to the list. start, stop,
 * findDescription and release walk that same list in order, and all of them skip null entries. The
 * code tables inherited from MediaUserDescptDict turn item names and option names into keys for
 * setDescriptionByName and setDescriptionByIndex.
 */
package com.valbetec.mediauser;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediacommon.MediaTypedef;
import com.valbetec.mediapipeline.MediaPipeline;
import com.valbetec.mediatools.Json2PE;
import com.tencent.base.LogUtils;
import com.tencent.data.IntBox;

import java.util.Vector;

public class MediaUser extends MediaUserDescptDict {
    public static final String TAG = "MediaSdk|MediaUser";
    public Vector<MediaPipeline> pipelines;
    public Integer userValue;

    public MediaUser() {
        super();
        pipelines = new Vector<MediaPipeline>();
    }

    /**
     * The user type is the top four bits of id, so it ranges from 0 to 15; for example, an id of
     * 0x30000001 gives 3.
     */
    public int getUserType() {
        return (id & 0xf0000000) >>> 28;
    }

    /**
     * Always returns true, whatever the pipelines do with the description.
     */
    public boolean dispatchDescription(int key, Object description) {
        for (MediaPipeline pipeline : this.pipelines) {
            if (pipeline == null) {
                continue;
            }
            pipeline.handleDescription(key, description);
        }
        return true;
    }

    /**
     * Returns true on every path, because applyOption's result is ignored and dispatchDescription
     * always returns true. A key of this user's own type with sub type 0xFF is an option for this
     * user alone; any other sub type goes only to the pipelines.
     */
    public boolean setDescription(int key, Object description) {
        int userType = MediaDescriptionCodeSet.getSdkType(key);
        if (userType == this.getUserType()) {
            int itemId = MediaDescriptionCodeSet.getSubType(key);
            if (itemId == 0xFF) {
                this.applyOption(MediaDescriptionCodeSet.getEventOffset(key), description);
            } else {
                return dispatchDescription(key, description);
            }
        } else if (userType == 0) {
            this.applyOption(MediaDescriptionCodeSet.getEventOffset(key), description);
            return dispatchDescription(key, description);
        } else {
            LogUtils.getInstance().verbose(TAG, "setDescription unknown userCode={}, key={}", userType, key);
        }
        return true;
    }


    @Override
    public void release() {
        if (pipelines != null) {
            for (MediaPipeline pipeline : pipelines) {
                if (pipeline == null) {
                    continue;
                }
                pipeline.stop();
                LogUtils.getInstance().info(TAG, "will release pipeline:" + pipeline.getName());
                pipeline.release();
            }
            pipelines.clear();
        }
        // Leaves pipelines null; build, which applyOption key 1 calls first, creates a new list so
        // pipelines can be added again.
        pipelines = null;

        LogUtils.getInstance().info(TAG, "completly released User type:");
    }

    /**
     * Returns the first non-null value in list order, so an earlier pipeline hides the same key in
     * later ones.
     */
    public Object findDescription(int key) {
        Object val = null;
        for (MediaPipeline pipeline : this.pipelines) {
            if (pipeline == null) {
                continue;
            }
            val = pipeline.getElementData(key);
            if (val != null) {
                return val;
            }
        }

        return null;
    }

    public String getTypeName() {
        return MediaTypedef.DEFAULT_USER_TYPE;
    }

    /**
     * Every pipeline is started even after one fails, and the result is false if any of them
     * failed.
     */
    public boolean start() {
        boolean finalRet = true;

        LogUtils.getInstance().info(TAG, "MediaUser start begin, type=" + getTypeName());
        for (MediaPipeline pipeline : this.pipelines) {
            if (pipeline == null) {
                continue;
            }

            boolean ret = pipeline.start();
            if (!ret) {
                LogUtils.getInstance().info(TAG, "MediaUser start pipeline：" + pipeline.getName() + " ,err: ret=" + ret);
                if (finalRet) {
                    finalRet = ret;
                }
            }
        }

        LogUtils.getInstance().info(TAG, "MediaUser start complete, finalRet=" + finalRet + ", type=" + getTypeName());
        return finalRet;
    }


    /**
     * Unlike start, this returns false at the first failure, and the pipelines after it are not
     * stopped.
     */
    public boolean stop() {
        LogUtils.getInstance().info(TAG, "MediaUser stop begin, type=" + getTypeName());
        boolean ret = true;
        if (pipelines != null) {
            for (MediaPipeline pipeline : pipelines) {
                if (pipeline == null) {
                    continue;
                }

                ret = pipeline.stop();
                if (!ret) {
                    LogUtils.getInstance().info(TAG, "MediaUser stop err: ret=%d, %@", ret, pipeline);
                    return false;
                }
            }
        }
        LogUtils.getInstance().info(TAG, "MediaUser stop complete, type=" + getTypeName());
        return ret;
    }


    public boolean applyOption(int key, Object value) {
        switch (key) {
            case 1: { // builds a pipeline from its JSON description
                // Makes sure the list exists, which it may not after release.
                this.build();
                MediaPipeline pipeline = null;
                if (value instanceof String) {
                    String jsonString = (String) value;
                    // The index passed is the list size before the add, so the first pipeline gets
                    // 0, the next 1, and so on. The result is added even when it is null, which is
                    // why the loops skip null entries.
                    pipeline = Json2PE.createMediaPipeline(this.id, pipelines.size(), jsonString);
                    pipelines.add(pipeline);
                }
                // False when the value is not a String or no pipeline was created.
                return pipeline == null ? false : true;
            }

            case 7: // reads the user value into the given box
                if (!(value instanceof IntBox)) {
                    return false;
                }

                IntBox intVal = (IntBox) value;
                intVal.value = userValue;
                break;

            case 6: // stores the user value
                if (!(value instanceof Integer)) {
                    return false;
                }

                userValue = (Integer) value;
                break;

            // Unknown option keys are ignored and still report success.
            default:
                break;
        }
        return true;
    }

    /**
     * Uses the same test as setDescription: the key's type matches this user's type or is the
     * shared type 0.
     */
    public boolean belongsTo(int key) {
        int userType = MediaDescriptionCodeSet.getSdkType(key);
        if ((userType == this.getUserType()) || (userType == 0)) {
            return true;
        }

        return false;
    }

    public boolean build() {
        if (pipelines == null) {
            pipelines = new Vector<MediaPipeline>();
        }
        LogUtils.getInstance().info(TAG, "build");

        return true;
    }

    public void removePipeline(MediaPipeline pipeline) {
        if (pipelines != null) {
            pipelines.remove(pipeline);
        }
        if (pipeline != null) {
            // Drops the item name stored under the top twelve bits of the pipeline's id.
            unregisterCode(pipeline.getId());
        }
    }

    public boolean setDescriptionByName(String itemName, String option, Object description) {
        // nextCode assigns a new option index on every call, so repeated calls with the same names
        // register separate codes.
        return setDescription(nextCode(itemName, option), description);
    }

    public boolean setDescriptionByIndex(String itemName, int index, Object description) {
        // Builds the code from an index the caller already knows, and registers no event.
        return setDescription(codeOf(itemName, index), description);
    }
}
