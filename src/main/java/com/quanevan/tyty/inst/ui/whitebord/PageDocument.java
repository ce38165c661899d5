/*
 * Represents lesson content fetched by id from the document service. Until loadTranscode succeeds,
 * the getters read an empty Data record, so a caller sees zero pages, no audio, a null title and
 * empty image and video lists. A successful fetch replaces that record and sets loaded; loading is
 * true only while the request is out. An exam document skips the fetch and just reports whether it
 * was given an exam URL. Page index and content type are plain fields that callers set and read
 * back.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceCenter;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lesson content loaded from the server by id (collection documents): page images, one audio
 * track cut into page segments, videos and an exam page. An exam document is only its exam URL
 * and loads nothing.
 */
public class PageDocument implements DocumentSource {

    public static final int TYPE_CONTENT = 5;

    /** The record as the server sends it. */
    static class Data {
        String title;
        List<String> pages;
        AudioInfo audio;
        List<String> videoUrls;
        String examUrl;
    }

    private final String id;
    private final int sourceType;
    private final boolean exam;
    private String examUrl;
    /**
     * Starts as an empty record so every getter works before a load or after a failed one, for
     * example getPageCount returns 0 and hasAudio returns false.
     */
    private Data data = new Data();
    private boolean loading;
    private boolean loaded;
    private int pageIndex;
    private eContentType contentType;

    public PageDocument(String id, int sourceType, boolean exam, String examUrl) {
        this.id = id;
        this.sourceType = sourceType;
        this.exam = exam;
        this.examUrl = examUrl;
    }

    @Override
    public void loadTranscode(final OnFinishCallback callback) {
        // An exam never calls the server, so loaded stays false and isLoaded returns false for it;
        // the callback gets true only if a non-empty exam URL was passed in.
        if (exam) {
            callback.onFinish(!TextUtils.isEmpty(examUrl));
            return;
        }
        // The server callback clears this flag before it checks the result, so it ends false on
        // success and on failure alike.
        loading = true;
        ServiceCenter.documentService.getDocument(id, Data.class, new ServiceCallback<Data>() {
            @Override
            public void onFinish(Data response, Exception e) {
                loading = false;
                // On failure neither data nor loaded changes, so a document that loaded earlier
                // keeps its old record.
                if (e != null || response == null) {
                    callback.onFinish(false);
                    return;
                }
                data = response;
                // An exam URL given to the constructor takes priority; the server's examUrl is
                // used only when none was given.
                if (TextUtils.isEmpty(examUrl)) examUrl = response.examUrl;
                loaded = true;
                callback.onFinish(true);
            }
        });
    }

    @Override
    public String getDocUrl() {
        return id;
    }

    @Override
    public int getPageCount() {
        return data.pages == null ? 0 : data.pages.size();
    }

    @Override
    public boolean matchesDoc(String docUrl, int eResType) {
        // Both parts must match: the same id with source type 4 does not match a document of
        // TYPE_CONTENT 5.
        return id != null && id.equals(docUrl) && eResType == sourceType;
    }

    @Override
    public boolean hasAudio() {
        return data.audio != null;
    }

    @Override
    public AudioInfo getAudioInfo() {
        return data.audio;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public String getTitle() {
        return data.title;
    }

    @Override
    public String getPageUrl(int index) {
        // Gives null for an out-of-range index instead of throwing. If pages is null, getPageCount
        // is 0, so every index gives null.
        return index >= 0 && index < getPageCount() ? data.pages.get(index) : null;
    }

    @Override
    public List<String> getImagePaths() {
        return data.pages == null ? new ArrayList<String>() : data.pages;
    }

    @Override
    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
        return null;
    }

    @Override
    public eContentType getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(eContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void loadPageBitmap(int index, ResultCallback<Bitmap> callback) {
        callback.onFinish(null);
    }

    @Override
    public void loadAudio(ResultCallback<AudioInfo> callback) {
        callback.onFinish(data.audio);
    }

    @Override
    public String getExamUrl() {
        return examUrl;
    }

    @Override
    public List<String> getVideoUrls() {
        return data.videoUrls == null ? new ArrayList<String>() : data.videoUrls;
    }

    @Override
    public boolean isExam() {
        return exam;
    }

    /** Loaded from the server with an exam besides its pages or videos. */
    @Override
    public boolean isLoaded() {
        // For example, a document loaded with pages but with no exam URL from the constructor or
        // the server returns false.
        return loaded && !TextUtils.isEmpty(examUrl);
    }
}
