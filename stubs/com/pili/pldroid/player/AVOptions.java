// Stand-in for the PLDroid player options (com.pili.pldroid.player.AVOptions): a map of integer settings.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_MAX_CACHE_BUFFER_DURATION = "max-cache-buffer-duration";
    public static final String KEY_MEDIACODEC = "mediacodec";

    private final Map<String, Integer> values = new HashMap<>();

    /**
     * Values are kept in this map and never read back, so no setting reaches the stub view.
     */
    public void setInteger(String key, int value) {
        values.put(key, value);
    }
}
