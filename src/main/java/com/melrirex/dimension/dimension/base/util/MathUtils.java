/*
 * Uses one shared Random. bound must be positive, or nextInt throws IllegalArgumentException.
 */
package com.melrirex.dimension.dimension.base.util;

import java.util.Random;

public class MathUtils {

    private static final Random RANDOM = new Random();

    /** A random number from 0 to bound - 1. */
    public static int random(int bound) {
        return RANDOM.nextInt(bound);
    }
}
