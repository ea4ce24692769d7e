/*
 * Collects shared setup and finishing steps for SmartRefreshLayout screens, plus empty-state
 * switching for lists. initRefreshDefaults registers global defaults and a header creator. The
 * other methods run after a load: they end the refresh or load-more animation, set the
 * no-more-data state, and switch between the list and its empty-text view. The finishing methods
 * do nothing when given a null layout.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import pritator.aks.identity.R;

/**
 * 刷新加载控制
 * 结合RecyclerView或者  SmartRefreshLayout
 */

public class RefreshHelper {
    private static RefreshHelper instance = null;

    public static RefreshHelper getInstance(){
        if (instance == null){
            synchronized (RefreshHelper.class){
                if (instance == null){
                    instance = new RefreshHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化 刷新控件模块的默认属性
     */
    public void initRefreshDefaults(){
        // Lets vector drawables load from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //设置全局的初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                // Registered globally, so these settings apply to layouts created after this call.
                // They turn on load-more, including automatic loading at the end and loading when
                // content does not fill the screen. They turn off overscroll drag but keep the
                // bounce, and let content scroll after a refresh.
                layout.setEnableLoadMore(true);
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);

            }
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each header sets gray primary colors on its layout and shows the last update
                // time through RelativeDateFormat with the pattern "更新于 %s".
                layout.setPrimaryColorsId(R.color.c_bg_page_gray_f2, R.color.c_text_gray_8a);

                //指定为经典Header
                return new ClassicsHeader(context).setTimeFormat(new RelativeDateFormat("更新于 %s"));
            }
        });


    }

    /**
     * 刷新 收尾
     */
    public void finishRefresh(boolean noMoreData, RefreshLayout refreshLayout){
        // Ends the refresh and then sets the no-more-data state from noMoreData, so a fresh first
        // page can clear an earlier end marker.
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(noMoreData);
        }
    }


    /**
     * 停止刷新
     * @param refreshLayout
     */
    public void stopRefreshing(RefreshLayout refreshLayout) {
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }


    /**
     * 加载更多 收尾
     */
    public void finishLoadMore(boolean noMoreData, RefreshLayout refreshLayout){
        // noMoreData chooses between finishing with the end marker shown and a plain finish that
        // allows further loads.
        if (refreshLayout != null){
            if (noMoreData){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            else {
                refreshLayout.finishLoadMore();
            }
        }
    }




    /**
     * 标记 没有更多数据
     * @param refreshLayout
     */
    public void markNoMoreData(RefreshLayout refreshLayout){
        if (refreshLayout != null){
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * 清除 没有更多数据的标记
     * @param refreshLayout
     */
    public void resetNoMoreData(RefreshLayout refreshLayout){
        if (refreshLayout != null){
            refreshLayout.setNoMoreData(false);
        }
    }



    /**
     * 显示空白视图
     * @param refreshLayout
     */
    public void toggleEmptyView(SmartRefreshLayout refreshLayout, TextView emptyView, List adapterDatas, int pageNum){
        Logger.log("list====" + (adapterDatas == null ? 0 : adapterDatas.size()) + "pageIndex====" + pageNum);
        // Only a first-page result switches views: a null or empty list shows the empty text and
        // hides the layout, and a non-empty list does the reverse. Later pages leave both views
        // unchanged, so an empty page 2 keeps the list on screen.
        if (pageNum == 1 ){

            //如果是第一页的请求
            if (adapterDatas != null && adapterDatas.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 显示空白视图
     * @param recyclerView
     * @param tv_empty
     * @param adapterDatas
     */
    public void toggleEmptyState(RecyclerView recyclerView, TextView tv_empty, List adapterDatas){
        // The same switch for a plain RecyclerView, applied on every call with no page check.
        if (adapterDatas != null && adapterDatas.size() > 0)
        {
            tv_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }


}
