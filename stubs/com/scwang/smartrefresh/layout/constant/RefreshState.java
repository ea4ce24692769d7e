// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// the states of the pull-down header.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has pull-up and loading states for the footer; this stub has only header
 * states, and the layout tracks load-more with a separate boolean.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
