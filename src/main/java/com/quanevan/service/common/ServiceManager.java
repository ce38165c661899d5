/*
 * Holds the one ServiceClient and the social service as statics. init must run first, because
 * every SocialService and ServiceCenter call goes through client and fails while it is null. Each
 * call builds a path with the id URL-encoded, and ServiceClient answers on the main thread.
 */
package com.quanevan.service.common;

import com.google.gson.reflect.TypeToken;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.tyty.inst.ui.intention.Intention;
import com.quanevan.tyty.inst.ui.user.cell.UserShareObj;

import java.util.List;

/**
 * The backend's services, made once by the app's start with the server's base URL.
 */
public class ServiceManager {

    public static ServiceClient client;
    public static SocialService socialService;

    /**
     * Calling init again replaces both objects, so later calls use the new base URL.
     */
    public static void init(String baseUrl) {
        client = new ServiceClient(baseUrl);
        socialService = new SocialService();
    }

    public static class SocialService {

        public void getUserInfo(String userId, ResponseCallback<UserInfoResponse> callback) {
            client.get("userInfo/" + ServiceClient.encode(userId), UserInfoResponse.class, callback);
        }

        /** The works userId has shared. */
        public void getUserShares(String userId, ResponseCallback<List<UserShareObj>> callback) {
            // The anonymous TypeToken keeps the list's element type, which a plain Class cannot
            // express, so Gson builds UserShareObj items.
            client.get("shares?userId=" + ServiceClient.encode(userId), new TypeToken<List<UserShareObj>>() {
            }.getType(), callback);
        }

        /** The follow intentions recorded for userId. */
        public void getIntentions(String userId, ResponseCallback<List<Intention>> callback) {
            client.get("intentions?userId=" + ServiceClient.encode(userId), new TypeToken<List<Intention>>() {
            }.getType(), callback);
        }
    }
}
