/*
 * Read-only purchase settings: enable flag, display text, price and payBaseUrl. Nothing here sets
 * them, so a constructed instance holds false, null and 0.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

@Keep
public class Purchase {
    private boolean enable;

    private String text;

    private float price;

    private String payBaseUrl;

    public String getPayBaseUrl() {
        return payBaseUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }
}
