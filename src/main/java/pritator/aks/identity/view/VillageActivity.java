/*
 * Lists TreatInfoBean rows page by page through presenter.getTreatPersonInfo. requestList asks for
 * the unfiltered list with the saved role, insurance, village, county and town preferences;
 * requestByIdCard searches by the entered key instead. The handlers for refresh, load-more, search
 * and the event set the paging state before a request, and the code 1018 path of the callbacks
 * reads it back. A row button saves the row's name, ID card and insured type in preferences and
 * calls checkCertAvailable. A code 1007 success then sets activityType and calls
 * FaceLiveConfig.startFaceLive.
 */
package pritator.aks.identity.view;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.VillageAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.DialogManager;
import unnamed.FaceLiveConfig;
import unnamed.IdentityPresenter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.RefreshHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import unnamed.ValueUtil;
import unnamed.VerifyView;

/**
 * Paged list of TreatInfoBean rows with a search by ID card or name. A row button sends the row to
 * presenter.checkCertAvailable.
 */
public class VillageActivity extends BaseActivity implements VerifyView<Object>, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private TitleBarHelper titleBarManager;
    private LinearLayoutManager layoutManager = null;
    private IdentityPresenter presenter;
    private VillageAdapter adapter;
    /**
     * Rows on screen. The adapter was built with this list, which is only cleared and refilled in
     * place.
     */
    private List<TreatInfoBean> items = new ArrayList<>();
    /**
     * Unfiltered rows received since the last unfiltered refresh. A cleared search restores them
     * without a request.
     */
    private List<TreatInfoBean> allItems = new ArrayList<>();
    //页码
    private int pageNo = 1;
    private int pageSize = 10;
    //是否刷新中
    private boolean isRefresh = false;
    //是否在加载更多
    private boolean isLoadMore = false;
    //是否在搜索
    private boolean isSearching = false;
    /**
     * Uppercased text of the last search. A clear leaves it unchanged, and isSearching alone
     * decides whether refresh and load-more use it.
     */
    private String searchKey = "";
    /**
     * The page value from the last unfiltered success. It is compared with pageNo after a search
     * is cleared.
     */
    private int loadedPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_village;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both callbacks are registered before the presenter exists. A refresh fired that early
        // would build no request, because the request methods skip a null presenter.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        titleBarManager = new TitleBarHelper();
        titleBarManager.init(R.id.title_bar, this, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, String tvSearchTxt, int action) {
                Logger.log("标题栏点击" + tvSearchTxt);
                // pageNo goes back to 1 for a search or a clear (an empty search only toasts and
                // keeps it); a clear then moves it to the last page the restored rows hold.
                if (action == CommonTitleBar.ACTION_SEARCH_DELETE || !TextUtils.isEmpty(tvSearchTxt)) {
                    pageNo = 1;
                }
                // The right text button and the search submit both start a search. Rows are
                // cleared first because onSuccess appends outside a refresh.
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT || action == CommonTitleBar.ACTION_SEARCH_SUBMIT) {
                    if (TextUtils.isEmpty(tvSearchTxt)) {
                        ToastUtil.showToast(VillageActivity.this, "请输入身份证或姓名！");
                    } else {
                        searchKey = tvSearchTxt.toUpperCase();
                        items.clear();
                        requestByIdCard(searchKey);
                    }
                } else if (action == CommonTitleBar.ACTION_SEARCH_DELETE) {
                    Logger.log("点击删除按钮" + tvSearchTxt);
                    // Only the flag is reset here, not searchKey, so the next refresh or load-more
                    // calls requestList. The cached rows are shown at once.
                    isSearching = false;
                    items.clear();
                    items.addAll(allItems);
                    if (adapter == null || items == null) {
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
                    pageNo = ValueUtil.pageCount(pageSize, allItems.size());
                    // Load-more stays off only if the last unfiltered page received equals the
                    // recomputed pageNo.
                    refreshLayout.setNoMoreData(loadedPage == pageNo);
                }


            }
        });


        rcvList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(layoutManager);

        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        adapter = new VillageAdapter(VillageActivity.this, items);
        rcvList.setAdapter(adapter);
        // Row button taps go to itemButtonListener, which starts the certificate check.
        adapter.setOnItemButtonClickListener(itemButtonListener);

    }

    /**
     * The five preferences are read on every call, so a changed value applies from the next page
     * on. A missing key is sent as "". isSearching is not touched here.
     */
    private void requestList() {
        if (presenter != null) {
            String userRoleId = PrefsUtil.getString(this, "RoleCode", "");
            String insurance = PrefsUtil.getString(this, "insurance", "");
            String village = PrefsUtil.getString(this, "village", "");
            String county = PrefsUtil.getString(this, "county", "");
            String town = PrefsUtil.getString(this, "town", "");
            RequestInfoBean bean = new RequestInfoBean();
            bean.setRole(userRoleId);
            bean.setPagesize(pageSize);
            bean.setPageno(pageNo);
            bean.setInsuredType(insurance);
            bean.setVillage(village);
            bean.setCounty(county);
            bean.setTown(town);
            presenter.getTreatPersonInfo(bean);

        }
    }

    /**
     * Sends the key as sfzh, with role, insured type and paging, but without the village, county
     * and town filters. Calling it always turns search mode on.
     */
    private void requestByIdCard(String key) {
        if (presenter != null) {
            isSearching = true;
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(key);
            String userRoleId = PrefsUtil.getString(this, "RoleCode", "");
            String insurance = PrefsUtil.getString(this, "insurance", "");
            bean.setRole(userRoleId);
            bean.setInsuredType(insurance);
            bean.setPagesize(pageSize);
            bean.setPageno(pageNo);

            presenter.getTreatPersonInfo(bean);
        }

    }

    @Override
    public void initExtras() {
        // The first unfiltered page is requested before the base class's initExtras runs.
        requestList();
        super.initExtras();
    }


    @Override
    public void showLoading(int code) {
        if (code == 1007) {
            DialogManager.getInstance().showLoading(VillageActivity.this, getString(R.string.hint_loading_cert_is_able));
        } else {
            DialogManager.getInstance().showLoading(VillageActivity.this, getString(R.string.tip_load));
        }

    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object object, int page, int code) {
        if (code == 1018) {
            Logger.log(new Gson().toJson(object));
            if (object != null) {
                BaseListInfoBean bean = (BaseListInfoBean) object;
                Logger.log(items.size() + "");
                if (isRefresh) {
                    isRefresh = false;
                    boolean isLastPage = page == pageNo;
                    Logger.log("isLoadMore===" + isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayout);
                    // When a refresh happens during a search, only the visible rows are replaced
                    // and allItems is kept.
                    items.clear();
                    if (!isSearching) {
                        allItems.clear();
                    }

                }
                if (isLoadMore) {
                    isLoadMore = false;
                    boolean isLastPage = page == pageNo;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayout);
                }
                items.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                // The last page marks no more data; an earlier page
                // lets load-more go on.
                if (pageNo == page) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayout);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayout);
                }
                // Only unfiltered results update loadedPage and the allItems cache.
                if (!isSearching) {
                    loadedPage = page;
                    allItems.addAll(bean.getData());
                }
            }
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
        } else if (code == 1007) {
            startCertActivity();
        }
    }


    @Override
    public void onError(String msg, int code) {
        if (isRefresh) {
            isRefresh = false;
            RefreshHelper.getInstance().finishRefresh(items.size() < pageSize, refreshLayout);
        }
        if (isLoadMore) {
            isLoadMore = false;
            pageNo--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayout);
        }
        if (isSearching) {
            items.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(true);
        }
        // Only code 1018 refreshes the empty view. Code 1007 shows its message, as in onFailure.
        if (code == 1018) {
            Logger.log(msg);
            ToastUtil.showToast(this, msg + "");
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
        }
        else if (code == 1007) {
            ToastUtil.showToast(this, msg + "");
        }

    }

    @Override
    public void onFailure(String msg, int code) {
        if (isRefresh) {
            isRefresh = false;
            RefreshHelper.getInstance().finishRefresh(items.size() < pageSize, refreshLayout);
        }
        if (isLoadMore) {
            isLoadMore = false;
            pageNo--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayout);
        }
        if (isSearching) {
            items.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(true);
        }
        if (code == 1018) {
            Logger.log(msg);
            ToastUtil.showToast(this, msg + "");
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
        }
        else if (code == 1007) {
            ToastUtil.showToast(this, msg + "");
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Logger.log("onLoadMore");
        pageNo++;
        isLoadMore = true;
        if (isSearching) {
            requestByIdCard(searchKey);
        }else {
            requestList();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Logger.log("onRefresh");
        pageNo = 1;
        isRefresh = true;
        if (isSearching) {
            requestByIdCard(searchKey);
        }else {
            requestList();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Positions outside the current list are ignored, which can happen if the list changed after
     * the tap. The row's values are saved before the check is requested, so they are already
     * stored when a 1007 success starts the face flow.
     */
    VillageAdapter.OnItemButtonClickListener itemButtonListener = new VillageAdapter.OnItemButtonClickListener() {
        @Override
        public void onItemButtonClick(View view, int position) {
            Logger.log("onButtonClick====" + position);
            if (position < items.size()) {
                PrefsUtil.putString(VillageActivity.this, "villageMemberName", items.get(position).getXm());
                PrefsUtil.putString(VillageActivity.this, "villageMemberIdCard", items.get(position).getSfzh());
                PrefsUtil.putString(VillageActivity.this, "villageInsuranceType", items.get(position).getInsuredType());
                requestCertCheck(items.get(position).getXm(), items.get(position).getSfzh(), items.get(position).getInsuredType());
            }
        }
    };


    /**
     * Only the row's identity, insured type and the saved role are sent, with no paging fields.
     * The result comes back as code 1007.
     */
    private void requestCertCheck(String name, String sfzh, String insuredType) {
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(sfzh);
            bean.setXm(name);
            bean.setInsuredType(insuredType);
            String userRoleId = PrefsUtil.getString(this, "RoleCode", "");
            bean.setRole(userRoleId);
            presenter.checkCertAvailable(bean);
        }

    }

    private void startCertActivity() {
        // activityType is written before the face flow starts.
        PrefsUtil.putInt(VillageActivity.this, "activityType", 2004);
        FaceLiveConfig.getInstance().startFaceLive(VillageActivity.this);
    }

    @Override
    public void onMessageEvent(EventMessageBean event) {
        // "eventCertPersonSuccess" reloads page 1 in the current mode as a refresh. Every event
        // then goes on to the base class.
        if (event.getMessage().equals("eventCertPersonSuccess")) {
            pageNo = 1;
            isRefresh = true;
            if (isSearching) {
                requestByIdCard(searchKey);
            }else {
                requestList();
            }

        }


        super.onMessageEvent(event);
    }
}
