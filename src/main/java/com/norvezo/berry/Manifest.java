/*
 * Holds the app's custom permission name strings as constants in a nested permission class, so
 * code can refer to them by name.
 */
package com.norvezo.berry;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvezo.berry.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.norvezo.berry.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.norvezo.berry.permission.UA_DATA";
    }
}
