/*
 * Holds the server's reply for one WeChat Pay order. No constructor or setter assigns the private
 * fields, so they are filled only by reflection-based deserialization, and @Keep stops shrinking
 * from removing or renaming them.
 */
package com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity;

import androidx.annotation.Keep;

/**
 * A WeChat Pay order made by the server: the fields of a PayReq.
 */
@Keep
public class WeiXinPayOrder {

    private String tradeNo;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
