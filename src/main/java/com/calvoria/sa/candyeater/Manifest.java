/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.calvoria.sa.candyeater;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.calvoria.sa.candyeater.permission.C2D_MESSAGE";
    }
}
