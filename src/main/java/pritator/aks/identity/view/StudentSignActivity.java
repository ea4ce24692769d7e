/*
 * Shows two paged, pull-to-refresh lists of sign rows on two tabs: students on tab 0 and teachers
 * on tab 1. Each tab has its own page number, refresh and load-more flags, adapter and refresh
 * layout. Requests go through the presenter with the page, the page size, the stored trainNum
 * preference and an optional search text. Results come back in onSuccess, keyed by tag, and are
 * appended to the visible list; results that are not from a search are also copied into a cached
 * list. Searching from the title bar clears the current tab and requests filtered rows, and
 * clearing the search or switching tabs while searching puts the cached rows back. A failed
 * load-more steps its page back so the same page is asked for again.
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
import pritator.aks.identity.adapter.StudentSignAdapter;
import pritator.aks.identity.adapter.TeacherSignAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.StudentSignItemBean;
import pritator.aks.identity.model.TeacherSignItemBean;

import unnamed.VerifyView;
import unnamed.IdentityPresenter;
import unnamed.DialogManager;
import unnamed.RefreshHelper;
import unnamed.TabIndicatorHelper;
import unnamed.TitleBarHelper;
import unnamed.TabSwitchHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ValueUtil;
import unnamed.ToastUtil;

/**
 * Acts as the presenter's view (loading, success and error callbacks) and as the refresh and
 * load-more listener for both tabs' layouts at once.
 */
public class StudentSignActivity extends BaseActivity implements VerifyView<Object>, OnLoadMoreListener, OnRefreshListener {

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

    /**
     * Separate refresh container for the teacher tab; switchTab decides which of the two layouts
     * is shown.
     */
    @BindView(R.id.refreshLayout_teacher)
    SmartRefreshLayout refreshLayoutTeacher;

    /**
     * One empty-state label shared by both tabs, toggled by RefreshHelper and hidden whenever the
     * tab changes.
     */
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;

    @BindView(R.id.rcv_list_second)
    RecyclerView rcvTeacherList;


    private LinearLayoutManager studentLayoutManager = null;
    private LinearLayoutManager teacherLayoutManager = null;
    private StudentSignAdapter studentAdapter = null;
    private TeacherSignAdapter teacherAdapter = null;

    /**
     * The visible rows, handed to the adapters in initData; they are only cleared and refilled,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<StudentSignItemBean> studentList = new ArrayList<>();
    private List<TeacherSignItemBean> teacherList = new ArrayList<>();
    private IdentityPresenter presenter = null;
    /**
     * Page numbers start at 1. Load-more advances them, while refresh, a new search and the
     * attendance events reset them to 1; a failed load-more steps them back by one.
     */
    private int studentPageNo = 1, teacherPageNo = 1;
    private int pageSize = 10;
    /**
     * Set just before a request and cleared by onSuccess or handleError; they decide whether the
     * list is emptied first and which refresh animation gets finished.
     */
    private boolean studentRefreshing = false, teacherRefreshing = false;
    private boolean studentLoadingMore = false, teacherLoadingMore = false;
    //是否在搜索状态
    private boolean isSearching = false;
    /**
     * Upper-cased search text, or null when no search is active; every later request passes it, so
     * refresh and load-more stay filtered during a search.
     */
    private String searchText = null;
    //重置时候的，临时数据存储
    private int studentCachedPage = 1;
    private int teacherCachedPage = 1;
    /**
     * Every row loaded outside a search is kept here, so the unfiltered list can be shown again
     * without a new request.
     */
    private List<StudentSignItemBean> studentCachedList = new ArrayList<>();
    private List<TeacherSignItemBean> teacherCachedList = new ArrayList<>();


    /**
     * Last tab index reported by the indicator, so picking the tab that is already selected does
     * nothing.
     */
    private int currentTab = 0;
    private TitleBarHelper titleBarHelper;
    private TabIndicatorHelper tabHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_student_sign;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The presenter must exist and be attached before any request, because both request
        // methods do nothing while it is null.
        this.presenter = new IdentityPresenter(this);
        this.presenter.attachView(this);
        initTabIndicator();
        // Both layouts share these listeners; onRefresh and onLoadMore pick the tab from the
        // indicator's current index, not from the layout they receive.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayoutTeacher.setOnRefreshListener(this);
        refreshLayoutTeacher.setOnLoadMoreListener(this);
        rcvList.setHasFixedSize(true);
        rcvTeacherList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        rcvTeacherList.setItemAnimator(new DefaultItemAnimator());
        this.studentLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(this.studentLayoutManager);
        this.teacherLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        rcvTeacherList.setLayoutManager(this.teacherLayoutManager);
        // Both adapters are built over the live lists declared above.
        this.studentAdapter = new StudentSignAdapter(this, this.studentList);
        rcvList.setAdapter(this.studentAdapter);

