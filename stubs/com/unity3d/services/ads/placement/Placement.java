/*
 * Stand-in for Unity Ads (stubs/): the default placement.
 */
package com.unity3d.services.ads.placement;

public class Placement {

    public static String getDefaultPlacement() {
        return "video";
    }
}
