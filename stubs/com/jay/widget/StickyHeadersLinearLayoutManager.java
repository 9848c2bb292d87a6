// Stand-in for com.jay.widget.StickyHeadersLinearLayoutManager (not served on Maven Central: sticky-layoutmanager
// is JitPack only): a vertical LinearLayoutManager for adapters that implement StickyHeaders. Only the members
// the app calls; headers scroll with the list like any other row (they are not pinned).
package com.jay.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }
}
