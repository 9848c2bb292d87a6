/*
 * Connects a character search to SingleComparatorEntranceActivity: a casts its argument to
 * Character and returns searchByCharacter's result, and c casts the outcome to Set and the error
 * to Throwable for onSearchResult.
 */
package com.garrerex.dict.single;

import java.util.Set;

public final class ComparatorCharSetLoader implements w6.d_2, w6.b_2
{
    public final SingleComparatorEntranceActivity activity;

    public ComparatorCharSetLoader(SingleComparatorEntranceActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Object a(Object searchInput) {
        return SingleComparatorEntranceActivity.searchByCharacter(this.activity, (Character) searchInput);
    }

    @Override
    public void c(Object charSets, Object error) {
        SingleComparatorEntranceActivity.onSearchResult(this.activity, (Set)charSets, (Throwable)error);
    }
}
