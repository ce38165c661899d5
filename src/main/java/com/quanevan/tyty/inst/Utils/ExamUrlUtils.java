package com.quanevan.tyty.inst.Utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the URLs under which exams and word games open on the board.
 */
public class ExamUrlUtils {

    public enum eOpenType {
        liveRoom
    }

    /**
     * The exam's URL; with embedded set the page is asked to hide its own navigation bar, as it
     * shows inside the board. A null or empty URL stays as it is.
     */
    public static String formatUrl(String url, boolean embedded) {
        if (TextUtils.isEmpty(url) || !embedded) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter("hideNav", "1").build().toString();
    }

    /** Tells the page where it is opened from and in which room. */
    public static String appendOpenType(String url, eOpenType openType, String roomId) {
        if (TextUtils.isEmpty(url)) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("openType", openType.name());
        if (roomId != null) builder.appendQueryParameter("roomId", roomId);
        return builder.build().toString();
    }
}
