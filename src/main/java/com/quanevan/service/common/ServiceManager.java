package com.quanevan.service.common;

import com.quanevan.service.social.model.UserInfoResponse;

/**
 * The backend's services, made once by the app's start with the server's base URL.
 */
public class ServiceManager {

    public static ServiceClient client;
    public static SocialService socialService;

    public static void init(String baseUrl) {
        client = new ServiceClient(baseUrl);
        socialService = new SocialService();
    }

    public static class SocialService {

        public void getUserInfo(String userId, ResponseCallback<UserInfoResponse> callback) {
            client.get("userInfo/" + ServiceClient.encode(userId), UserInfoResponse.class, callback);
        }
    }
}
