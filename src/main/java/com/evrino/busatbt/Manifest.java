/*
 * Exposes this package's C2D_MESSAGE permission name as a string constant so code can refer to it
 * without retyping it.
 */
package com.evrino.busatbt;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.evrino.busatbt.permission.C2D_MESSAGE";
    }
}
