/*
 * Pairs a sort value with its modification time; both are set only by the constructor and have no
 * getters.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

@Keep
public class ClassificationSortClient {
    private String sort;
    private long modifyTime;

    public ClassificationSortClient(String sort, long modifyTime) {
        this.sort = sort;
        this.modifyTime = modifyTime;
    }
}
