/*
 * Lazily created singleton lookup that returns a registered cell by type name, as the shared
 * instance or as a duplicate, narrowed to MediaElement.
 */
package com.valbetec.mediaelement;

import com.valbetec.mediacommon.MediaRegistryBase;

public class MediaElementRegistry extends MediaRegistryBase {
    public static MediaElementRegistry instance;

    public static MediaElementRegistry getInstance() {
        if (instance == null) {
            instance = new MediaElementRegistry();
        }
        return instance;
    }

    public MediaElement findElement(String type, boolean dup) {
        Object cell = null;
        if (!dup) {
            cell = getCell(type);
        } else {
            cell = duplicateCell(type);
        }
        // A missing cell, or one that isn't a MediaElement, yields null.
        if(cell instanceof MediaElement) {
            return (MediaElement) cell;
        }else {
            return null;
        }
    }

}
