/*
 * Holds the name of the custom permission this application defines.
 */
package com.cm.communitymanager;

public final class Manifest {
    public static final class permission {
        public static final String communitymanager="getui.permission.GetuiService.com.cm.communitymanager";
    }
}
