/*
 * Stand-in for PoiResult, AMap's POI search (not served; it needs AMap's servers: a search answers empty). Written from the project's calls only.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for AMap search SDK's PoiResult (the SDK is not served).
 */
public class PoiResult {
    private final ArrayList<PoiItem> pois;

    public PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
