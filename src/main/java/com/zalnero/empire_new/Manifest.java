/*
 * Exposes the package's cloud-to-device messaging permission name as a string constant.
 */
package com.zalnero.empire_new;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalnero.empire_new.permission.C2D_MESSAGE";
    }
}
