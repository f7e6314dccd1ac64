/*
 * Shared profile constants: four string keys built on one common prefix, and a ten-bit mask.
 */
package com.melrirex.dimension.dimension.live.model;

public class CustomProfile {
    /**
     * Shifts bind before |, so this sets bits 0 to 9, giving 1023; it is computed as an int and
     * then widened to long.
     */
    public final static long allBaseInfo = 1 << 9|1 << 8|1 << 7|1 << 6|1 << 5
            |1 << 4|1 << 3|1 << 2|1 << 1|1;
    private final static String PREFIX = "Tag_Profile_Custom_";

    public final static String CUSTOM_GET = PREFIX + "getNums";
    public final static String CUSTOM_SEND = PREFIX + "sendNums";
    public final static String CUSTOM_RENZHENG = PREFIX + "renzhen";
    public final static String CUSTOM_LEVEL = PREFIX + "level";
}
