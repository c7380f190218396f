/*
 * Immutable pair of a price and a subscription time, fixed by the constructor and exposed only
 * through getters.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

@Keep
public class PayBody {

    private float price;
    private long subscribeTime;

    public PayBody(float price, long subscribeTime) {
        this.price = price;
        this.subscribeTime = subscribeTime;
    }

    public float getPrice() {
        return price;
    }

    public long getSubscribeTime() {
        return subscribeTime;
    }
}
