// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// called when the content is scrolled to its bottom.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
