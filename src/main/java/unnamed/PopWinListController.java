/*
 * Shows the saved login account history in a RecyclerView. setup installs a vertical layout and a
 * MyListPopWinAdapter over popWinList, and onShow reloads the history from AppSettingsHelper
 * before making the list visible. The adapter and the controller share the same list object, so
 * refreshData changes it in place and then notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.adapter.MyListPopWinAdapter;
import pritator.aks.identity.model.PopWinBaseBean;

/**
 * 弹出列表控制器
 */

public class PopWinListController {
    /**
     * Changed only in place and never reassigned, because the adapter holds this same reference.
     */
    private List<PopWinBaseBean> popWinList = new ArrayList<PopWinBaseBean>();

    private MyListPopWinAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;

    private RecyclerView recyclerView;
    private Context context;

    public PopWinListController(Context context, RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * refreshData runs here before the adapter exists, so it only fills the list. The footer
     * position is then set to the account count, which places it after the last account.
     */
    public void setup() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshData();
        adapter = new MyListPopWinAdapter(popWinList, context);
        adapter.setFooterPosition(popWinList.size());
        recyclerView.setAdapter(adapter);
    }

    public MyListPopWinAdapter getAdapter() {
        return adapter;
    }

    public List<PopWinBaseBean> getList() {
        return popWinList;
    }

    /**
     * 对外暴露 弹出显示的方法
     */
    public void onShow(View anchor){
        // The list becomes visible only when it is currently GONE and at least one account is
        // stored; an empty history leaves the visibility unchanged.
        refreshData();
        Logger.log("mlist===" + popWinList.size());
        if (recyclerView != null && recyclerView.getVisibility() == View.GONE && popWinList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 对外暴露  隐藏的方法
     */
    public void hide(){
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }




    private void      refreshData() {
        Logger.log("showPopWin: " + popWinList.size());
        List<PopWinBaseBean> list =  AppSettingsHelper.getAccountList(context);
        Logger.log(list);
        // A null or empty history clears the list, so removed accounts also disappear from the
        // adapter.
        if (list != null && list.size() > 0) {
            popWinList.clear();
            popWinList.addAll(list);
        }else{
            popWinList.clear();
        }
        if (adapter != null) {
            adapter.setFooterPosition(popWinList.size());
            adapter.notifyDataSetChanged();
        }


    }

}
