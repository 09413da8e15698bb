/*
 * Provides one shared registry of media users, created on first use, and looks users up by name
 * through the base registry. Lookups return null when the name finds nothing or finds an object
 * that is not a MediaUser.
 */
package com.valbetec.mediauser;

import com.valbetec.mediacommon.MediaRegistryBase;

public class MediaUserRegistry extends MediaRegistryBase {
    public static MediaUserRegistry instance;

    public static MediaUserRegistry getInstance() {
        if (instance == null) {
            instance = new MediaUserRegistry();
        }

        return instance;
    }

    /**
     * useDefalut picks the base registry's findDefault lookup instead of the plain find.
     */
    public MediaUser getUser(String userName, boolean useDefalut) {
        Object ret = null;
        if (!useDefalut) {
            ret = super.find(userName);
        } else {
            ret = super.findDefault(userName);
        }
        if (ret instanceof MediaUser) {
            return (MediaUser) ret;
        }

        return null;
    }

    /**
     * Works the same as getUser with useDefalut set to false.
     */
    public MediaUser findUser(String userName) {
        Object val = null;
        val = super.find(userName);
        if (val instanceof MediaUser) {
            return (MediaUser) val;
        }
        return null;
    }
}
