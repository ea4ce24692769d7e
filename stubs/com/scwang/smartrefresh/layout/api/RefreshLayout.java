// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
// the layout's interface, with the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the pull-down refresh: the header slides back. */
    void finishRefresh();

    /** Ends a load-more; more pages may follow. */
    void finishLoadMore();

    /** Ends a load-more and marks the last page as reached. */
    void finishLoadMoreWithNoMoreData();

    /** true: the last page is reached, scrolling to the bottom loads nothing more. */
    void setNoMoreData(boolean noMoreData);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Load more as soon as the content is scrolled to its bottom. */
    void setEnableAutoLoadMore(boolean enabled);

    /** Load more also on a pull-up when the content does not fill the layout. */
    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);

    void setEnableOverScrollBounce(boolean enabled);

    void setEnableScrollContentWhenRefreshed(boolean enabled);

    /** Colour resources: [0] header background, [1] header text. */
    void setPrimaryColorsId(int... colorIds);
}
