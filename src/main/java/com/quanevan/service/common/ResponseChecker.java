package com.quanevan.service.common;

import android.content.Context;

import com.quanevan.common.Utils.ToastUtils;

/**
 * Tells whether a service call succeeded; on failure shows failMsg as a toast.
 */
public class ResponseChecker {

    public static boolean check(Context context, Object response, Exception e, String failMsg) {
        if (e == null && response != null) {
            return true;
        }
        ToastUtils.show(context, failMsg);
        return false;
    }
}
