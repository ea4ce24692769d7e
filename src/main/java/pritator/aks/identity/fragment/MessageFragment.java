/*
 * Shows a two-tab message screen inside MainActivity: a personal list queried with the stored
 * idCardNo, and a system list queried with an empty RequestInfoBean, both through one
 * IdentityPresenter. Tab changes, pull-to-refresh, reload and the empty-state button all lead to
 * requestCustomMessages or requestSystemMessages. The presenter answers through the VerifyView
 * callbacks, where request code 1021 is a query, 1023 a single delete and 1029 a batch delete.
 * Query results go into the per-tab cache lists and reach the shown lists only through uiHandler,
 * which merges them with stored read state and updates the unread badge. currentTabId is the
 * shared switch that every callback and handler message reads, so it must be set before a request
 * goes out.
 */
package pritator.aks.identity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pritator.baseutillibrary.view.SlideRecyclerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.MessageAdapter;
import pritator.aks.identity.adapter.viewholder.MessageViewHolder;
import pritator.aks.identity.base.BaseFragment;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.TreatInfoBean;
import pritator.aks.identity.view.LoginInActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.MessageDetailActivity;

import unnamed.AppSettingsHelper;
import unnamed.DialogManager;
import unnamed.IdentityPresenter;
import unnamed.RefreshHelper;
import unnamed.TitleBarHelper;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.VerifyView;

/**
 * Hosts two message tabs: rbTitleLeft holds the per-user list (customMessages), rbTitleRight holds
 * the shared system list (systemMessages). A query reply is used only while its own tab is shown;
 * currentTabId decides which list every handler message updates.
 */
