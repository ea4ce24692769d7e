/*
 * Runs a screen with two tabs of paged sign lists, student rows and teacher rows, each with its
 * own refresh layout, recycler view and adapter, and feeds them through the presenter's two query
 * calls. Refresh, load-more, title-bar search and event-bus messages all set a page counter and,
 * for refresh and load-more, a flag before calling requestStudentList or requestTeacherList. The
 * presenter reports back through onSuccess, onFailure or onError, which read and clear those
 * flags. Rows from unfiltered requests are also copied into a cache, so that ending a search or
 * leaving a tab mid-search can put the unfiltered rows back without a new request.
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
import pritator.aks.identity.adapter.StudentSignBackAdapter;
import pritator.aks.identity.adapter.TeacherSignAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.StudentSignItemBean;
import pritator.aks.identity.model.TeacherSignItemBean;

import unnamed.DialogManager;
import unnamed.IdentityPresenter;
import unnamed.Logger;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PrefsUtil;
import unnamed.RefreshHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.TabSwitchHelper;
import unnamed.TabIndicatorHelper;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import unnamed.ValueUtil;
import unnamed.VerifyView;

/**
 * onRefresh and onLoadMore serve both layouts, and pick the list from the tab helper's current
 * index rather than from the layout that called them.
 */
public class StudentSignBackActivity extends BaseActivity implements VerifyView<Object>, OnLoadMoreListener, OnRefreshListener {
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
    MagicIndicator mTabLayout;
    @BindView(R.id.refreshLayout_teacher)
    SmartRefreshLayout refreshLayoutTeacher;
    @BindView(R.id.rcv_list_second)
    RecyclerView rcvTeacherList;
    private LinearLayoutManager studentLayoutManager = null;
    private LinearLayoutManager teacherLayoutManager = null;

    private StudentSignBackAdapter studentAdapter = null;
    private TeacherSignAdapter teacherAdapter = null;
    /**
     * Filled and cleared in place and never reassigned, because these are the lists given to the
     * adapters in initData.
     */
    private List<StudentSignItemBean> studentItems = new ArrayList<>();
    private List<TeacherSignItemBean> teacherItems = new ArrayList<>();
    private IdentityPresenter presenter = null;

    /**
     * Page of the last request. Refresh resets it to 1, load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int studentPage = 1;
    private int teacherPage = 1;
    /**
     * Rows per request. It is also used to turn a cached row count back into a page number.
     */
    private int pageSize = 10;

    // 刷新和加载状态
    private boolean studentRefreshing = false;
    /**
     * Each flag is set just before a request and cleared by onSuccess or handleRequestError. It
     * decides whether the rows are replaced or appended, and which header or footer is finished.
     */
    private boolean teacherRefreshing = false;
    private boolean studentLoadingMore = false;
    private boolean teacherLoadingMore = false;
    /**
     * Set by the request methods whenever a keyword is passed, and cleared only by
     * restoreCachedData. While it is true, responses leave the caches alone.
     */
    private boolean searching = false;
    /**
     * Upper-cased search text. It is passed to every later refresh, load-more and event refresh,
     * so paging stays inside the search. Null means unfiltered.
     */
    private String searchKeyword = null;

