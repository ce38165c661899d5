/*
 * Wraps a lecture document address as a DocumentSource. loadTranscode fetches the live lecture
 * through the lecture service and converts its content into a TEduBoard transcode result, and
 * getPageCount and getTranscodeResult then read that result. Until a load succeeds the page count
 * is 0 and the result is null. Audio, the title, page URLs and page bitmaps are not provided, and
 * paging is just the stored pageIndex.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceCenter;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.social.model.course.LiveLectureResponse;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

public class WhiteboardDocument implements DocumentSource {

    /**
     * Returned by getImagePaths; nothing in this class adds to it.
     */
    List<String> imagePaths = new ArrayList<>();
    private String docUrl;
    private TEduBoardController.TEduBoardTranscodeFileResult transcodeResult;

    public int pageIndex = 0;

    public int extraCount = 0;

    public int selectedIndex = 0;

    eContentType contentType;

    public WhiteboardDocument(String docUrl)
    {
        this.docUrl = docUrl;
    }

    @Override
    public String getDocUrl(){
        return docUrl;
    }

    @Override
    public int getPageCount(){
        return transcodeResult == null ? 0 :transcodeResult.pages;
    }

    @Override
    public boolean matchesDoc(String docUrl, int eResType) {
        // Both the address and the source type must match, and getSourceType always returns
        // TYPE_LECTURE, so any other eResType gives false.
        return this.docUrl != null && this.docUrl.equals(docUrl) && eResType == getSourceType();
    }

    @Override
    public boolean hasAudio(){return false;}

    @Override
    public AudioInfo getAudioInfo(){return null;}


    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPageUrl(int index) {
        return null;
    }

    @Override
    public List<String> getImagePaths() {
        return imagePaths;
    }

    @Override
    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
        return transcodeResult;
    }

    @Override
    public void loadTranscode(final OnFinishCallback callback) {
        // The doc URL is sent to the lecture service. The callback gets true only when the
        // response carries papers with live content, and false on an error, a null response or
        // missing content. A failed load leaves any earlier transcodeResult in place.
        ServiceCenter.lectureService.getLiveLecture(docUrl, new ServiceCallback<LiveLectureResponse>() {
            @Override
            public void onFinish(LiveLectureResponse response, Exception e) {
                if (e == null && response != null) {
                    if (response.papers == null || response.papers.lectureLiveContent == null) {
                        callback.onFinish(false);
                    } else {
                        transcodeResult = toTranscodeResult(response.papers.lectureLiveContent);
                        callback.onFinish(true);
                    }
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    public static TEduBoardController.TEduBoardTranscodeFileResult toTranscodeResult(LectureLiveContent data) {
        // Copies only the page count, transcoded URL, title and resolution into a fresh result;
        // all other fields keep their defaults.
        TEduBoardController.TEduBoardTranscodeFileResult result = new TEduBoardController.TEduBoardTranscodeFileResult();
        result.pages = data.pages;
        result.url = data.txTranscodeUrl;
        result.title = data.title;
        result.resolution = data.resolution;
        return result;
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
        return DocumentFactory.TYPE_LECTURE;
    }

    @Override
    public void loadPageBitmap(int index, ResultCallback<Bitmap> callback) {

    }

    @Override
    public void loadAudio(ResultCallback<AudioInfo> callback) {

    }
}
