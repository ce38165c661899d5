package com.quanevan.tyty.inst;

import android.app.Application;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.common.ServiceClient;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.app.Globals;
import com.quanevan.tyty.common.chat.Conversations;
import com.quanevan.tyty.common.tools.PrefKeys;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The app's start: points the services at the server named in the settings and signs in the
 * account the settings name, loading it with its institution's config. This stands in for the
 * sign-in service, which is not part of this app.
 */
public class InstApplication extends Application {

    private static boolean ready;
    private static final List<Runnable> readyTasks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        g.init(this);
        AppGlobal.app.mainHandler = new Handler(getMainLooper());
        AppGlobal.settings = new AppGlobal.Settings(this);
        ServiceManager.init(getString(R.string.server_base_url));
        signIn(getString(R.string.account_user_id), getString(R.string.institution_id));
    }

    /**
     * Loads the account, the app config and the account's chat conversations off the main thread,
     * then sets them on it. Service calls made after this one answer after it.
     */
    public static void signIn(final String userId, final String institutionId) {
        ready = false;
        final ServiceClient client = ServiceManager.client;
        client.enqueue(new Runnable() {
            @Override
            public void run() {
                UserInfoResponse account;
                AppConfig config;
                Conversations conversations;
                try {
                    account = client.fetch("userInfo/" + ServiceClient.encode(userId), UserInfoResponse.class);
                    config = client.fetch("appConfigs/" + ServiceClient.encode(institutionId), AppConfig.class);
                    conversations = client.fetch("conversations?owner=" + ServiceClient.encode(userId), Conversations.class);
                } catch (Exception e) {
                    android.util.Log.e("InstApplication", "sign-in failed", e);
                    return;
                }
                final String customConfigJson = fetchCustomConfig(client, institutionId);
                AppGlobal.app.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppGlobal.setAccount(account.user, config);
                        Globals.managers.chat.conversations = conversations;
                        setCustomConfig(customConfigJson);
                        ready = true;
                        List<Runnable> tasks = new ArrayList<>(readyTasks);
                        readyTasks.clear();
                        for (Runnable task : tasks) {
                            task.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * The institution's home-screen module config as JSON, or null when the server has none.
     */
    private static String fetchCustomConfig(ServiceClient client, String institutionId) {
        try {
            JsonObject config = client.fetch("customConfigs/" + ServiceClient.encode(institutionId), JsonObject.class);
            return config != null ? config.toString() : null;
        } catch (Exception e) {
            android.util.Log.w("InstApplication", "no custom config: " + e.getMessage());
            return null;
        }
    }

    /**
     * Makes json the app's module config and saves it for starts without the server; null clears
     * the in-memory config only, so the home grid falls back to the saved one.
     */
    private static void setCustomConfig(String json) {
        AppGlobal.app.customConfig = JsonUtils.fromJson(json, CustomConfigResponse.class);
        if (json != null) {
            AppGlobal.settings.setStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG, json);
        }
    }

    /**
     * Runs task on the main thread once the account is signed in.
     */
    public static void whenReady(Runnable task) {
        if (ready) {
            task.run();
        } else {
            readyTasks.add(task);
        }
    }
}
