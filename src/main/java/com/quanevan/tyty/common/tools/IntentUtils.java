package com.quanevan.tyty.common.tools;

import android.content.Intent;

import com.google.gson.Gson;

/**
 * Carries a parameter object in an Intent as JSON, in an extra named after its class.
 */
public class IntentUtils {

    private static final Gson gson = new Gson();

    public static Intent putParameter(Intent intent, Object parameter) {
        intent.putExtra(parameter.getClass().getName(), gson.toJson(parameter));
        return intent;
    }

    /** Returns null when the intent carries no parameter of that class. */
    public static <T> T getParameter(Intent intent, Class<T> type) {
        String json = intent == null ? null : intent.getStringExtra(type.getName());
        return json == null ? null : gson.fromJson(json, type);
    }
}
