/*
 * Saves text values as files in an ACache folder inside the app's cache directory, which the
 * system may clear, so values must be re-creatable.
 */
package com.melrirex.dimension.dimension.base.cathe;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A key/value text cache, one file per key in the app's cache folder.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // An existing folder is fine; the result of mkdirs is not checked.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // Files are named by the key's hashCode: key "a" is stored in file "97", and a null key
        // uses the hash of "null".
        File file = new File(dir, String.valueOf(String.valueOf(key).hashCode()));
        // A new FileOutputStream replaces the file's old contents, and try-with-resources closes
        // it even when write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are only printed; put does not report them to the caller.
            e.printStackTrace();
        }
    }
}
