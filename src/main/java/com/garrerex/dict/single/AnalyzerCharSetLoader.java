/*
 * Connects an asynchronous character search to SingleAnalyzerEntranceActivity: a casts its input
 * to Character and returns matchChars' result, and c casts the outcome to Set and the error to
 * Throwable for onSearchFailed.
 */
package com.garrerex.dict.single;

import java.util.Set;

public final class AnalyzerCharSetLoader implements w6.d_2, w6.b_2
{
    public final SingleAnalyzerEntranceActivity activity;

    public AnalyzerCharSetLoader(SingleAnalyzerEntranceActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Object a(Object searchInput) {
        return SingleAnalyzerEntranceActivity.matchChars(this.activity, (Character) searchInput);
    }

    @Override
    public void c(Object charSets, Object error) {
        SingleAnalyzerEntranceActivity.onSearchFailed(this.activity, (Set)charSets, (Throwable)error);
    }
}
