package com.dh.update;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * One Gson instance is reused for every call, and Gson may be shared across threads.
     */
    private static Gson gson = new Gson();

    /**
     * null where the text is not that JSON
     */
    public static <T> T parseString(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
