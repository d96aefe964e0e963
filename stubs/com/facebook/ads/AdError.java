// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package com.facebook.ads;

import errors.AdErrorInfo;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError fromInternal(AdErrorInfo info) {
        return new AdError(info.getCode(), info.getMessage());
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
