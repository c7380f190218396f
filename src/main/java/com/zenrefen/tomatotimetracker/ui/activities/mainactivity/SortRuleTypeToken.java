/*
 * Gson TypeToken subclass that captures List<Integer> as a full generic type for deserializing
 * lists of integers.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SortRuleTypeToken extends TypeToken<List<Integer>> {
    public SortRuleTypeToken() {
    }
}