public class MessageFragment extends BaseFragment implements VerifyView<Object>, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.rcv_message_system)
    RecyclerView rcvSystemList;
    @BindView(R.id.rcv_message_custom)
    SlideRecyclerView rcvMessageList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.gp_empty)
    Group gpEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.rb_title_left)
    RadioButton rbTitleLeft;
    @BindView(R.id.rb_title_right)
    RadioButton rbTitleRight;
    @BindView(R.id.tv_all_read)
    TextView tvAllRead;      // 按钮：全部已读
    @BindView(R.id.tv_all_delete)
    TextView tvAllDelete;    // 按钮：批量删除 / 删除选中消息

    /**
     * Set by onRefresh and reload. The next query reply, or any error or failure callback, stops
     * the refresh animation once and clears the flag.
     */
    private boolean needRefresh = false;
    private LinearLayoutManager systemLayoutManager = null;
    private LinearLayoutManager customLayoutManager = null;

    private List<TreatInfoBean> systemMessages = new ArrayList<>();
    private List<TreatInfoBean> customMessages = new ArrayList<>();

    private MessageAdapter customAdapter;
    private MessageAdapter systemAdapter;
    /**
     * Handler message codes. handleMessage only compares msg.what against them, so all that
     * matters is that they differ.
     */
    private int MSG_LIST_LOADED = 10000, MSG_UNREAD_CHANGED = 10001, MSG_LIST_EMPTIED = 10002;
    /**
     * Raw server results for each tab, kept apart from the shown lists. handleMessage rebuilds a
     * shown list from its cache; the last argument is 0 for system and 1 for personal, as in every
     * AppSettingsHelper call in this class.
     */
    private List<TreatInfoBean> systemMessageCache = new ArrayList<>();
    private List<TreatInfoBean> customMessageCache = new ArrayList<>();
    private TitleBarHelper tabHelper;
    /**
     * Holds the id of the checked tab radio button. It stays 0 until onViewInitialized sets it to
     * the left tab.
     */
    private int currentTabId = 0;
    /**
     * Decides whether a query shows the "get message" dialog. switchTab and onRefresh set it to
     * true, and reload lets its caller choose.
     */
    private boolean showLoadingDialog = true;

    // 当前正在删除的 position
    private int pendingDeletePosition = -1;

    /**
     * Bound to the main looper, so list and adapter changes run on the UI thread whichever thread
     * posts the message.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replaces the current tab's shown list with its cache merged against stored read
            // state. The footer position then follows the new list size.
            if (msg.what == MSG_LIST_LOADED) {
                if (currentTabId == rbTitleRight.getId()) {   //系统信息
                    systemMessages.clear();
                    systemMessages.addAll(AppSettingsHelper.mergeMessageList(getActivity(), systemMessageCache, 0));
                    systemAdapter.setFooterPosition(systemMessages.size());
                    systemAdapter.notifyDataSetChanged();
                } else {
                    customMessages.clear();
                    customMessages.addAll(AppSettingsHelper.mergeMessageList(getActivity(), customMessageCache, 1));
                    customAdapter.setFooterPosition(customMessages.size());
                    customAdapter.notifyDataSetChanged();
                }
                ((MainActivity) getActivity()).showMessageTip(hasUnreadMessages());
            } else if (msg.what == MSG_UNREAD_CHANGED) {
                ((MainActivity) getActivity()).showMessageTip(hasUnreadMessages());
            } else if (msg.what == MSG_LIST_EMPTIED) {
                // Empties only the current tab's shown list; the cache is left as it was.
                if (currentTabId == rbTitleRight.getId()) {
                    systemMessages.clear();
                    systemAdapter.setFooterPosition(0);
                    systemAdapter.notifyDataSetChanged();
                } else {
                    customMessages.clear();
                    customAdapter.setFooterPosition(0);
                    customAdapter.notifyDataSetChanged();
                }
                ((MainActivity) getActivity()).showMessageTip(hasUnreadMessages());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        tabHelper = new TitleBarHelper();
        // Picking the personal tab while logged out opens the login screen but still switches
        // tabs, so switchTab then shows the login prompt. Any other pick first leaves batch-delete
        // edit mode.
        tabHelper.setup(titleBar, activity, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                Log.d("zhangsan"," i======"+i);
                if (i == rbTitleLeft.getId() && !MainFragment.isLoggedIn) {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                } else {
                    //切换tab时必须恢复列表的编辑状态和checkbox再切
                    customAdapter.setDirectClick(true);
                    customAdapter.setAllVisible(View.GONE);
                    tvAllDelete.setText("批量删除");
                    refreshLayout.setEnableRefresh(true);
                }
                switchTab(i);
            }
        });

        rcvSystemList.setHasFixedSize(true);
        rcvMessageList.setHasFixedSize(true);
        //设置动画
        rcvSystemList.setItemAnimator(new DefaultItemAnimator());
        rcvMessageList.setItemAnimator(new DefaultItemAnimator());
        systemLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvSystemList.setLayoutManager(systemLayoutManager);
        customLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvMessageList.setLayoutManager(customLayoutManager);

        // Created and attached before any request is sent. The request methods do nothing while it
        // is null, and onDestroyView detaches it.
        messagePresenter = new IdentityPresenter(getActivity());
        messagePresenter.attachView(this);

        systemAdapter = new MessageAdapter(getActivity(), systemMessages);
        rcvSystemList.setAdapter(systemAdapter);
        customAdapter = new MessageAdapter(getActivity(), customMessages, 1, 101);
        rcvMessageList.setAdapter(customAdapter);

        systemAdapter.setOnItemClickListener(systemItemClickListener);
        customAdapter.setOnItemClickListener(customItemClickListener);
        // Only the personal list gets a delete listener; onClick also refuses edits on the system
        // tab.
        customAdapter.setOnItemDeleteListener(customItemDeleteListener);
    }

    /**
     * Records the tab, makes its RecyclerView the visible one, and sends a fresh query on every
     * switch. The personal tab without login shows the login prompt instead of querying.
     */
    private void switchTab(int id) {
        currentTabId = id;
        showLoadingDialog = true;
        Log.d("zhangsan","i============================"+id+"rightId"+rbTitleRight.getId());
        if (currentTabId == rbTitleLeft.getId()) {       //社保信息
            rcvSystemList.setVisibility(View.GONE);
            rcvMessageList.setVisibility(View.VISIBLE);
            Log.d("zhangsan","MainFragment.isLogin===="+MainFragment.isLoggedIn);
            if (MainFragment.isLoggedIn) {
                showContent(true);
                // Uses the id card number saved under idCardNo, or an empty string if none is
                // stored.
                requestCustomMessages(PrefsUtil.getString(getActivity(), "idCardNo", ""));
            } else {
                showContent(false);
            }
        } else {                                    //系统信息
            rcvSystemList.setVisibility(View.VISIBLE);
            rcvMessageList.setVisibility(View.GONE);
            if (systemMessages.size() >= 0) {
                showContent(true);
            } else {
                showContent(false);
            }
            // The system tab queries whether or not the user is logged in.
            requestSystemMessages();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    private IdentityPresenter messagePresenter;

    @Override
    protected void onViewInitialized() {
        // Sets the starting tab directly, without going through the tab listener. It then either
        // queries or shows the login prompt and opens LoginInActivity.
        currentTabId = rbTitleLeft.getId();
        if (MainFragment.isLoggedIn) {
            requestCustomMessages(PrefsUtil.getString(getActivity(), "idCardNo", ""));
        } else {
            showContent(false);
            ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
        }

        super.onViewInitialized();
    }

    @Override
    public void showLoading(int requestCode) {
        // 1023 and 1029 get the "remove" hint; a query gets the "get message" hint when
        // showLoadingDialog is set.
        if (requestCode != 1023 && requestCode != 1029 && showLoadingDialog) {
            // Example: after reload(false), a 1021 query shows no dialog, while a 1023 or 1029
            // delete still shows the remove hint.
            DialogManager.getInstance().showLoading(getActivity(), getString(R.string.hint_tip_get_message));
        }else if(requestCode==1023||requestCode==1029){
            DialogManager.getInstance().showLoading(getActivity(), getString(R.string.hint_tip_remove_message));
        }
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object object, int tag, int requestCode) {
        if (requestCode == 1021) {    //查询
            // The animation stops on any 1021 reply, including one that is discarded below.
            if (needRefresh) {
                needRefresh = false;
                RefreshHelper.getInstance().stopRefreshing(refreshLayout);
            }
            // A null result, or the reply for the tab no longer shown (tag 0 system, 1 personal),
            // changes nothing apart from ending the refresh animation; a tab queries again when
            // it is selected.
            if (object != null && (tag == 0) == (currentTabId == rbTitleRight.getId())) {
                // The cast checks only that the payload is a List; element types are checked
                // later, when items are read.
                List<TreatInfoBean> results = (List<TreatInfoBean>) object;
                // A non-empty reply replaces the tab's cache, not appends to it, and the display
                // update is posted to uiHandler. An empty reply clears the shown list and shows
                // the empty view.
                if (results.size() > 0) {
                    if (currentTabId == rbTitleRight.getId()) { //“系统信息”
                        systemMessageCache.clear();
                        systemMessageCache.addAll(results);
                    } else { //“社保信息”
                        customMessageCache.clear();
                        customMessageCache.addAll(results);
                    }
                    showContent(true);
                    uiHandler.sendEmptyMessage(MSG_LIST_LOADED);
                } else {
                    uiHandler.sendEmptyMessage(MSG_LIST_EMPTIED);
                    showContent(false);
                }
            }
        } else if (requestCode == 1023) {
            //删除单条消息成功
            ToastUtil.showToast(getActivity(), "删除消息成功");
            // Uses the index that requestDelete saved when the request was sent.
            deleteMessage(pendingDeletePosition);
        }else if(requestCode==1029){
            //批量删除成功，按钮恢复
            ToastUtil.showToast(getActivity(), "批量删除消息成功");
            // 列表退出编辑模式
            customAdapter.setDirectClick(true);
            customAdapter.setAllVisible(View.GONE);
            // 自动把选中的删除掉
            removeSelectedFromList();
            tvAllDelete.setText("批量删除");
            refreshLayout.setEnableRefresh(true);
            // 然后再重新拉一次数据
            requestCustomMessages(PrefsUtil.getString(getActivity(), "idCardNo", ""));
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // Failures are handled like errors. A failed query shows the empty view with the message.
        // A failed delete only shows a toast and leaves the list and edit mode as they were.
        if (needRefresh) {
            needRefresh = false;
            RefreshHelper.getInstance().stopRefreshing(refreshLayout);
        }
        if (requestCode == 1021) {
            showContent(false);
            // "" + error turns a null message into the text "null".
            ToastUtil.showToast(getActivity(), "" + error);
        } else if (requestCode== 1023||requestCode==1029) {
            ToastUtil.showToast(getActivity(), "删除消息失败！");
        }
    }

    @Override
    public void onFailure(String failMsg, int requestCode) {
        if (needRefresh) {
            needRefresh = false;
            RefreshHelper.getInstance().stopRefreshing(refreshLayout);
        }
        if (requestCode == 1021) {
            showContent(false);
            ToastUtil.showToast(getActivity(), "" + failMsg);
        } else if (requestCode == 1023||requestCode==1029) {
            ToastUtil.showToast(getActivity(), "删除消息失败！");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        needRefresh = true;         //请求结束后需结束刷新动画
        showLoadingDialog = true;   //显示进度条
        // Re-queries whichever tab is current. On the personal tab this queries even when logged
        // out, sending an empty id if none is stored.
        if (currentTabId == rbTitleLeft.getId()) {
            requestCustomMessages(PrefsUtil.getString(getActivity(), "idCardNo", ""));
        } else {
            requestSystemMessages();
        }
    }

    public void reload(boolean isShowLoading) {
        needRefresh = true;         //请求结束后需结束刷新动画
        // Same as onRefresh, except the caller chooses whether the progress dialog appears.
        showLoadingDialog = isShowLoading;
        if (currentTabId == rbTitleLeft.getId()) {
            requestCustomMessages(PrefsUtil.getString(getActivity(), "idCardNo", ""));
        } else {
            requestSystemMessages();
        }
    }


    /**
     * 展示页面内容,若true,显示列表;反之显示空提示
     */
    private void showContent(boolean hasData) {

        if (hasData) {
            gpEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            gpEmpty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        // btn_login opens the login while logged out on the 社保信息 tab, and refreshes otherwise.
        boolean toLogin = !MainFragment.isLoggedIn && currentTabId == rbTitleLeft.getId();
        // Both texts are recomputed on every call, so they follow login state each time the view
        // switches.
        tvTip.setText(toLogin ? R.string.hint_login_to_view : R.string.hint_no_more_data);
        btnLogin.setText(toLogin ? R.string.title_login_in : R.string.label_refresh_now);
    }

    /**
     * Asks for the system list with a bare RequestInfoBean. requestCustomMessages differs only by
     * calling setSfzh. Both share code 1021, and onSuccess tells the replies apart by tag.
     */
    private void requestSystemMessages() {
        if (messagePresenter != null) {
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            messagePresenter.queryMessages(requestInfoBean);
        }
    }

    private void requestCustomMessages(String idCard) {
        Log.d("zhangsan","idCard========"+(idCard == null || idCard.isEmpty() ? "" : "***"));
        if (messagePresenter != null) {
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            requestInfoBean.setSfzh(idCard);
            messagePresenter.queryMessages(requestInfoBean);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter attached in initViews before the views are torn down.
        if (messagePresenter != null) messagePresenter.detachView();
        super.onDestroyView();
    }

    @OnClick({R.id.btn_login, R.id.tv_all_read, R.id.tv_all_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: // “登录” 或 “刷新”
                // Same condition that showContent uses for the button label, so the button does
                // what its text says.
                if (!MainFragment.isLoggedIn && currentTabId == rbTitleLeft.getId()) {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                } else {
                    onRefresh(refreshLayout);
                }
                break;
            case R.id.tv_all_delete://批量删除
                if (currentTabId == rbTitleLeft.getId()) {
                    // Edit mode is recognised only by the button text: 删除选中消息 means the checkboxes
                    // are showing.
                    if (tvAllDelete.getText().toString().contains("删除选中消息")) {
                        boolean hasChecked = customAdapter != null & customAdapter.getCheckedIds().size() > 0;
                        if (hasChecked) {
                            //确认
                            DialogManager.getInstance().showConfirm(getActivity(), "你真的要删除选中的社保信息么？", "取消", "确认", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogManager.getInstance().dismissConfirm();
                                    requestBatchDelete();   //请求服务接口，批量删除
                                }
                            });
                        } else {
                            ToastUtil.showToast(getActivity(), "请至少选中一条需要删除的信息！");
                        }
                    } else {
                        if (customMessages.size() > 0) {
                            // Entering edit mode shows the checkboxes, turns off direct item
                            // clicks and disables pull-to-refresh, so a refresh cannot replace the
                            // list while rows are being picked.
                            customAdapter.setDirectClick(false);
                            customAdapter.setAllVisible(View.VISIBLE);
                            tvAllDelete.setText("删除选中消息");
                            refreshLayout.setEnableRefresh(false);
                        } else {
                            ToastUtil.showToast(getActivity(), "当前列表没有可以删除的数据！");
                        }
                    }
                } else {
                    // The system tab is never editable.
                    ToastUtil.showToast(getActivity(), "系统消息无法编辑删除！");
                }
                break;
            case R.id.tv_all_read:  //全部已读
                if (currentTabId == rbTitleLeft.getId()) {
                    // Mark-all-read is blocked while rows are being picked. The list returned for
                    // the cache key replaces the shown one.
                    if (!tvAllDelete.getText().toString().contains("删除选中消息")) {
                        // The personal key is the prefix plus the stored id card number, so each
                        // user has a separate stored list; the system list uses the fixed key
                        // messageList.
                        String cacheKey = "messageCustomList" + PrefsUtil.getString(getActivity(), "idCardNo", "");
                        customMessages.clear();
                        customMessages.addAll(AppSettingsHelper.markAllTreatRead(getActivity(), cacheKey, 1));
                        customAdapter.setFooterPosition(customMessages.size());
                        customAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getActivity(), "请先完成删除操作！");
                    }
                } else {
                    systemMessages.clear();
                    systemMessages.addAll(AppSettingsHelper.markAllTreatRead(getActivity(), "messageList", 0));
                    systemAdapter.setFooterPosition(systemMessages.size());
                    systemAdapter.notifyDataSetChanged();
                }
                ((MainActivity) getActivity()).showMessageTip(hasUnreadMessages());
                break;
        }
    }

    /**
     * 消息列表点击事件
     */
    private MessageAdapter.OnItemClickListener systemItemClickListener = new MessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(MessageViewHolder holder, int position) {
            // Positions at or past the list size, such as a footer row, are ignored.
            if(position<systemMessages.size()) {
                Logger.log("position=====" + position);
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("messageDetail", systemMessages.get(position));
                startActivity(intent);

                if (!systemMessages.get(position).isReadMessage()) {  //还未读
                    // Posted before the item is marked read. Clicks run on the main thread, so the
                    // handler runs afterwards and already sees the item as read when it recomputes
                    // the badge.
                    uiHandler.sendEmptyMessage(MSG_UNREAD_CHANGED);
                    systemMessages.get(position).setReadMessage(true);
                }
                systemAdapter.bindReadState(systemMessages.get(position), holder);
                // Saves read state by position under the same key that markAllTreatRead uses for
                // this tab.
                AppSettingsHelper.markTreatRead(getActivity(), "messageList", position, 0);
            }
        }
    };

    private MessageAdapter.OnItemClickListener customItemClickListener = new MessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(MessageViewHolder holder, int position) {
            //闭合删除窗口
            rcvMessageList.closeMenu();
            if(position<customMessages.size()) {
                Logger.log("position=====" + position);
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // The detail screen gets a copy titled 社保信息; the list item keeps its own title.
                TreatInfoBean detail = new Gson().fromJson(new Gson().toJson(customMessages.get(position)), TreatInfoBean.class);
                detail.setTitle("社保信息");
                intent.putExtra("messageDetail", detail);
                startActivity(intent);

                if (!customMessages.get(position).isReadMessage()) {  //还未读
                    uiHandler.sendEmptyMessage(MSG_UNREAD_CHANGED);
                    customMessages.get(position).setReadMessage(true);
                }
                customAdapter.bindReadState(customMessages.get(position), holder);
                String cacheKey = "messageCustomList" + PrefsUtil.getString(getActivity(), "idCardNo", "");
                // Same by-position save as the system list, under this user's personal key.
                AppSettingsHelper.markTreatRead(getActivity(), cacheKey, position, 1);
            }
        }
    };

    private MessageAdapter.OnItemDeleteListener customItemDeleteListener = new MessageAdapter.OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            Logger.log("删除位置" + position);
            rcvMessageList.closeMenu();
            if(position<customMessages.size()) {
                // The swipe-delete action goes through requestDelete. Its 1023 success later removes
                // the row in deleteMessage.
                requestDelete(position);
            }
        }
    };

    /**
     * 检查是否还存在未读消息
     */
    private boolean hasUnreadMessages() {
        // Scans the system list first and skips the personal list once an unread item is found.
        // Two empty lists give false.
        boolean hasUnreadSystem = false;
        boolean hasUnreadCustom = false;
        for (int i = 0; i < systemMessages.size(); i++) {
            if (!systemMessages.get(i).isReadMessage()) {
                hasUnreadSystem = true;
                break;
            }
        }
        if (!hasUnreadSystem) {
            for (int i = 0; i < customMessages.size(); i++) {
                if (!customMessages.get(i).isReadMessage()) {
                    hasUnreadCustom = true;
                    break;
                }
            }
        }
        return hasUnreadSystem || hasUnreadCustom;
    }


    /**
     * 请求服务端删除指定位置的消息
     */
    private void requestDelete(int position) {
        if (messagePresenter != null) {
            // Nothing is removed locally here. The row goes only when the 1023 success arrives,
            // via deleteMessage.
            pendingDeletePosition = position; // 保存当前要删除的索引
            RequestInfoBean request = new RequestInfoBean();
            request.setId(customMessages.get(position).getId());
            // Asks for a status change to "1" for one message id, and not an immediate local
            // removal.
            request.setStatus("1");
            messagePresenter.updateMessageStatus(request);
        }
    }

    /**
     * 删除本地缓存中的单条消息，并刷新荧幕显示
     */
    private void deleteMessage(int position) {
        // Out-of-range positions, including the initial -1, are ignored.
        if (position >= 0 && position < customMessages.size()) {
            customMessages.remove(position);
            customAdapter.setFooterPosition(customMessages.size());
            customAdapter.notifyDataSetChanged();
            //同步更新本地缓存
            String cacheKey = "messageCustomList" + PrefsUtil.getString(getActivity(), "idCardNo", "");
            // Removes the same index from storage, so the stored list and the shown list must be
            // in the same order.
            AppSettingsHelper.removeTreat(getActivity(), cacheKey, position, 1);
        }
    }

    /**
     * 删除选中的列表数据
     */
    private void removeSelectedFromList() {
        // Walks the checked positions from last to first. When they are in ascending order, each
        // removal leaves the positions still to be removed unshifted.
        for (int x=customAdapter.getCheckedPositions().size()-1;x>=0;x--){
            int position=customAdapter.getCheckedPositions().get(x);
            customMessages.remove(position);
        }
        customAdapter.setFooterPosition(customMessages.size());
        customAdapter.notifyDataSetChanged();
        //同步更新本地缓存
        String cacheKey = "messageCustomList" + PrefsUtil.getString(getActivity(), "idCardNo", "");
        // Overwrites the stored list with what remains, unlike deleteMessage, which removes one
        // index.
        AppSettingsHelper.saveTreatList(getActivity(),cacheKey,customMessages,1);
    }


    /**
     * 批量删除
     */
    private void requestBatchDelete() {
        if (messagePresenter == null || customAdapter == null) return;
        RequestInfoBean requestInfoBean=new RequestInfoBean();
        // Sends the ids of all checked rows in one request; its reply is handled as 1029.
        requestInfoBean.setAppIdList(customAdapter.getCheckedIds());
        messagePresenter.batchDeleteMessages(requestInfoBean);
    }

}
