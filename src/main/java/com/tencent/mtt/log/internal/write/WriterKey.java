/*
 * Builds the string naming a writer. The strategy bits 1, 2 and 4 add the level name, the filter
 * tag and the business tag, and strategy 0 or an empty result gives "verbose_#ALLTOGETHER".
 */
package com.tencent.mtt.log.internal.write;

import android.text.TextUtils;

// identifies a writer by its key and the strategy, level and tag it was made for
public class WriterKey {
    public final int flags;
    public final int level;
    public final String tag;
    public volatile String key;

    public WriterKey(String key, int flags, int level, String tag) {
        this.key = key;
        this.level = level;
        this.flags = flags;
        this.tag = tag;
    }

    private static final String DEFAULT_KEY = "verbose_#ALLTOGETHER";

    /**
     * Example: strategy 6 with filter tag "net" and business tag "#pay" gives "_net_#pay".
     * Strategy 2 with an empty tag gives "" and so the default key.
     */
    public static String buildKey(int writerStrategy, String levelName, String filterTag, String biTag) {
        if (writerStrategy == 0) {
            return "verbose_#ALLTOGETHER";
        }

        StringBuilder sbKey = new StringBuilder(48);
        if ((writerStrategy & 1) > 0)
        {
            sbKey.append(levelName);
        }
        if ((writerStrategy & 2) > 0 && !TextUtils.isEmpty(filterTag)) {
            sbKey.append("_").append(filterTag);
        }
        if ((writerStrategy & 4) > 0 && !TextUtils.isEmpty(biTag)) {
            sbKey.append("_").append(biTag);
        }

        String outKey = sbKey.toString();
        if (outKey.isEmpty()) {
            outKey = DEFAULT_KEY;
        }
        return outKey;
    }
}
