package com.quanevan.service.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP+JSON calls to the app's backend. Calls run one after another off the main thread, in the
 * order they were made, and answer on the main thread.
 */
public class ServiceClient {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Gson gson = new Gson();

    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServiceClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public <T> void get(final String path, final Type type, final ServiceCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = fetch(path, type);
                } catch (Exception e) {
                    error = e;
                }
                final T response = result;
                final Exception exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(response, exception);
                    }
                });
            }
        });
    }

    /**
     * Runs task after every call made before it, off the main thread.
     */
    public void enqueue(Runnable task) {
        executor.execute(task);
    }

    /**
     * GETs baseUrl + path and reads the JSON answer as type. Blocks, so never on the main thread.
     */
    public <T> T fetch(String path, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (FileNotFoundException e) {
            throw new IOException("not found: " + path, e);
        } finally {
            connection.disconnect();
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
