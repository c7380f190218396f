/*
 * Replaces AppDataCache.classifications with the received value, which must be a List; the cast
 * does not check element types.
 */
package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.database.Classification;

import util.callback.ValueConsumer;

import java.util.List;

public final class ClassificationsCallback implements ValueConsumer {

    @Override
    public final void accept(Object value) {
        AppDataCache.classifications = (List<Classification>) value;
    }

}
