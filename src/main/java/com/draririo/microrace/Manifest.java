/*
 * Holds the package-scoped permission name used for C2D messaging.
 */
package com.draririo.microrace;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.draririo.microrace.permission.C2D_MESSAGE";
    }
}
