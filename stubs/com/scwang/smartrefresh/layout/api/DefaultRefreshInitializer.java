// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// global initializer run by every SmartRefreshLayout when it is created.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
