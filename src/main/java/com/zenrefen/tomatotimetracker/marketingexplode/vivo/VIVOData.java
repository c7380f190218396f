/*
 * Wraps a list of VIVOAction events together with fixed source fields. Only the list can be set,
 * and it stays null until setDataList runs.
 */
package com.zenrefen.tomatotimetracker.marketingexplode.vivo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VIVOData {
    private String srcType = "APP";
    private String pkgName = "cn.timetr.android";
    private String srcId = "YOUR_VIVO_SRC_ID";
    private List<VIVOAction> dataList;

    public void setDataList(List<VIVOAction> dataList) {
        this.dataList = dataList;
    }
}
