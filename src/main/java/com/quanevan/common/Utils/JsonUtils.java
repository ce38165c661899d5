package com.quanevan.common.Utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * JSON reading with Gson, and text files bundled in the app's assets.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Parses json as type; null for null or empty text. Unknown enum names become null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read. With keepLineBreaks its lines are
     * joined by "\n", otherwise they are joined directly.
     */
    public static String readAsset(Context context, String assetPath, boolean keepLineBreaks) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetPath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (keepLineBreaks && text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }
}
