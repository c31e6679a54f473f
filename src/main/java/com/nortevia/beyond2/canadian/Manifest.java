/*
 * Declares two custom permission name strings as constants under the app's package name.
 */
package com.nortevia.beyond2.canadian;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.nortevia.beyond2.canadian.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.nortevia.beyond2.canadian.permission.MAPS_RECEIVE";
    }
}
