/*
 * Wraps one shared Gson instance, which is thread-safe, for parsing both single objects and lists.
 */
package com.melrirex.dimension.dimension.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Maps JSON text to beans by field name (JSON key = field name), through Gson.
 */
public class JsonUitl {

    private static final Gson GSON = new Gson();

    public static <T> T stringToObject(String json, Class<T> cls) {
        // Malformed text throws Gson's JsonSyntaxException, while null or empty json returns null.
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> stringToList(String json, Class<T> cls) throws JSONException {
        // Checked first with org.json so that text that is not an array fails as callers expect.
        new JSONArray(json);
        // getParameterized builds the List<cls> type at runtime; a plain List.class would make
        // Gson return maps instead of cls instances.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
