package com.quanevan.service.common;

import com.quanevan.service.social.model.course.LiveLectureResponse;

/**
 * The backend's content services, on the same client as ServiceManager.
 */
public class ServiceCenter {

    public static LectureService lectureService = new LectureService();
    public static DocumentService documentService = new DocumentService();

    public static class LectureService {

        /** The lecture with this id, with its handout (collection lectures). */
        public void getLiveLecture(String lectureId, ServiceCallback<LiveLectureResponse> callback) {
            ServiceManager.client.get("lectures/" + ServiceClient.encode(lectureId), LiveLectureResponse.class, callback);
        }
    }

    public static class DocumentService {

        /** A lesson document's pages, audio, videos and exam (collection documents). */
        public <T> void getDocument(String id, Class<T> type, ServiceCallback<T> callback) {
            ServiceManager.client.get("documents/" + ServiceClient.encode(id), type, callback);
        }
    }
}
