// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

public enum AdError {
    NO_OFFERS(1, "no offers"),
    SERVER_ERROR(2, "server error"),
    ILLEGAL_PLACEMENT_ID(3, "illegal placement id"),
    REQUEST_FREQUENTLY(4, "request too frequently"),
    NO_APPKEY(5, "no app key"),
    PLACEMENT_TYPE_ERROR(6, "placement type error");

    private final int errorCode;
    private final String msg;

    AdError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
