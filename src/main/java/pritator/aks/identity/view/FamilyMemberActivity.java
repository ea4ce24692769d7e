/*
 * Shows the family members tied to the id card number and name stored in prefs, and keeps that
 * list in step with the server through IdentityPresenter. initData connects the RecyclerView to an
 * adapter over members, reads the prefs and sends the first query. Every later query also goes
 * through loadFamilyMembers, set off by a delete success or by an add or certification event. A
 * swipe delete records the row's position in pendingDeletePosition before the request is sent, so
 * the success handler knows which row to drop and the error handlers can reset it. A camera result
 * for request 2013 is turned into JPEG bytes and handed to IdCardScanner for recognition.
 */
package pritator.aks.identity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cloudwalk.libproject.OcrCameraActivity;
import cn.cloudwalk.libproject.util.ImgUtil;

import com.pritator.baseutillibrary.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.FamilyMemberAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.FamilyMemberBean;
import pritator.aks.identity.model.RequestInfoBean;

import unnamed.DialogManager;
import unnamed.IdCardScanner;
import unnamed.IdentityPresenter;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.RefreshHelper;
import unnamed.ToastUtil;
import unnamed.ValueUtil;
import unnamed.VerifyView;

/**
 * Lists the family members linked to the id card number stored in prefs. Members are added through
 * IdCardScanner and removed with a swipe delete. Presenter results arrive in onSuccess,
 * onError and onFailure, told apart by flag.
 */
