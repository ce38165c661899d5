package com.quanevan.tyty.inst.ui.whitebord;

/**
 * Makes the document for a lesson source by its type.
 */
public class DocumentFactory {

    public static final int TYPE_LECTURE = 4;

    public static DocumentSource create(int type, String contentId) {
        if (type == TYPE_LECTURE) {
            return new WhiteboardDocument(contentId);
        }
        return new PageDocument(contentId, type, false, null);
    }

    /** Lesson content; an exam is only its exam page. */
    public static DocumentSource createWithExam(String contentId, boolean isExam, String examUrl) {
        return new PageDocument(contentId, PageDocument.TYPE_CONTENT, isExam, examUrl);
    }
}
