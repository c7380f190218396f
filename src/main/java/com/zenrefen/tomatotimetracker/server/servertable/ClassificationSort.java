package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.Gson;

@Keep
public class ClassificationSort {

    private String sort;

    private long modifyTime;

    public ClassificationSort(String sort, long modifyTime) {
        this.sort = sort;
        this.modifyTime = modifyTime;
    }

    /**
     * A null list leaves sort null. Otherwise sort holds the text returned by Gson.toJson,
     * with the elements kept in list order.
     */
    public ClassificationSort(List<Integer> sort, long modifyTime) {
        if (sort != null) {
            Gson gsonHelper = new Gson();
            this.sort = gsonHelper.toJson(sort);
        }
        this.modifyTime = modifyTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getSort() {
        return sort;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
