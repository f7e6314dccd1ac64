/*
 * Holds request parameters in two maps keyed by name, one with string values and one with values
 * of any type. The constructor creates both empty, the setters swap in a whole map, and later puts
 * write into whichever map is current.
 */
package com.melrirex.dimension.dimension.base.okhttp.request;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.FileNotFoundException;

public class RequestParms {

    public ArrayMap<String, String> urlParms;
    public ArrayMap<String, Object> fileParms;

    public RequestParms() {
        this.urlParms = new ArrayMap<>();
        this.fileParms = new ArrayMap<>();
    }


    public ArrayMap<String, String> getUrlParms() {
        return urlParms;
    }

    public void setUrlParms(ArrayMap<String, String> urlParms) {
        this.urlParms = urlParms;
    }

    public ArrayMap<String, Object> getFileParms() {
        return fileParms;
    }

    public void setFileParms(ArrayMap<String, Object> fileParms) {
        this.fileParms = fileParms;
    }

    public void putUrlParms(String key, String value) {

        // TextUtils.isEmpty is true for null and for "", so such keys are dropped silently, while
        // a null value under a valid key is still stored.
        if (!TextUtils.isEmpty(key)) {
            this.urlParms.put(key, value);
        }
    }

    public void putFileParms(String key, Object value) throws FileNotFoundException {

        if (!TextUtils.isEmpty(key)) {

            this.fileParms.put(key, value);
        }
    }
}
