/*
 * Holds one NFC tag record: an int pid, a string id and an optional name, stamped with a modify
 * time in milliseconds when constructed. copy and equals let a caller snapshot a record and later
 * tell whether pid, name or id changed.
 */
package com.zenrefen.tomatotimetracker.database;

import androidx.annotation.Keep;

@Keep
public class NFC2 {

    public int pid;

    public String id;

    public String name;

    /**
     * 修改时间
     */
    public long modifyTime;

    public NFC2() {
        modifyTime = System.currentTimeMillis();
    }

    public NFC2(int pid, String id) {
        this.pid = pid;
        this.id = id;
        modifyTime = System.currentTimeMillis();
    }

    /**
     * The no-arg constructor stamps the current time, so modifyTime is set again afterwards. This
     * keeps the source's stamp rather than the copy's creation time.
     */
    public NFC2 copy() {
        NFC2 nfc = new NFC2();
        nfc.setPid(pid);
        nfc.setId(id);
        nfc.setName(name);
        nfc.setModifyTime(modifyTime);
        return nfc;
    }

    /**
     * Compares pid, name and id only; modifyTime is ignored. A tag with no alias has a null name.
     */
    public boolean equals(NFC2 nfc) {
        // Names are compared null-safely, but id is not. This record's id must be non-null; the
        // other record's id may be null, which gives false.
        return pid == nfc.getPid() && java.util.Objects.equals(name, nfc.getName()) && id.equals(nfc.getId());
    }

    public String getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "NFC2{" +
                "pid=" + pid +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", modifyTime=" + modifyTime +
                '}';
    }
}