public class FamilyMemberActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_add_member)
    TextView tvAddMember;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_head_name)
    TextView tvHeadName;
    @BindView(R.id.tv_head_hint)
    TextView tvHeadHint;
    @BindView(R.id.cl_head_layout)
    ConstraintLayout clHeadLayout;
    @BindView(R.id.rcv_list)
    SlideRecyclerView rcvList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Created and attached in initData, detached in onDestroy. loadFamilyMembers and deleteMember
     * do nothing while it is null.
     */
    private IdentityPresenter presenter;

    private LinearLayoutManager layoutManager = null;
    private FamilyMemberAdapter adapter = null;
    /**
     * This is the same list instance the adapter was given. It is always changed in place and
     * followed by adapter.notifyDataSetChanged, never replaced.
     */
    private List<FamilyMemberBean> members = new ArrayList<>();

    /**
     * Last count shown in the header hint; it is 0 when the query returned no members.
     */
    private int memberCount = 0;
    /**
     * Both are read from prefs once in initData, and idCardNo is reused for every reload.
     */
    private String idCardNo;
    private String headName;

    /**
     * Index of the row whose delete request is in flight, or -1 when there is none.
     */
    private int pendingDeletePosition = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_family_member;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

        // Fixed size lets RecyclerView skip measuring itself again when items change.
        rcvList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(layoutManager);

        adapter = new FamilyMemberAdapter(this, members, rcvList);
        rcvList.setAdapter(adapter);

        idCardNo = PrefsUtil.getString(this, "idCardNo", "");
        headName = PrefsUtil.getString(this, "name", "");

        tvHeadName.setText(ValueUtil.chooseString(headName,"",null) );

        loadFamilyMembers(idCardNo);

        adapter.setOnDeleteListener(deleteListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_back, R.id.tv_add_member, R.id.iv_head, R.id.tv_head_name, R.id.tv_head_hint, R.id.cl_head_layout, R.id.rcv_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_member:
                // Adding a member runs through IdCardScanner. This screen reloads only when an add
                // event arrives in onMessageEvent.
                IdCardScanner.getInstance().showAddMemberDialog(this, 2011);
                break;
            // The header and list clicks are bound but do nothing.
            case R.id.iv_head:
                break;
            case R.id.tv_head_name:
                break;
            case R.id.tv_head_hint:
                break;
            case R.id.cl_head_layout:
                break;
            case R.id.rcv_list:
                break;
        }
    }

    @Override
    public void showLoading(int flag) {

        // The flag is ignored, so every request shows the same loading text.
        DialogManager.getInstance().showLoading( this,getString(R.string.tip_load) );

    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object result, int maxNumber, int flag) {

        // 1019: family member query
        if( flag == 1019 ) {

            // Assumes the presenter passes a List of FamilyMemberBean for this flag; any other
            // type would throw ClassCastException here.
            List<FamilyMemberBean> list = (List<FamilyMemberBean>) result;

            // Cleared first, so a null or empty result leaves an empty list rather than stale
            // rows.
            members.clear();

            if (list != null && list.size() > 0) {
                members.addAll(list);
                adapter.notifyDataSetChanged();
                memberCount = members.size();
                // Example: three members fill the hint with 3. The empty branch fills it with 0
                // and also shows a toast.
                tvHeadHint.setText(String.format(getString(R.string.label_family_member_num), memberCount));
            } else {
                adapter.notifyDataSetChanged();
                memberCount = 0;
                tvHeadHint.setText(String.format(getString(R.string.label_family_member_num), memberCount));
                ToastUtil.showToast(this,"暂无家庭成员信息");
            }

            // Chooses between showing the list or tvEmpty, based on members after either branch
            // has updated it.
            RefreshHelper.getInstance().toggleEmptyState(rcvList,tvEmpty,members);

        // 1025: family member removed
        } else if( flag == 1025 ) {
            ToastUtil.showToast(this, result.toString());
            // The bounds check covers a reload that shrank the list between the swipe and this
            // reply. The row is dropped at once so the user sees it go, then the full list is
            // fetched again.
            if( pendingDeletePosition != -1 && pendingDeletePosition < members.size() ) {
                members.remove(pendingDeletePosition);
                adapter.notifyDataSetChanged();
            }
            loadFamilyMembers(idCardNo);
        }
    }

    @Override
    public void onError(String message, int flag) {
        if( flag == 1019 ) {
            // For the list query the empty view is refreshed from whatever members still holds;
            // other flags only show a toast.
            ToastUtil.showToast(this, ""+ message);
            RefreshHelper.getInstance().toggleEmptyState(rcvList,tvEmpty,members);
        } else {
            ToastUtil.showToast(this, message);
        }

        // Any error clears the pending delete, so a later success cannot remove a row by a stale
        // index.
        pendingDeletePosition = -1;
    }

    @Override
    public void onFailure(String message, int flag) {
        pendingDeletePosition = -1;
        if( flag == 1019 ) {
            ToastUtil.showToast(this, ""+ message);
            RefreshHelper.getInstance().toggleEmptyState(rcvList,tvEmpty,members);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initData; the null check covers a destroy that happens before
        // initData ran.
        if( presenter != null ) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    /**
     * 请求家庭信息
     * @param idCardNo
     */
    private void loadFamilyMembers( String idCardNo ) {
        if( presenter != null ) {
            RequestInfoBean bean = new RequestInfoBean();
            // Only the holder's id card number is set on the request.
            bean.setSfzh( idCardNo );
            presenter.queryFamilyMembers( bean );
        }
    }

    @Override
    public void onMessageEvent(EventMessageBean event) {
        // Only these two messages trigger a reload, but every event, matched or not, still goes to
        // super.
        if( event.getMessage().equals("eventAddFamilyMember") ||  event.getMessage().equals("eventCertPersonSuccess") ) {
            loadFamilyMembers(idCardNo);
        }

        super.onMessageEvent(event);
    }

    private FamilyMemberAdapter.OnDeleteListener deleteListener = new FamilyMemberAdapter.OnDeleteListener() {
        @Override
        public void onDelete(View view, int position) {
            Logger.log("删除位置" + position);
            // The swipe menu is closed before the request, so the row is back in place when the
            // list changes.
            rcvList.closeMenu();
            // Out-of-range positions are ignored and leave pendingDeletePosition untouched.
            if( position < members.size() ) {
                pendingDeletePosition = position;
                deleteMember(position);
            }
        }
    };

    /**
     * 删除家庭成员
     * @param position
     */
    private void deleteMember(int position) {
        if( presenter != null ) {
            RequestInfoBean bean = new RequestInfoBean();
            // Requires position to be in range, which onDelete checks. The request carries the
            // member's id and the master id card number stored on that member.
            bean.setId( members.get( position ).getId() );
            bean.setMasterSfzh( members.get( position ).getMasterSfzh() );
            presenter.deleteFamilyMember( bean );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled. For 2013, the bytes of the image file whose path is
        // under OcrCameraActivity.FILEPATH_KEY go to recognizeIdCard.
        if( resultCode == RESULT_OK ) {
            // Other request codes are ignored here, but every result still reaches super.
            switch (requestCode){
                case 2013:
                    byte[] bytePictureA = ImgUtil.bitmapToByte(ImgUtil.getBitmapByPath(data.getStringExtra(OcrCameraActivity.FILEPATH_KEY)), Bitmap.CompressFormat.JPEG, 90);
                    IdCardScanner.getInstance().recognizeIdCard(this,bytePictureA,2011);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
