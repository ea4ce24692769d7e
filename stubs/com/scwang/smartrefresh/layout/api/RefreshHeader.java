// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// the header shown above the content while it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's header interface has more callbacks, such as spinner movement and a finish call
 * that returns a delay; this stub's layout calls only these three.
 */
public interface RefreshHeader {

    View getView();

    /** [0] background colour, [1] text colour. */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
