// Stand-in for com.jay.widget.StickyHeaders (not served on Maven Central: sticky-layoutmanager is JitPack only):
// the adapter side of StickyHeadersLinearLayoutManager, as the app's adapters implement it.
package com.jay.widget;

import android.view.View;

public interface StickyHeaders {
    /** whether the item at position is a header */
    boolean isStickyHeader(int position);

    /** called on a header view when it gets pinned and when it is let go */
    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
