// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// global factory for the header of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
