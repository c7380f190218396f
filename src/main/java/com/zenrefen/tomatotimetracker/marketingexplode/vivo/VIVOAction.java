/*
 * Describes one OAID activation event. cvTime is stamped at construction, and only userId can be
 * set afterwards.
 */
package com.zenrefen.tomatotimetracker.marketingexplode.vivo;

import androidx.annotation.Keep;

@Keep
public class VIVOAction {
    private String userIdType = "OAID";
    private String userId;
    private String cvType = "ACTIVATION";
    private long cvTime = System.currentTimeMillis();
    private String cvParam = "用户打开使用了软件";

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
