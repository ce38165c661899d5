package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson source shown on the board: page images (optionally with one audio track cut into page
 * segments), videos, an exam page, or a handout the board's cloud transcodes.
 */
public interface DocumentSource {

    String getDocUrl();

    int getPageCount();

    boolean matchesDoc(String docUrl, int eResType);

    boolean hasAudio();

    AudioInfo getAudioInfo();

    boolean isLoading();

    boolean isPaused();

    String getTitle();

    String getPageUrl(int index);

    List<String> getImagePaths();

    /** Non-null only for a transcoded handout. */
    TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult();

    /** Loads the document from the server; callback gets whether it loaded. */
    void loadTranscode(OnFinishCallback callback);

    eContentType getContentType();

    void setContentType(eContentType contentType);

    int getPageIndex();

    void setPageIndex(int index);

    /** 3 agc content, 4 lecture handout, 5 other lesson content. */
    int getSourceType();

    void loadPageBitmap(int index, ResultCallback<Bitmap> callback);

    void loadAudio(ResultCallback<AudioInfo> callback);

    /** The id the document was made with, which is its docUrl. */
    default String getId() {
        return getDocUrl();
    }

    default void load(OnFinishCallback callback) {
        loadTranscode(callback);
    }

    default String getExamUrl() {
        return null;
    }

    /** Never null. */
    default List<String> getVideoUrls() {
        return new ArrayList<>();
    }

    default boolean isExam() {
        return false;
    }

    /** True once loaded with an exam to switch to besides its pages or video. */
    default boolean isLoaded() {
        return false;
    }
}
