/*
 * Null becomes "", and any other input is decoded with the default flags. Text that is not valid
 * Base64 makes android.util.Base64.decode throw IllegalArgumentException.
 */
package com.melrirex.dimension.dimension.base.request.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 fields of the protocol (image and stream URLs) to UTF-8 text.
 */
public class Base64Decoder {

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
