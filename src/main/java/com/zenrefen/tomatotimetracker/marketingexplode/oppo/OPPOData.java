/*
 * Carries the fields of one activation upload, which OaidFetchTask serializes to JSON as the
 * request body. The constructor fills the per-event values: timestamp, encrypted device id and
 * data type. The other fields start from fixed defaults that setters can change before
 * serialization.
 */
package com.zenrefen.tomatotimetracker.marketingexplode.oppo;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.App;

@Keep
public class OPPOData {
    /**
     * This is read from App.appContext during construction, so that context must already be set;
     * otherwise creating an instance throws NullPointerException.
     */
    private String pkg = App.appContext.getPackageName();
    private int channel = 1;

    private int type = 0;

    private int ascribeType = 0;

    /**
     * This fixed default id goes into every upload unless setAdId replaces it.
     */
    private long adId = 492741997L;

    private long timestamp;
    private String ouId;
    private int dataType;

    public OPPOData(long timestamp, String ouId, int dataType) {
        this.timestamp = timestamp;
        this.ouId = ouId;
        this.dataType = dataType;
    }

    public long getAdId() {
        return adId;
    }

    public int getAscribeType() {
        return ascribeType;
    }

    public int getChannel() {
        return channel;
    }

    public int getDataType() {
        return dataType;
    }

    public String getOuId() {
        return ouId;
    }

    public String getPkg() {
        return pkg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setAscribeType(int ascribeType) {
        this.ascribeType = ascribeType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOuId(String ouId) {
        this.ouId = ouId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
