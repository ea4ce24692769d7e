/*
 * Holds one shared instance that creates and tracks the app's single-button, two-button and
 * loading dialogs. Each show call puts a new dialog into the field for its kind, and the dismiss
 * and hide calls act only on the dialog currently in that field. When a caller passes no listener,
 * the default handler cancels the dialog through that field, read at click time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import pritator.aks.identity.R;

/**
 * 弹窗管理者  统一管理 项目中所有的 对话框显示和删除动作
 */

public class DialogManager {

    private static DialogManager instance = null;

    public static DialogManager getInstance(){
        if (instance == null){
            synchronized (DialogManager.class){
                if (instance == null){
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each field holds the last dialog of its kind that was shown. An earlier dialog that was not
     * closed first stays on screen, no longer tracked.
     */
    private DoubleBtnDialog confirmDialog;
    private SingleButtonDialog singleDialog;
    private LoadingDialog loadingDialog;


    /**
     * A null message shows as empty text and a null confirm text shows "确认". showIcon is
     * passed to setShowIcon.
     */
    public void showSingleSuccess(Context context, String tipMsg, String confirmText,
                                  View.OnClickListener confirmListener, boolean showIcon){

        singleDialog = null;
        singleDialog = new SingleButtonDialog.Builder(context)
                .setContent(tipMsg == null ? "" : tipMsg)
                .setConfirmText(confirmText == null ? "确认" : confirmText)
                .setConfirmListener(confirmListener == null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        singleDialog.cancel();
                    }
                } :confirmListener)
                .setShowIcon(showIcon).setIconRes(R.drawable.ic_loss_succeed).create();
        singleDialog.show();

        Logger.log("mSingleDialog.show()");
    }


    /**
     * Works like showSingleSuccess but uses the failure icon. handleLoginExpired in
     * AppSettingsHelper passes its own listener here.
     */
    public void showSingleFail(Context context, String tipMsg, String confirmText,
                                  View.OnClickListener confirmListener, boolean showIcon){
        singleDialog = null;
        singleDialog = new SingleButtonDialog.Builder(context)
                .setContent(tipMsg == null ? "" : tipMsg)
                .setConfirmText(confirmText == null ? "确认" : confirmText)
                .setConfirmListener(confirmListener == null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        singleDialog.cancel();
                    }
                } :confirmListener)
                .setShowIcon(showIcon).setIconRes(R.drawable.ic_loss_fail).create();
        singleDialog.show();

        Logger.log("mSingleDialog.show()");
    }

    /**
     * Cancels the last single-button dialog; does nothing if none was ever shown.
     */
    public void dismissSingle(){
        if (singleDialog != null){
            singleDialog.cancel();
        }
    }



    /**
     * Null button texts become "取消" and "确定", and a null listener cancels the dialog. tipMsg is
     * passed on unchanged, including null. The icon is always off.
     */
    public void showConfirm(Context context, String tipMsg, String cancelText, String confirmText,
                            View.OnClickListener cancelListener, View.OnClickListener confirmListener){
        confirmDialog = null;
        confirmDialog = new DoubleBtnDialog.Builder(context)
                .setContent(tipMsg)
                .setLeftButton(cancelText == null ? "取消" : cancelText, cancelListener == null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.cancel();
                    }
                } :cancelListener)
                .setRightButton(confirmText == null ? "确定" : confirmText, confirmListener==null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.cancel();
                    }
                } : confirmListener)
                .setShowIcon(false).create();
        confirmDialog.show();
    }


    public void dismissConfirm(){
        if (confirmDialog != null){
            confirmDialog.cancel();
        }
    }


    /**
     * With a null activity no dialog is made and the field stays null, so later updateLoading and
     * hideLoading calls do nothing.
     */
    public void showLoading(Activity activity, Object tips){
        loadingDialog = null;
        if (activity != null) {
            loadingDialog = new LoadingDialog(activity, tips);
            loadingDialog.postShow();
        }
        Logger.log("显示showLoading");
    }


    public void updateLoading(String tips){
        if (loadingDialog != null){
            loadingDialog.setTips(tips);
        }

    }

    /**
     * Dismisses the loading dialog only while it is showing. The field is kept, so a second call
     * finds the dialog not showing and does nothing.
     */
    public void hideLoading(){
        Logger.log("hideLoading=====================");
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


}