    // 缓存非搜索状态下的总页数
    private int cachedStudentPage = 1;
    /**
     * Compared in restoreCachedData with the page rebuilt from the cached row count, to decide
     * whether load-more is still allowed.
     */
    private int cachedTeacherPage = 1;
    // 缓存学员数据和专家数据
    private List<StudentSignItemBean> cachedStudentItems = new ArrayList<>();
    /**
     * Rows gathered from unfiltered pages, in arrival order. A refresh clears them before the new
     * first page is added.
     */
    private List<TeacherSignItemBean> cachedTeacherItems = new ArrayList<>();
    private TabIndicatorHelper tabHelper; // Tab 管理工具类
    private TitleBarHelper titleBarHelper; // TitleBar 绑定工具类
    /**
     * Last tab index handled. The change listener compares against it, so onTabChanged runs only
     * when the tab really changes.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_sign_back;
    }

    @Override
    public void initView() {
        // 初始化视图在initData()中完成
    }

    @Override
    public void initData() {
        // The presenter is created here, and the request methods return early until it exists.
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        // 初始化Tab指示器
        initTabIndicator();

        // 设置刷新监听器
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayoutTeacher.setOnRefreshListener(this);
        refreshLayoutTeacher.setOnLoadMoreListener(this);

        // RecyclerView配置
        rcvList.setHasFixedSize(true);
        rcvTeacherList.setHasFixedSize(true);
        // 设置默认动画
        rcvList.setItemAnimator(new DefaultItemAnimator());
        rcvTeacherList.setItemAnimator(new DefaultItemAnimator());
        studentLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        teacherLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(studentLayoutManager);
        rcvTeacherList.setLayoutManager(teacherLayoutManager);

        // Adapter初始化
        studentAdapter = new StudentSignBackAdapter(this, studentItems);
        rcvList.setAdapter(studentAdapter);
        teacherAdapter = new TeacherSignAdapter(this, teacherItems, 111);
        rcvTeacherList.setAdapter(teacherAdapter);
    }

    @Override
    public void initPresenter() {
        // 使用 TitleBarHelper 绑定标题栏
        titleBarHelper = new TitleBarHelper();
        // Actions 3 and 6 start a search and action 8 drops the search, leaving the page at the
        // last one the restored rows hold. An empty search only toasts and keeps the page.
        titleBarHelper.init(R.id.title_bar, this, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, String str, int action) {
                Logger.log("点击右键tvSearchTxt======" + str);
                // Clearing the search, or any action with non-empty text, restarts the current tab
                // at page 1 before it is handled. A submit with empty text changes no page.
                if (action == CommonTitleBar.ACTION_SEARCH_DELETE || !TextUtils.isEmpty(str)) {
                    if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
                        teacherPage = 1;
                    } else {
                        studentPage = 1;
                    }
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT || action == CommonTitleBar.ACTION_SEARCH_SUBMIT) {
                    if (TextUtils.isEmpty(str)) {
                        ToastUtil.showToast(StudentSignBackActivity.this, "请输入身份证或姓名！");
                    } else {
                        // 保存搜索关键词
                        searchKeyword = str.toUpperCase();
                        // 根据当前Tab决定搜索学员还是专家
                        if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
                            // 搜索专家
                            teacherItems.clear();
                            requestTeacherList(searchKeyword);
                        } else {
                            // 搜索学员
                            studentItems.clear();
                            requestStudentList(searchKeyword);
                        }
                    }
                } else if (action == CommonTitleBar.ACTION_SEARCH_DELETE) {
                    Logger.log("点击删除按钮" + str);
                    // 点击删除按钮，恢复原始数据（使用缓存的数据）
                    if (tabHelper != null) {
                        restoreCachedData(tabHelper.getCurrentIndex());
                    }
                }
            }
        });
        super.initPresenter();
    }

    private void initTabIndicator() {
        // 使用 TabIndicatorHelper 管理 Tab 切换
        tabHelper = new TabIndicatorHelper();
        tabHelper.init(this, mTabLayout);
        tabHelper.setOnTabItemChangeListener(new TabIndicatorHelper.OnTabItemChangeListener() {
            @Override
            public void onTabItemChange(int position, String title) {
                // The listener may report the tab already selected, and this check skips that
                // case.
                if (currentTab != position) {
                    currentTab = position;
                    onTabChanged(position);
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // The first load is the unfiltered student list, so it also fills the student cache. The
        // teacher list waits until its tab is first opened.
        requestStudentList(searchKeyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading(int event) {
        DialogManager.getInstance().showLoading(this, R.string.tip_load);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    /**
     * Event 1015 carries the student list and event 1026 the teacher list. In each branch, a
     * refresh clears the rows, and the cache too when not searching, before the new page is added,
     * so page 1 replaces the old rows while a load-more page is appended. The last-page test
     * compares the reported total with the page just requested: with totalPage 3, page 3 marks no
     * more data and page 2 lets load-more continue.
     */
    @Override
    public void onSuccess(Object o, int totalPage, int event) {
        if (event == 1015) {
            Logger.log(new Gson().toJson(o));
            if (o != null) {
                BaseListInfoBean<StudentSignItemBean> responseBack = (BaseListInfoBean<StudentSignItemBean>) o;
                Logger.log(studentItems.size() + "");
                if (studentRefreshing) {
                    studentRefreshing = false;
                    // The last-page result also tells the refresh helper whether more data
                    // remains.
                    boolean isLastPage=totalPage== studentPage;
                    Logger.log("isLoadMore==="+isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayout);
                    studentItems.clear();
                    if (!searching) {
                        cachedStudentItems.clear();
                    }
                }
                if (studentLoadingMore) {
                    studentLoadingMore = false;
                    boolean isLastPage=totalPage== studentPage;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayout);
                }
                studentItems.addAll(responseBack.getData());
                studentAdapter.notifyDataSetChanged();
                // The last page marks no more data; an earlier page
                // lets load-more go on.
                if (studentPage == totalPage) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayout);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayout);
                }
                // After unfiltered pages 1 and 2 of ten rows each, the cache holds 20 rows and the
                // cached page holds the reported total.
                if (!searching) {
                    cachedStudentPage = totalPage;
                    cachedStudentItems.addAll(responseBack.getData());
                }
                // Only the student branch updates the header, and it uses the first shown row.
                updateTrainingInfo();
            }
            // The empty view is updated even when no response object came back.
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentItems, studentPage);
        } else if (event == 1026) {
            if (o != null) {
                BaseListInfoBean<TeacherSignItemBean> responseBack = (BaseListInfoBean<TeacherSignItemBean>) o;
                Logger.log(studentItems.size() + "");
                if (teacherRefreshing) {
                    teacherRefreshing = false;
                    boolean isLastPage=totalPage== teacherPage;
                    Logger.log("isLoadMore==="+isLastPage);
                    RefreshHelper.getInstance().finishRefresh(isLastPage, refreshLayoutTeacher);
                    teacherItems.clear();
                    if (!searching) {
                        cachedTeacherItems.clear();
                    }
                }
                if (teacherLoadingMore) {
                    teacherLoadingMore = false;
                    boolean isLastPage=totalPage== teacherPage;
                    RefreshHelper.getInstance().finishLoadMore(isLastPage, refreshLayoutTeacher);
                }
                teacherItems.addAll(responseBack.getData());
                teacherAdapter.notifyDataSetChanged();
                if (teacherPage == totalPage) {
                    RefreshHelper.getInstance().markNoMoreData(refreshLayoutTeacher);
                } else {
                    RefreshHelper.getInstance().resetNoMoreData(refreshLayoutTeacher);
                }
                if (!searching) {
                    cachedTeacherPage = totalPage;
                    cachedTeacherItems.addAll(responseBack.getData());
                }
            }
            RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherItems, teacherPage);
        }
    }

    @Override
    public void onFailure(String message, int event) {
        handleRequestError(message, event);
    }

    @Override
    public void onError(String message, int event) {
        handleRequestError(message, event);
    }

    /**
     * Clears whichever flags are set, so the layout stops spinning. A failed load-more lowers the
     * page again, so the next load-more asks for the same page: page 2 fails, the counter goes
     * back to 1, and the next gesture requests 2 again.
     */
    private void handleRequestError(String message, int event) {
        // 停止刷新和加载状态
        if (studentRefreshing) {
            studentRefreshing = false;
            // The flag passed to finishRefresh is true when fewer than a full page of student rows
            // is shown.
            RefreshHelper.getInstance().finishRefresh(studentItems.size() < pageSize, refreshLayout);
        }
        if (teacherRefreshing) {
            teacherRefreshing = false;
            RefreshHelper.getInstance().stopRefreshing(refreshLayoutTeacher);
        }
        if (studentLoadingMore) {
            studentLoadingMore = false;
            studentPage--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayout);
        }
        if (teacherLoadingMore) {
            teacherLoadingMore = false;
            teacherPage--;
            RefreshHelper.getInstance().finishLoadMore(false, refreshLayoutTeacher);
        }
        // 搜索异常：清空列表
        if (searching && tabHelper.getCurrentIndex() == 0) {
            studentItems.clear();
            studentAdapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(true);
        } else if (searching && tabHelper.getCurrentIndex() == 1) {
            teacherItems.clear();
            teacherAdapter.notifyDataSetChanged();
            refreshLayoutTeacher.setNoMoreData(true);
        }
        // The error text is shown for the list named by the event, and that list's empty view is
        // updated.
        if (event == 1015) {
            Logger.log(message);
            ToastUtil.showToast(this, message + "");
            RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentItems, studentPage);
        }
        if (event == 1026) {
            ToastUtil.showToast(this, message + "");
            RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherItems, teacherPage);
        }
    }

    /**
     * 请求学员列表数据
     */
    private void requestStudentList(String searchTxt) {
        if (presenter == null) {
            return;
        }
        // This only switches searching on. A null keyword leaves the current state as it is.
        if (searchTxt != null) {
            searching = true;
        }
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        // The train number comes from preferences under "trainNum". Every request uses the current
        // page and pageSize.
        requestInfoBean.setTrainNum(PrefsUtil.getString(this, "trainNum", ""));
        requestInfoBean.setPageno(studentPage);
        requestInfoBean.setPagesize(pageSize);
        if (searchTxt != null) {
            // Student searches send the keyword as the card id, while teacher searches send it
            // through setSfzh.
            requestInfoBean.setCardId(searchTxt);
        }
        presenter.queryStudentSignList(requestInfoBean);
    }

    /**
     * 请求专家列表数据
     */
    private void requestTeacherList(String searchTxt) {
        if (presenter == null) {
            return;
        }
        if (searchTxt != null) {
            searching = true;
        }
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        requestInfoBean.setTrainNum(PrefsUtil.getString(this, "trainNum", ""));
        requestInfoBean.setPageno(teacherPage);
        requestInfoBean.setPagesize(pageSize);
        if (searchTxt != null) {
            requestInfoBean.setSfzh(searchTxt);
        }
        presenter.queryTeacherSignList(requestInfoBean);
    }

    /**
     * 更新顶部培训信息显示
     */
    private void updateTrainingInfo() {
        // The header is read only from the first student row. With no rows, the previous header
        // text stays.
        if (studentItems == null || studentItems.size() == 0) return;
        tvTrainingInstitutions.setText(ValueUtil.chooseString(studentItems.get(0).getInstitutionName(), "", null));
        tvTrainingIssue.setText(ValueUtil.chooseString(studentItems.get(0).getTrainNum(), "", null));
        tvTrainingClass.setText(ValueUtil.chooseString(studentItems.get(0).getClassName(), "", null));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The view is detached before super.onDestroy, so later presenter callbacks no longer
            // reach this activity.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        Logger.log("onLoadMore");
        // 根据当前Tab决定加载学员还是专家
        if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
            // The page is raised before the request, and the flag makes onSuccess append the page
            // and finish the footer.
            teacherPage++;
            teacherLoadingMore = true;
            requestTeacherList(searchKeyword);
        } else {
            studentPage++;
            studentLoadingMore = true;
            requestStudentList(searchKeyword);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Logger.log("onRefresh");
        // 根据当前Tab决定刷新学员还是专家
        if (tabHelper != null && tabHelper.getCurrentIndex() == 1) {
            // Page 1 with the refresh flag makes onSuccess replace the list. The current keyword
            // is kept, so pulling down during a search refreshes the search.
            teacherPage = 1;
            teacherRefreshing = true;
            requestTeacherList(searchKeyword);
        } else {
            studentPage = 1;
            studentRefreshing = true;
            requestStudentList(searchKeyword);
        }
    }

    @Override
    public void onMessageEvent(EventMessageBean event) {
        // Either message reloads its list from page 1 with the current keyword, whichever tab is
        // showing.
        if (event != null && event.getMessage().equals("eventAttendanceSuccess")) {
            // 刷新学员页面
            studentPage = 1;
            studentRefreshing = true;
            requestStudentList(searchKeyword);
        } else if (event != null && event.getMessage().equals("eventTeacherAttendanceSuccess")) {
            // 刷新专家页面
            teacherPage = 1;
            teacherRefreshing = true;
            requestTeacherList(searchKeyword);
        }
        super.onMessageEvent(event);
    }

    /**
     * Tab切换时的处理逻辑
     * @param position 新选中的 Tab 位置
     */
    private void onTabChanged(int position) {
        tvEmpty.setVisibility(View.GONE);

        // 如果正在搜索，恢复原始数据
        if (searching) {
            restoreCachedData(position == 0 ? 1 : 0);
            titleBarHelper.reset();
        }

        // 使用 TabSwitchHelper 管理列表切换
        TabSwitchHelper.getInstance().switchLayout(
            this, refreshLayout, refreshLayoutTeacher, position, 500);

        // 若切换 Tab 时，当前列表数据为空，则自动触发首次加载逻辑
        if (position == 0) {
            if (studentItems.size() == 0) {
                requestStudentList(searchKeyword);
            }
        } else {
            if (teacherItems.size() == 0) {
                requestTeacherList(searchKeyword);
            }
        }
    }

    /**
     * 恢复缓存的数据（清除搜索结果，恢复原始列表）
     * @param tabType 0: 学员, 1: 教师
     */
    private void restoreCachedData(int tabType) {
        searching = false;
        searchKeyword = null;

        if (tabType == 1) {
            // 教师Tab
            teacherItems.clear();
            teacherItems.addAll(cachedTeacherItems);
            if (teacherAdapter != null && teacherItems != null) {
                teacherAdapter.notifyDataSetChanged();
                RefreshHelper.getInstance().toggleEmptyView(refreshLayoutTeacher, tvEmpty, teacherItems, teacherPage);
                teacherPage = ValueUtil.pageCount(pageSize, cachedTeacherItems.size());
                refreshLayoutTeacher.setNoMoreData(cachedTeacherPage == teacherPage);
            }
        } else {
            // 学员Tab
            studentItems.clear();
            studentItems.addAll(cachedStudentItems);
            if (studentAdapter != null && studentItems != null) {
                studentAdapter.notifyDataSetChanged();
                RefreshHelper.getInstance().toggleEmptyView(refreshLayout, tvEmpty, studentItems, studentPage);
                studentPage = ValueUtil.pageCount(pageSize, cachedStudentItems.size());
                refreshLayout.setNoMoreData(cachedStudentPage == studentPage);
            }
        }
    }

}
