/*
 * Keeps process-wide objects, such as the current and main activity, the current page handler and
 * the application, in one string-keyed table held by a singleton. The static put, get and remove
 * forward to the instance. The typed getters cast whatever is stored under their fixed keys, so a
 * value of another type there makes the getter throw ClassCastException. Reads return null for
 * keys never stored.
 */
package com.melrirex.dimension.dimension.base.image.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import java.util.Hashtable;

public class RtEnv {

    private static final RtEnv ourInstance = new RtEnv();

    public static synchronized RtEnv getInstance() {
        return ourInstance;
    }

    private Hashtable paramTable = null;

    private RtEnv() {
        this.paramTable = new Hashtable();
    }

    // 数据 Key
    public static final String KEY_CURR_ACT = "KEY_CURR_ACT";
    public static final String KEY_CURR_PAGR_HANDLER = "KEY_CURR_PAGE_HANDLER";
    public static final String KEY_MAIN_ACT = "KEY_MAIN_ACT";
    public static final String KEY_THE_APP = "KEY_THE_APP";

    /**
     * Hashtable rejects null keys and values with NullPointerException; it is caught here, so
     * put(key, null) returns false and leaves any earlier value in place rather than clearing it.
     */
    private boolean putData(String key, Object value) {
        boolean blnRet = true;
        try {
            this.paramTable.put(key,value);
        } catch (Exception e) {
            blnRet = false;
            e.printStackTrace();
        }
        return blnRet;
    }

    private Object getData(String key) {
        Object objDat = null;
        try {
            objDat = this.paramTable.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objDat;
    }

    private Object removeData(String key) {
        Object objDat = null;
        try {
            objDat = this.paramTable.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objDat;
    }

    private void destory() {
        try {
            this.paramTable.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean put(String key,Object value) {
        return getInstance().putData(key,value);
    }

    public static Object get(String key) {
        return getInstance().getData(key);
    }

    public static Object remove(String key) {
        return getInstance().removeData(key);
    }

    public static Activity getCurrAct() {
        return (Activity)get(KEY_CURR_ACT);
    }

    public static Handler getCurrPageHandler() {
        return (Handler)get(KEY_CURR_PAGR_HANDLER);
    }

    public static Activity getMainAct() {
        return (Activity)get(KEY_MAIN_ACT);
    }

    public static Application getApp() {
        return (Application)get(KEY_THE_APP);
    }

    public static void toast(String msg) {
        // Nothing is shown when no current activity is stored; the lookup is repeated for the
        // toast itself.
        if (getCurrAct() != null) {
            Toast.makeText(getCurrAct(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
