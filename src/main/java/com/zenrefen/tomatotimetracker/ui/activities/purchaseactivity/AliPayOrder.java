package com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity;

import androidx.annotation.Keep;

/**
 * An Alipay order made by the server: the signed order string handed to PayTask.
 */
@Keep
public class AliPayOrder {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
