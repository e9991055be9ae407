/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.obtanix.howtodrawanimals;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.obtanix.howtodrawanimals.permission.C2D_MESSAGE";
    }
}
