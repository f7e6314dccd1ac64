// Stand-in for a Bugly IM SDK helper (com.tencent.bugly.imsdk.proguard.y): b(Throwable) gives the
// stack trace text; a(File, String) gives the file's bytes followed by the cached text.
package com.tencent.bugly.imsdk.proguard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class y {
    public static String b(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** file may be null; cache may be null. */
    public static byte[] a(File file, String cache) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (file != null && file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            if (cache != null) {
                out.write(cache.getBytes("UTF-8"));
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
