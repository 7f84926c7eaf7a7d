package com.zalsafen.ards;

public final class Manifest {
    public static final class permission {
        /**
         * Follows the package name plus ".permission.C2D_MESSAGE" pattern, so it must change if
         * the package name changes.
         */
        public static final String C2D_MESSAGE="com.zalsafen.ards.permission.C2D_MESSAGE";
    }
}
