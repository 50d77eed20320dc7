/*
 * Holds the app's custom permission name as a compile-time string constant for code to reference.
 */
package com.hn.pmapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.hn.pmapp.permission.JPUSH_MESSAGE";
    }
}
