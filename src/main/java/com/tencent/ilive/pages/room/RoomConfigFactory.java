/*
 * Maps a room config type string to the matching module set for each orientation. Matching ignores
 * case, so "E_COMMERCE" selects the e-commerce modules. Any other value, including null, yields
 * null. The room fragments use the result without checking it, so the type passed in must be one
 * of the two constants.
 */
package com.tencent.ilive.pages.room;

import com.tencent.ilive.pages.room.roomconfig.ECommerceLandScapeBootModules;
import com.tencent.ilive.pages.room.roomconfig.ECommercePortraitBootModules;
import com.tencent.ilive.pages.room.roomconfig.EntertainmentLandScapeBootModules;
import com.tencent.ilive.pages.room.roomconfig.EntertainmentPortraitBootModules;

public class RoomConfigFactory {

    public static final String E_COMMERCE = "e_commerce";
    public static final String ENTERTAINMENT = "entertainment";

    public static RoomBootBizModules createPortraitModules(String type) {
        // Calling equalsIgnoreCase on the constant means a null type simply fails the match rather
        // than throwing.
        if (E_COMMERCE.equalsIgnoreCase(type)) {
            return new ECommercePortraitBootModules();
        }
        else if (ENTERTAINMENT.equalsIgnoreCase(type)) {
            return new EntertainmentPortraitBootModules();
        }

        return null;
    }

    public static RoomBootBizModules createLandScapeModules(String type) {
        if (E_COMMERCE.equalsIgnoreCase(type)) {
            return new ECommerceLandScapeBootModules();
        }
        else if (ENTERTAINMENT.equalsIgnoreCase(type)) {
            return new EntertainmentLandScapeBootModules();
        }

        return null;
    }
}
