/*
 * Groups shared integer constants whose names simply repeat their numeric values.
 */
package com.braberio.common;

/**
 * Shared integer type codes.
 */
public class TypeCodes {
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
}
