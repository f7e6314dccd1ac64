/*
 * Process-wide key/value store backed by one Hashtable. The static put, get and remove calls
 * delegate to a single instance that is created eagerly. Four keys hold the current activity, the
 * main activity, the current page handler and the application. The typed getters cast whatever is
 * stored under those keys, so a value of the wrong type there throws ClassCastException. Nothing
 * in this class fills the keys, so callers must put them before the getters or toast return
 * anything.
 */
package com.melrirex.dimension.dimension.window.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import java.util.Hashtable;

/**
 * RT运行时沙盒
 */
public class RtEnv {
    public static final String KEY_CURR_ACT = "KEY_CURR_ACT";
    public static final String KEY_CURR_PAGR_HANDLER = "KEY_CURR_PAGE_HANDLER";
    public static final String KEY_MAIN_ACT="KEY_MAIN_ACT";
    public static final String KEY_THE_APP = "KEY_THE_APP";
    private Hashtable paramTable = null;
    /**
     * Created when the class loads, so getInstance never sees a missing instance.
     */
    private static final RtEnv ourInstance = new RtEnv();

    /**
     * getInstances
     *
     * @return the single instance
     */
    public static synchronized RtEnv getInstance() {
        return ourInstance;
    }

    private RtEnv() {
        this.paramTable = new Hashtable();
    }

    /**
     * put key
     *
     * @param key
     * @return
     */
    private boolean putData(String key, Object val) {
        boolean result;
        try {
            // Hashtable throws on a null key or value; that exception is caught here and reported
            // as false.
            this.paramTable.put(key, val);

            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * get
     *
     * @param key
     * @return
     */
    private Object getData(String key) {
        Object result;
        try {
            // A key that was never stored gives null, and so does a null key, because its
            // exception is caught.
            result = this.paramTable.get(key);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }


        return result;
    }

    /**
     * rem
     *
     * @param key
     * @return
     */
    private Object removeData(String key) {
        Object result;
        try {
            // Returns the removed value, or null when the key was absent or was null.
            result = this.paramTable.remove(key);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }


        return result;
    }

    /**
     * destory
     */
    private void destory() {
        try {
            this.paramTable.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * put资源
     *
     * @param key
     * @param val
     * @return
     */
    public static boolean put(String key, Object val) {
        return getInstance().putData(key, val);
    }


    /**
     * get资源
     *
     * @param key
     * @return
     */
    public static Object get(String key) {
        return getInstance().getData(key);
    }

    /**
     * rem
     *
     * @param key
     * @return
     */
    public static Object remove(String key) {
        return getInstance().removeData(key);
    }

    public static Activity getCurrAct() {
        return (Activity) RtEnv.get(KEY_CURR_ACT);
    }

    public static Handler getCurrPageHandler() {
        return (Handler) RtEnv.get(KEY_CURR_PAGR_HANDLER);
    }

    public static Activity getMainAct() {
        return (Activity) RtEnv.get(KEY_MAIN_ACT);
    }

    public static Application getApp() {
        return (Application) RtEnv.get(KEY_THE_APP);
    }


    public static void toast(String msg) {
        // Shows nothing when no current activity is stored.
        if (getCurrAct() != null) {
            Toast.makeText(getCurrAct(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