        this.teacherAdapter = new TeacherSignAdapter(this, this.teacherList, 110);
        rcvTeacherList.setAdapter(this.teacherAdapter);

    }

    @Override
    public void initPresenter() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, String tvSearchTxt, int action) {
                Logger.d("点击右键tvSearchTxt======" + tvSearchTxt);
                // The page of the current tab is reset here for a search or a clear (an empty search
                // only toasts and keeps it); a clear then moves it to the last page the restored
                // rows hold.
                if (action == CommonTitleBar.ACTION_SEARCH_DELETE || !TextUtils.isEmpty(tvSearchTxt)) {
                    // Index 1 is the teacher tab; when the indicator is missing, the student tab
                    // is assumed.
                    if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
                        teacherPageNo = 1;
                    } else {
                        studentPageNo = 1;
                    }
                }
                // 3 and 6 start a search, 8 clears it
                switch (action) {
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                    case CommonTitleBar.ACTION_SEARCH_SUBMIT:
                        if (TextUtils.isEmpty(tvSearchTxt)) {
                            ToastUtil.showToast(StudentSignActivity.this, "请输入身份证或姓名！");
                        } else {
                            // The text is stored upper-cased, and that same value is reused for
                            // every later page of the search.
                            searchText = tvSearchTxt.toUpperCase();
                            if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
                                // onSuccess clears the list only when a refresh flag is set, so
                                // this clear is what drops the old rows before the filtered ones
                                // are appended.
                                teacherList.clear();
                                requestTeacherList(searchText);
                            } else {
                                studentList.clear();
                                requestStudentList(searchText);
                            }
                        }
                        break;
                    case CommonTitleBar.ACTION_SEARCH_DELETE:
                        Logger.d("点击删除按钮" + tvSearchTxt);
                        if (tabHelper != null) {
                            // Ends the search on the tab that is showing and brings back its
                            // cached rows.
                            restoreCachedList(tabHelper.getCurrentIndex());
                        }
                        break;
                }

            }
        });

        super.initPresenter();
    }

    private void initTabIndicator() {
        this.tabHelper = new TabIndicatorHelper();
        this.tabHelper.init(this, this.mTabLayout);
        this.tabHelper.setOnTabItemChangeListener(new TabIndicatorHelper.OnTabItemChangeListener() {
            @Override
            public void onTabItemChange(int index, String title) {
                if (currentTab != index) {
                    currentTab = index;
                    switchTab(index);
                }
            }
        });
    }


    @Override
    public void initExtras() {
        super.initExtras();
        // First load of the student tab. The teacher tab is fetched only when it is first shown
        // with an empty list (see switchTab).
        requestStudentList(this.searchText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading(int resId) {
        // resId is ignored; the dialog always shows R.string.tip_load.
        DialogManager.getInstance().showLoading(this, R.string.tip_load);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object result, int totalPage, int tag) {
        // Tag 1015 fills the student tab and tag 1026 the teacher tab. Example: with totalPage 3,
        // page 3 finishes with no more data, while page 2 reopens load-more.
        boolean isLastPage;
        if (tag == 1015) {
            Logger.d(new Gson().toJson(result));
            if (result != null) {
                BaseListInfoBean info = (BaseListInfoBean) result;
                Logger.d(this.studentList.size() + "");
                // On a refresh the old rows are dropped only once the new page has arrived, so
                // they stay visible meanwhile. Outside a search the cache is emptied too, so it
                // rebuilds from page 1.
                if (this.studentRefreshing) {
                    this.studentRefreshing = false;
                    isLastPage = totalPage == studentPageNo;
                    Logger.d("isLoadMore===" + isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayout);
                    this.studentList.clear();
                    if (!isSearching) {
                        studentCachedList.clear();
                    }
                }
                if (this.studentLoadingMore) {
                    this.studentLoadingMore = false;
                    isLastPage = totalPage == studentPageNo;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayout);
                }
                // Rows are appended on every path; a first load, a load-more and a search page all
                // add to what is already in the list.
                this.studentList.addAll(info.getData());
                this.studentAdapter.notifyDataSetChanged();
                // The last page (totalPage) marks no more data;
                // an earlier page lets load-more go on.
                if (studentPageNo == totalPage) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayout);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayout);
                }
                // Only unfiltered results reach the cache, and the cached page count follows the
                // latest totalPage.
                if (!isSearching) {
                    studentCachedPage = totalPage;
                    studentCachedList.addAll(info.getData());
                }
                // The header is filled from the first row of the student list.
                updateTrainingInfo();

            }
            // This runs even when the result is null, so the empty label still follows the current
            // list and page.
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentList, studentPageNo);
        } else if (tag == 1026) {

            if (result != null) {
                BaseListInfoBean info = (BaseListInfoBean) result;
                Logger.d(this.studentList.size() + "");
                // Same steps as the student branch, applied to the teacher list, its cache and its
                // layout.
                if (this.teacherRefreshing) {
                    this.teacherRefreshing = false;
                    isLastPage = totalPage == teacherPageNo;
                    Logger.d("isLoadMore===" + isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayoutTeacher);
                    this.teacherList.clear();
                    if (!isSearching) {
                        teacherCachedList.clear();
                    }
                }
                if (this.teacherLoadingMore) {
                    this.teacherLoadingMore = false;
                    isLastPage = totalPage == teacherPageNo;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayoutTeacher);
                }
                this.teacherList.addAll(info.getData());
                this.teacherAdapter.notifyDataSetChanged();

                if (teacherPageNo == totalPage) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayoutTeacher);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayoutTeacher);
                }
                if (!isSearching) {
                    teacherCachedPage = totalPage;
                    teacherCachedList.addAll(info.getData());
                }
                Logger.i("devusermCloneTeacherList" + teacherCachedList.size());
            }
            // The empty label is shared, so whichever tab answered last decides whether it is
            // shown.
            RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherList, teacherPageNo);
        }
    }

    @Override
    public void onError(String error, int method) {
        this.handleError(error, method);
    }

    @Override
    public void onFailure(String failure, int method) {
        this.handleError(failure, method);
    }

    /**
     * Resets whichever requests were pending, since the failing tag is only used for the toast and
     * the empty label.
     */
    private void handleError(String result, int tag) {
        if (this.studentRefreshing) {
            this.studentRefreshing = false;
            // A failed student refresh ends the animation and reports no more data when fewer than
            // pageSize rows are shown, for example 7 rows against 10.
            RefreshHelper.getInstance().finishRefresh(studentList.size() < pageSize, refreshLayout);
        }
        if (this.teacherRefreshing) {
            this.teacherRefreshing = false;
            RefreshHelper.getInstance().stopRefreshing(refreshLayoutTeacher);
        }
        if (this.studentLoadingMore) {
            this.studentLoadingMore = false;
            // Undoes the increment from onLoadMore; for example, 2 goes to 3, the call fails, and
            // the page returns to 2, so the next load-more asks for page 3 again.
            this.studentPageNo--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayout);
        }

        if (this.teacherLoadingMore) {
            this.teacherLoadingMore = false;
            this.teacherPageNo--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayoutTeacher);
        }
        // A failure during a search empties the tab being shown and closes load-more, so no old
        // unfiltered rows remain under the search.
        if (isSearching && tabHelper.getCurrentIndex() == 0) {
            this.studentList.clear();
            this.studentAdapter.notifyDataSetChanged();
            this.refreshLayout.setNoMoreData(true);
        } else if (isSearching && tabHelper.getCurrentIndex() == 1) {
            this.teacherList.clear();
            this.teacherAdapter.notifyDataSetChanged();
            this.refreshLayoutTeacher.setNoMoreData(true);
        }
        if (tag == 1015) {
            Logger.d(result);
            ToastUtil.showToast(this, "" + result);
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentList, studentPageNo);

        }
        if (tag == 1026) {
            ToastUtil.showToast(this, "" + result);
            RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherList, teacherPageNo);

        }


    }

    /**
     * A non-null search text turns search mode on; a null one leaves it as it is, since only
     * restoreCachedList turns it off.
     */
    private void requestStudentList(String searchTxt) {
        if (this.presenter != null) {
            if (searchTxt != null) {
                isSearching = true;
            }
            RequestInfoBean bean = new RequestInfoBean();
            // trainNum comes from preferences, with an empty string when it is absent.
            bean.setTrainNum(PrefsUtil.getString(this, "trainNum", ""));
            bean.setPageno(studentPageNo);
            bean.setPagesize(pageSize);
            if (searchTxt != null) {
                // For students the search text is sent as cardId; for teachers it goes in sfzh
                // instead.
                bean.setCardId(searchTxt);
            }
            this.presenter.queryStudentSignList(bean);
        }
    }

    /**
     * Mirrors requestStudentList for the teacher tab, using teacherPageNo and
     * queryTeacherSignList.
     */
    private void requestTeacherList(String searchTxt) {
        if (this.presenter != null) {
            if (searchTxt != null) {
                isSearching = true;
            }
            RequestInfoBean bean = new RequestInfoBean();
            bean.setTrainNum(PrefsUtil.getString(this, "trainNum", ""));
            bean.setPageno(teacherPageNo);
            bean.setPagesize(pageSize);
            if (searchTxt != null) {
                bean.setSfzh(searchTxt);
            }
            this.presenter.queryTeacherSignList(bean);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            // Detaches the view so the presenter no longer calls back into this activity after it
            // is destroyed.
            this.presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Logger.d("onLoadMore");
        // The page is advanced before the request, and handleError reverses that if the call
        // fails.
        if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
            this.teacherPageNo += 1;
            this.teacherLoadingMore = true;
            this.requestTeacherList(searchText);
        } else {
            this.studentPageNo += 1;
            this.studentLoadingMore = true;
            this.requestStudentList(searchText);
        }


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Logger.d("onRefresh");

        if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
            // Page 1 together with the refresh flag makes onSuccess replace the rows instead of
            // appending to them.
            this.teacherPageNo = 1;
            this.teacherRefreshing = true;
            this.requestTeacherList(searchText);
        } else {
            this.studentPageNo = 1;
            this.studentRefreshing = true;
            this.requestStudentList(searchText);
        }


    }

    //更新顶论根据返回结果
    private void updateTrainingInfo() {
        if (studentList == null || studentList.size() == 0) return;
        tvTrainingInstitutions.setText(ValueUtil.chooseString(studentList.get(0).getInstitutionName(), "", null));
        tvTrainingIssue.setText(ValueUtil.chooseString(studentList.get(0).getTrainNum(), "", null));
        tvTrainingClass.setText(ValueUtil.chooseString(studentList.get(0).getClassName(), "", null));
    }

    @Override
    public void onMessageEvent(EventMessageBean eventMessageBean) {
        // After an attendance event, page 1 of the matching tab is fetched again with the current
        // search text, replacing its rows.
        if (eventMessageBean != null && (eventMessageBean.getMessage().equals("eventAttendanceSuccess"))) {
            studentPageNo = 1;
            studentRefreshing = true;
            this.requestStudentList(searchText);
        } else if (eventMessageBean != null && (eventMessageBean.getMessage().equals("eventTeacherAttendanceSuccess"))) {

            teacherPageNo = 1;
            teacherRefreshing = true;
            this.requestTeacherList(searchText);
        }
        super.onMessageEvent(eventMessageBean);
    }

    /**
     * Switching while a search is active ends it on the tab being left (for example, moving to
     * index 1 restores index 0) and resets the title bar. The newly shown tab is requested only if
     * its list is empty; that request carries no search text, because the restore clears it.
     */
    private void switchTab(int index) {
        tvEmpty.setVisibility(View.GONE);
        if (isSearching) {
            int cachedTab = index == 0 ? 1 : 0;
            restoreCachedList(cachedTab);
            titleBarHelper.reset();
        }
        TabSwitchHelper.getInstance().switchLayout(this, refreshLayout, refreshLayoutTeacher, index, 500);
        if (index == 0) {
            if (studentList.size() == 0) {
                this.requestStudentList(searchText);
            }
        } else {
            if (teacherList.size() == 0) {
                this.requestTeacherList(searchText);
            }
        }
    }

    /**
     * Ends search mode, refills the given tab from its cache and recomputes its page number with
     * ValueUtil.pageCount from pageSize and the cached row count. toggleEmptyView still receives
     * the page number from before that recompute, and load-more closes when the new page equals
     * the cached total page count.
     */
    private void restoreCachedList(int cachedTab) {
        this.isSearching = false;
        this.searchText = null;
        if (cachedTab == 1) {
            this.teacherList.clear();
            this.teacherList.addAll(teacherCachedList);
            if (teacherAdapter != null && teacherList != null) {
                this.teacherAdapter.notifyDataSetChanged();
                RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherList, teacherPageNo);
                teacherPageNo = ValueUtil.pageCount(pageSize, teacherCachedList.size());
                refreshLayoutTeacher.setNoMoreData(teacherCachedPage == teacherPageNo);
            }
        } else {
            this.studentList.clear();
            this.studentList.addAll(studentCachedList);
            if (studentAdapter != null && studentList != null) {
                this.studentAdapter.notifyDataSetChanged();
                RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentList, studentPageNo);
                studentPageNo = ValueUtil.pageCount(pageSize, studentCachedList.size());
                refreshLayout.setNoMoreData(studentCachedPage == studentPageNo);
            }
        }
    }
}
