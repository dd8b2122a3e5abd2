/*
 * Declares a single permission-name string constant, C2D_MESSAGE.
 */
package com.galnovik.eleljoker.audio;

public final class Manifest {
    public static final class permission{
        public static final String C2D_MESSAGE = "com.galnovik.fatmaeeid.audio.permission.C2D_MESSAGE";
    }
}
