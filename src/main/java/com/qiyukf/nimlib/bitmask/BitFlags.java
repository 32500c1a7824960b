/*
 * Static helpers that read and set flags in a long bitmask; the first and second flags are the
 * bits worth 1 and 2.
 */
package com.qiyukf.nimlib.bitmask;

public class BitFlags {
    public BitFlags() {
    }

    public static boolean hasFirstFlag(long bitMask) {
        return hasFlag(bitMask, 1L);
    }

    public static boolean hasSecondFlag(long bitMask) {
        return hasFlag(bitMask, 2L);
    }

    public static long withFirstFlag(long bitMask, boolean value) {
        return withFlag(bitMask, value, 1L);
    }

    public static long withSecondFlag(long bitMask, boolean value) {
        return withFlag(bitMask, value, 2L);
    }

    /**
     * index is a mask value, not a bit position: e.g. withFlag(5, false, 1) gives 4.
     */
    public static long withFlag(long bitMask, boolean value, long index) {
        long result;
        if (value) {
            result = bitMask | index;
        } else {
            result = bitMask & ~index;
        }

        return result;
    }

    /**
     * For a multi-bit index, one matching bit is enough to return true.
     */
    public static boolean hasFlag(long bitMask, long index) {
        return (bitMask & index) != 0L;
    }
}
