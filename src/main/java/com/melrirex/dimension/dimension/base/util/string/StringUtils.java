/*
 * Builds strings from 62 letters and digits using one shared Random. Length 0 gives "", and a
 * negative length makes the StringBuilder constructor throw.
 */
package com.melrirex.dimension.dimension.base.util.string;

import java.util.Random;

public class StringUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /** length random letters and digits. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
