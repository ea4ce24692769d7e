/*
 * Shows a paged list of StudentSignItemBean rows fetched through
 * IdentityPresenter.queryRandomStudents, with a title-bar search by card number or name.
 * requestStudents builds each request from the shared pageNo and pageSize plus the saved
 * "trainNum" preference. onRefresh, onLoadMore, the search handler and the attendance event set
 * pageNo and the isRefresh or isLoadMore flag before calling it, and onSuccess, onError and
 * onFailure read and reset those flags. Unfiltered pages are also copied into allItems, so
 * clearing a search restores them without a new request. After each non-null success the header
 * text views are filled from the first row.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.StudentSignRandomAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.StudentSignItemBean;

import unnamed.DialogManager;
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
 * 学员随机签到
 */
public class StudentSignRandomActivity extends BaseActivity implements VerifyView<Object>, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_training_institutions_text)
    TextView tvTrainingInstitutionsText;
    @BindView(R.id.tv_training_institutions)
    TextView tvTrainingInstitutions;
    @BindView(R.id.tv_training_issue_txt)
    TextView tvTrainingIssueTxt;
    @BindView(R.id.tv_training_issue)
    TextView tvTrainingIssue;
    @BindView(R.id.tv_training_class_text)
    TextView tvTrainingClassText;
    @BindView(R.id.tv_training_class)
    TextView tvTrainingClass;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;

    private LinearLayoutManager layoutManager = null;
    private StudentSignRandomAdapter adapter = null;
    /**
     * Rows on screen. The adapter is built with this list, and the code only clears and refills it
     * before calling notifyDataSetChanged, never reassigning it.
     */
    private List<StudentSignItemBean> items = new ArrayList<>();
    private IdentityPresenter presenter = null;
    private TitleBarHelper titleBarManager;
    //页码
    private int pageNo = 1;
    /**
     * Rows asked for per request. onError and onFailure also compare it with items.size() when
     * finishing a refresh.
     */
    private int pageSize = 10;
    //是否刷新中
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore and reset by the next callback. While it is set, a failed request steps
     * pageNo back.
     */
    private boolean isLoadMore = false;
    /**
     * Set by requestStudents whenever it gets a non-null card id. Only the search-delete action
     * clears it. While it is set, results leave allItems and loadedPage untouched.
     */
    private boolean isSearching = false;
    /**
     * Uppercased search text, or null for the unfiltered list. Refresh, load-more and the
     * attendance event all pass it on, so their paging stays inside the current search.
     */
    private String cardId = null;
    /**
     * The page value from the last unfiltered success. After a search is cleared it is compared
     * with the recomputed pageNo.
     */
    private int loadedPage = 1;

    /**
     * Every unfiltered row received since the last unfiltered refresh, kept so a cleared search
     * can restore them.
     */
    private List<StudentSignItemBean> allItems = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_student_sign;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The tab indicator is bound but kept hidden on this screen.
        tabLayout.setVisibility(View.GONE);
        titleBarManager = new TitleBarHelper();
        titleBarManager.init(R.id.title_bar, this, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, String tvSearchTxt, int action) {
                Logger.log("点击右键tvSearchTxt======" + tvSearchTxt);
                // pageNo goes back to 1 for a search or a clear (an empty search only toasts and
                // keeps it); a clear then moves it to the last page the restored rows hold.
                if (action == CommonTitleBar.ACTION_SEARCH_DELETE || !TextUtils.isEmpty(tvSearchTxt)) {
                    pageNo = 1;
                }
                // The right text button and the search submit both start a search the same way.
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT || action == CommonTitleBar.ACTION_SEARCH_SUBMIT) {
                    if (TextUtils.isEmpty(tvSearchTxt)) {
                        ToastUtil.showToast(StudentSignRandomActivity.this, "请输入身份证或姓名！");
                    } else {
                        // The text is uppercased before it is sent, so "abc" is searched as "ABC".
                        cardId = tvSearchTxt.toUpperCase();
                        // The list is cleared before the request because onSuccess appends
                        // unless a refresh is running. Without this, search results would be added
                        // after the old rows.
                        items.clear();
                        requestStudents(cardId);
                    }
                } else if (action == CommonTitleBar.ACTION_SEARCH_DELETE) {
                    Logger.log("点击删除按钮" + tvSearchTxt);
                    // Clearing resets both the flag and the key, so later refreshes and load-mores
                    // ask for the unfiltered list. The cached rows are shown at once, with no
                    // request.
                    isSearching = false;
                    cardId = null;
                    items.clear();
                    items.addAll(allItems);
                    if (adapter == null || items == null) {
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
                    pageNo = ValueUtil.pageCount(pageSize, allItems.size());
                    // Load-more is marked exhausted only when the last unfiltered page received
                    // equals the recomputed pageNo; otherwise it is re-enabled.
                    refreshLayout.setNoMoreData(loadedPage == pageNo);
                }
            }
        });
        // requestStudents does nothing while presenter is null, so a request made before this
        // point is dropped.
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        rcvList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(layoutManager);
        // The adapter shares the items list, which the callbacks below change in place.
        adapter = new StudentSignRandomAdapter(StudentSignRandomActivity.this, items);
        rcvList.setAdapter(adapter);

    }

    @Override
    public void initExtras() {
        super.initExtras();
        // While cardId is null this loads unfiltered page pageNo (1 at start) and leaves
        // isSearching false.
        requestStudents(cardId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void showLoading(int code) {
        DialogManager.getInstance().showLoading(this, R.string.tip_load);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object object, int page, int code) {
        if (code == 1027) {
            Logger.log(new Gson().toJson(object));
            if (object != null) {
                BaseListInfoBean bean = (BaseListInfoBean) object;
                Logger.log(items.size() + "");
                // On a refresh the old rows are cleared only when the response arrives, so they
                // stay visible while the request runs. allItems is emptied as well, but only
                // outside a search.
                if (isRefresh) {
                    isRefresh = false;
                    boolean isLastPage = page == pageNo;
                    Logger.log("isLoadMore===" + isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayout);
                    items.clear();
                    if (!isSearching) {
                        allItems.clear();
                    }

                }
                // A load-more keeps the current rows, and the new page is appended below.
                if (isLoadMore) {
                    isLoadMore = false;
                    boolean isLastPage = page == pageNo;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayout);
                }
                // The page's rows are added after any clearing above, so a refresh ends up holding
                // exactly this page.
                items.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                // The last page marks no more data; an earlier page
                // lets load-more go on.
                if (pageNo == page) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayout);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayout);
                }
                // Search results never go into allItems, so clearing the search brings back only
                // unfiltered rows.
                if (!isSearching) {
                    loadedPage = page;
                    allItems.addAll(bean.getData());
                }
                fillHeader();
            }
            // The empty view is updated for every 1027 response, including one with a null object.
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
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
        if (code == 1027) {
            Logger.log(msg);
            ToastUtil.showToast(this, msg + "");
        }

        RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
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
        if (code == 1027) {
            Logger.log(msg);
            ToastUtil.showToast(this, msg + "");
        }

        RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, items, pageNo);
    }

    /**
     * The request carries the current pageNo and pageSize, so callers set pageNo first. A non-null
     * sfzh switches on search mode. A null one sends no card id and leaves isSearching as it was.
     */
    private void requestStudents(String sfzh) {
        if (presenter != null) {
            if (sfzh != null) {
                isSearching = true;
            }
            RequestInfoBean bean = new RequestInfoBean();
            bean.setTrainNum(PrefsUtil.getString(this, "trainNum", ""));
            bean.setPageno(pageNo);
            bean.setPagesize(pageSize);
            if (sfzh != null) {
                bean.setCardId(sfzh);
            }
            presenter.queryRandomStudents(bean);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base class tears down, so it stops calling back
        // into this view.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Logger.log("onLoadMore");
        pageNo++;
        isLoadMore = true;
        requestStudents(cardId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Logger.log("onRefresh");
        pageNo = 1;
        isRefresh = true;
        requestStudents(cardId);
    }


    /**
     * Uses only the first row. When the list is empty the header keeps whatever text it had.
     */
    private void fillHeader() {
        if (items != null && items.size() != 0) {
            tvTrainingInstitutions.setText(ValueUtil.chooseString(items.get(0).getInstitutionName(), "", null));
            tvTrainingIssue.setText(ValueUtil.chooseString(items.get(0).getTrainNum(), "", null));
            tvTrainingClass.setText(ValueUtil.chooseString(items.get(0).getClassName(), "", null));
        }


    }

    @Override
    public void onMessageEvent(EventMessageBean event) {
        if (event != null && event.getMessage().equals("eventAttendanceSuccess")) {
            pageNo = 1;
            isRefresh = true;
            requestStudents(cardId);
        }
        super.onMessageEvent(event);
    }


}
