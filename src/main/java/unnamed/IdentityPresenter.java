/*
 * Sends the app's backend requests for accounts, identity checks, attendance, family members and
 * messages, and reports each outcome to an attached VerifyView. Every public method follows one
 * path: some first check input and show a toast instead of sending; then showProgress is called
 * with a numeric request code, an Observable is built from ApiClient's service, and RetrofitClient
 * executes it with an ApiSubscriber. Its callbacks route the server bean through the login-expiry
 * helper and then to showSuccess, showFailure or showError under the same code. State shared
 * across calls lives outside this class: login stores the login id as the channel code in
 * BaseApplication, and every request other than register and login sends that channel code, so
 * those requests depend on a prior successful login. The view can be null at any callback, and
 * each show method checks for that.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.FamilyMemberBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseLoginBean;
import pritator.aks.identity.model.StudentSignItemBean;
import pritator.aks.identity.model.TeacherSignItemBean;
import pritator.aks.identity.model.TreatInfoBean;
import rx.Observable;

public class IdentityPresenter extends BasePresenter<VerifyView> {
    /**
     * Set once by the constructor and used for the ApiClient and RetrofitClient lookups, for
     * toasts during input checks, and as the first argument to the login-expiry helper in every
     * response handler.
     */
    private Context context = null;

    public IdentityPresenter(Context activity) {
        context = activity;
        // The returned client is not kept; only the effect of getInstance is used here, and every
        // request method fetches the instance again with the same context.
        ApiClient.getInstance(context);
    }

    /**
     * 请求出错或者得到空数据
     */
    private void showError(String msg, int type) {
        // view comes from BasePresenter; when it is null the callback is dropped entirely, so a
        // response that arrives with no view attached neither hides loading nor reports anything.
        if (view != null) {
            view.hideLoading();
            view.onError(msg, type);
        }
    }

    /**
     * 服务端返回失败信息
     */
    private void showFailure(String msg, int type) {
        // Used when the server answered but its bean was not ok, passing the server's own message;
        // showError is used instead for transport failures from onFailure and for the fixed
        // fallback messages in register and login.
        if (view != null) {
            view.hideLoading();
            view.onFailure(msg, type);
        }
    }

    /**
     * The view's onSuccess takes its arguments in a different order from this method: the
     * object, then maxNumber, then the request type. maxNumber is the page count from
     * ValueUtil.pageCount for the paged queries (1015, 1018, 1026, 1027), for the message query
     * (1021) the list that was asked for (0 system, 1 personal), and 0 for every other request.
     * Keep the two orders straight when adding parameters.
     */
    private void showSuccess(Object object, int type, int maxNumber) {
        if (view != null) {
            view.hideLoading();
            view.onSuccess(object, maxNumber, type);
        }
    }

    /**
     * 显示进度条
     */
    private void showProgress(int requestType) {
        // The request code lets one view tell which of several concurrent requests is loading; the
        // same code is later passed to the matching success, failure or error callback.
        if (view != null) {
            view.showLoading(requestType);
        }
    }

    /**
     * 注册
     */
    public void register(RequestInfoBean requestInfoBean) {
        // Register sends only the app code and no channel code, since the channel code is set by
        // login.
        showProgress(1000);
        Observable<BaseInfoBean<String>> observable = ApiClient.getInstance(context)
                .getApiService().registerAccount(requestInfoBean, BaseApplication.getAppCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                // The login-expiry check runs before any result handling. When it returns true,
                // none of the show methods run, so hideLoading is not called by this presenter
                // for that response. Every handler below follows the same pattern.
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    // Three outcomes are told apart here: an ok bean, a bean that is not ok
                    // (server message shown), and a null bean, which falls to the fixed error
                    // text.
                    if (resultBean != null && resultBean.isOk()) {
                        // On success the whole response bean is passed on, not just getData().
                        // checkCertAvailable does the same.
                        showSuccess(resultBean, 1000, 0);
                    } else if (resultBean != null && !resultBean.isOk()) {
                        showFailure(resultBean.getMessage(), 1000);
                    }else {
                        showError("注册失败！",1000);
                    }
                    // This log runs only when the expiry check returned false, after the view has
                    // already been told the result.
                    Log.d("zhangsan", "onSuccess" + response.toString());
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception.toString(), 1000);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });

    }

    /**
     * 登录
     */
    public void login(RequestInfoBean requestInfoBean){
        // Input checks run in order and each one toasts and returns before showProgress, so no
        // loading state is shown for rejected input; an empty account id is reported before the
        // password is looked at.
        if(requestInfoBean!=null&& TextUtils.isEmpty(requestInfoBean.getAccountId())){
            ToastUtil.showToast(context, R.string.hint_id_login);
            return;
        }
        if(requestInfoBean!=null&& TextUtils.isEmpty(requestInfoBean.getAccountPwd())){
            ToastUtil.showToast(context, R.string.hint_enter_pass);
            return;
        }
        // The bean passed in is changed in place, its password replaced by the encrypted value
        // before sending; a second login call with the same bean passes the already-encrypted
        // value to encrypt.
        requestInfoBean.setAccountPwd(PasswordEncryptor.encrypt(requestInfoBean.getAccountPwd()));
        showProgress(1001);
        Observable<BaseInfoBean<ResponseLoginBean>> observable = ApiClient.getInstance(context)
                .getApiService().accountLogin(requestInfoBean,BaseApplication.getAppCode());

        RetrofitClient.getInstance(context).execute(observable,
                new ApiSubscriber() {
                    @Override
                    protected void onSuccess(Object response) {
                        Log.d("zhangsan", "onSuccess" + response.toString());
                        BaseInfoBean resultBean = (BaseInfoBean) response;
                        if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                            if (resultBean != null && resultBean.isOk()) {
                                // The login id becomes the channel code that every later request
                                // except register reads back through
                                // BaseApplication.getChannelCode; the cast assumes getData holds a
                                // ResponseLoginBean, which matches the observable's declared type.
                                BaseApplication.setChannelCode(((ResponseLoginBean)resultBean.getData()).getLoginId());
                                showSuccess(resultBean, 1001, 0);
                            } else if (resultBean != null && (resultBean.isNoData()||"-300".equals(resultBean.getStatusCode()))) {
                                showFailure(resultBean.getMessage(), 1001);
                            } else {
                                showError("登录失败！", 1001);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String exception) {
                        Log.d("zhangsan", "onFailure: " + exception);
                        showError(exception.toString(), 1001);
                    }

                    @Override
                    protected void onFinish() {
                        Log.d("zhangsan", "onFinish: ");
                    }
                });
    }

    /**
     * 修改密码
     */
    public void changePassword(RequestInfoBean requestInfoBean){
        // Checks run in this order: password empty, confirmation empty, then the two differing;
        // for example "abc" and "abd" pass both emptiness checks and stop at the hint_pass_differ
        // toast.
        if(TextUtils.isEmpty(requestInfoBean.getAccountPwd())){
            ToastUtil.showToast(context, R.string.hint_enter_pass);
            return;
        }
        if(TextUtils.isEmpty(requestInfoBean.getReAccountPwd())){
            ToastUtil.showToast(context, R.string.hint_confirm_pass);
            return;
        }
        // getReAccountPwd is known to be non-empty here because of the check above, so equals is
        // called on a real string.
        if(!requestInfoBean.getReAccountPwd().equals(requestInfoBean.getAccountPwd())){
            ToastUtil.showToast(context, R.string.hint_pass_differ);
            return;
        }
        showProgress(1003);
        Observable<BaseInfoBean<String>> observable = ApiClient.getInstance(context)
                .getApiService().resetAccountPwd(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                Log.d("zhangsan", "onSuccess" + response.toString());
                // Any exception thrown while handling the response is only printed. In that case
                // the view gets no callback and its progress is not hidden by this presenter. Of
                // the handlers below, only checkCertAvailable, comparePhoto and insertVerify
                // use the same guard.
                try {
                    BaseInfoBean resultBean = (BaseInfoBean) response;
                    if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                        if (resultBean != null && resultBean.isOk()) {
                            // The data payload alone is passed on, not the whole bean as in
                            // register; a null bean matches neither branch below, so no view
                            // callback is made.
                            showSuccess(resultBean.getData(), 1003, 0);
                        } else if (resultBean != null && !resultBean.isOk()) {
                            showFailure(resultBean.getMessage(), 1003);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception.toString(), 1003);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });

    }

    /**
     * 上传图片
     */
    public void uploadPicture(RequestInfoBean requestInfoBean){
        // No input is checked before sending; the bean goes to the server as given.
        showProgress(1004);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().uploadPicture(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                Log.d("zhangsan", "onSuccess" + response.toString());
                try {
                    BaseInfoBean resultBean = (BaseInfoBean) response;
                    if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                        // There is no null check on the bean here; if isOk throws, the exception
                        // lands in the catch below and is only printed.
                        if (resultBean.isOk()) {
                            showSuccess(resultBean.getData(), 1004, 0);
                        } else {
                            showFailure(resultBean.getMessage(), 1004);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception.toString(), 1004);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });

    }

    /**
     * 参保验证
     */
    public void queryTreatByIdCard(RequestInfoBean requestInfoBean){
        // An empty ID number is reported with a toast before the format check runs, and neither
        // path shows progress.
        if(TextUtils.isEmpty(requestInfoBean.getSfzh())){
            ToastUtil.showToast(context, R.string.hint_id_card);
            return;
        }
        // 校验通过时返回原身份证号，否则返回错误提示
        String errorInfo=IdCardUtils.validate(requestInfoBean.getSfzh());
        // String equality is compared, not identity; when validate returns anything other than the
        // same text, that returned text is shown as the toast message.
        if(!errorInfo.equals(requestInfoBean.getSfzh())){
            ToastUtil.showToast(context,errorInfo);
            return;
        }
        showProgress(1006);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().isInsured(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1006, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1006);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                // exception is already a String, so passing it directly here gives the view the
                // same text as the handlers that call exception.toString().
                showError(exception, 1006);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 是否已验证
     */
    public void checkCertAvailable(RequestInfoBean requestInfoBean){
        showProgress(1007);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().isVerification(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                Log.d("zhangsan", "onSuccess" + response.toString());
                try {
                    BaseInfoBean resultBean = (BaseInfoBean) response;
                    if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                        if (resultBean.isOk()) {
                            Log.d("zhangsan", "resultBean"+resultBean.getMessage());
                            // Unlike comparePhoto and insertVerify, this passes the full
                            // response bean to the view instead of getData().
                            showSuccess(resultBean, 1007, 0);
                        } else {
                            Log.d("zhangsan", "isNoData" + resultBean.getMessage());
                            showFailure(resultBean.getMessage(), 1007);
                        }
                    }
                }catch (Exception e){
                    // Besides printing the stack trace, the exception is also passed to
                    // Logger.logException here.
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception, 1007);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });

    }

    /**
     * 照片比对
     */
    public void comparePhoto(RequestInfoBean requestInfoBean){
        showProgress(1008);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().comparePhoto(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                Log.d("zhangsan", "onSuccess" + response.toString());
                try {
                    BaseInfoBean resultBean = (BaseInfoBean) response;
                    if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                        if (resultBean.isOk()) {
                            Log.d("zhangsan", "resultBean"+resultBean.getMessage());
                            // Unlike checkCertAvailable, the view gets the data payload rather
                            // than the whole bean.
                            showSuccess(resultBean.getData(), 1008, 0);
                        } else {
                            Log.d("zhangsan", "isNoData" + resultBean.getMessage());
                            showFailure(resultBean.getMessage(), 1008);
                        }
                    }
                }catch (Exception e){
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception.toString(), 1008);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });
    }

    /**
     * 插入验证结果
     */
    public void insertVerify(RequestInfoBean requestInfoBean){
        // Request 1009 reports a verification result to the server; its handler is guarded by the
        // same try block as comparePhoto.
        showProgress(1009);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().insertVerifyResult(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                Log.d("zhangsan", "onSuccess" + response.toString());
                try {
                    BaseInfoBean resultBean = (BaseInfoBean) response;
                    if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                        if (resultBean != null && resultBean.isOk()) {
                            Log.d("zhangsan", "resultBean"+resultBean.getMessage());
                            showSuccess(resultBean.getData(), 1009, 0);
                        } else {
                            Log.d("zhangsan", "isNoData" + resultBean.getMessage());
                            showFailure(resultBean.getMessage(), 1009);
                        }
                    }
                }catch (Exception e){
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(String exception) {
                Log.d("zhangsan", "onFailure: " + exception);
                showError(exception, 1009);
            }

            @Override
            protected void onFinish() {
                Log.d("zhangsan", "onFinish: ");
            }
        });
    }

    /**
     * 人脸验证
     */
    public void verifyPicture(RequestInfoBean requestInfoBean){
        // Face verification under code 1010; this handler has no try block and no null check on
        // the bean.
        showProgress(1010);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().faceVerification(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1010, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1010);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1010);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 上传人脸验活结果
     */
    public void saveFaceDetection(RequestInfoBean requestInfoBean){
        // The live-detection result is sent under code 1012 with the same ok or failure routing as
        // verifyPicture.
        showProgress(1012);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().uploadLiveDetectResult(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1012, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1012);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1012);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 保存验证结果
     */
    public void saveVerify(RequestInfoBean requestInfoBean){
        // Saving the verification result uses code 1013 and the same single ok-or-failure branch.
        showProgress(1013);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().saveVerifyResult(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1013, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1013);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1013);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 获取学生签到信息
     */
    public void queryStudentSignList(RequestInfoBean requestInfoBean){
        showProgress(1015);
        Observable<BaseInfoBean<BaseListInfoBean<StudentSignItemBean>>> observable = ApiClient.getInstance(context)
                .getApiService().queryStudentList(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    // A null bean skips both branches, so the view receives no callback for this
                    // response.
                    if(resultBean!=null) {
                        // The page count is computed only on success, as in getTreatPersonInfo and
                        // 1026 and 1027, so a failure with no list data still reaches showFailure.
                        if (resultBean.isOk()) {
                            // pageCount receives the page size first and the total count second;
                            // the result becomes maxNumber, which the view receives as its second
                            // argument, and the casts assume getData holds a BaseListInfoBean as
                            // the observable's type declares.
                            int maxNumber = ValueUtil.pageCount(((BaseListInfoBean<StudentSignItemBean>) resultBean.getData()).getPagesize(),
                                    ((BaseListInfoBean<StudentSignItemBean>) resultBean.getData()).getCount());
                            Logger.debug("maxPage===" +maxNumber);
                            showSuccess(resultBean.getData(), 1015, maxNumber);
                        } else {
                            showFailure(resultBean.getMessage(), 1015);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1015);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 学生签到
     */
    public void studentAttendance(RequestInfoBean requestInfoBean){
        // Student check-in under code 1016, sent with no input checks.
        showProgress(1016);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().attendance(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1016, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1016);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1016);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 分页查询待遇记录
     */
    public void getTreatPersonInfo(RequestInfoBean requestInfoBean){
        showProgress(1018);
        Observable<BaseInfoBean<BaseListInfoBean<TreatInfoBean>>> observable = ApiClient.getInstance(context)
                .getApiService().getTreatPersonInfo(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                // The raw response is logged before the expiry check, unlike the other paged
                // queries.
                Logger.info("zhangsano=========="+response.toString());
                BaseInfoBean resultBean = (BaseInfoBean) response;
                Logger.info("zhangsano=========="+resultBean.getMessage()+"bean==="+resultBean.getStatusCode());
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    // This paged query has no null check on the bean before isOk, unlike 1015,
                    // 1026 and 1027.
                    if (resultBean.isOk()) {
                        int maxNumber = ValueUtil.pageCount(((BaseListInfoBean<TreatInfoBean>) resultBean.getData()).getPagesize(),
                                ((BaseListInfoBean<TreatInfoBean>) resultBean.getData()).getCount());
                        Logger.debug("maxPage===" +maxNumber);
                        showSuccess(resultBean.getData(), 1018, maxNumber);
                    } else {
                        showFailure(resultBean.getMessage(), 1018);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                Logger.info("zhangsane=========="+exception.toString());
                showError(exception, 1018);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 获取亲属列表
     */
    public void queryFamilyMembers(RequestInfoBean requestInfoBean){
        // The success payload here is a plain list of FamilyMemberBean, not a paged wrapper, so
        // maxNumber stays 0.
        showProgress(1019);
        Observable<BaseInfoBean<List<FamilyMemberBean>>> observable = ApiClient.getInstance(context)
                .getApiService().getMyFamilyMember(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1019, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1019);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1019);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 添加亲属,主要验证数据完整性
     */
    public void addFamilyMember(RequestInfoBean requestInfoBean){
        // Checks run as name, ID number present, ID number format, then relationship; the first
        // one that fails shows its toast and stops before any progress or request.
        if(TextUtils.isEmpty(requestInfoBean.getName())){
            ToastUtil.showToast(context, R.string.hint_true_name);
            return;
        }
        if(TextUtils.isEmpty(requestInfoBean.getSfzh())){
            ToastUtil.showToast(context, R.string.hint_id_card);
            return;
        }
        // The same validate contract as in queryTreatByIdCard applies: matching text means the
        // number passed.
        String errorInfo=IdCardUtils.validate(requestInfoBean.getSfzh());
        if(!errorInfo.equals(requestInfoBean.getSfzh())){
            ToastUtil.showToast(context,errorInfo);
            return;
        }
        if(TextUtils.isEmpty(requestInfoBean.getRelationship())){
            ToastUtil.showToast(context, R.string.hint_choose_family_relations);
            return;
        }
        showProgress(1020);
        Observable<BaseInfoBean<String>> observable = ApiClient.getInstance(context)
                .getApiService().addFamilyMember(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        // On success this passes the server's message string to the view instead
                        // of data. deleteFamilyMember does the same.
                        showSuccess(resultBean.getMessage(), 1020, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1020);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1020);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 查询消息
     */
    public void queryMessages(RequestInfoBean requestInfoBean){
        showProgress(1021);
        Observable<BaseInfoBean<List<TreatInfoBean>>> observable = ApiClient.getInstance(context)
                .getApiService().queryMessage(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        // requestInfoBean is read when the response arrives, not when the request
                        // is sent, so maxNumber reflects the bean's ID number at that moment; an
                        // empty ID gives 0 and any non-empty ID gives 1.
                        showSuccess(resultBean.getData(), 1021, TextUtils.isEmpty(requestInfoBean.getSfzh()) ? 0 : 1);
                    } else {
                        showFailure(resultBean.getMessage(), 1021);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1021);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 查询社保卡号
     */
    public void checkSbkh(RequestInfoBean requestInfoBean){
        // Social security card number lookup under code 1022; the data payload is passed on
        // unchanged.
        showProgress(1022);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().checkSbkh(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1022, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1022);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1022);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 更新消息
     */
    public void updateMessageStatus(RequestInfoBean requestInfoBean){
        // Message status update under code 1023, with the payload passed through on success.
        showProgress(1023);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().updateMessage(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1023, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1023);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1023);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 更新抽选学生
     */
    public void updateRandomStudent(RequestInfoBean requestInfoBean){
        // Updates the randomly selected students under code 1024 without checking input first.
        showProgress(1024);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().updateRandomStudent(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1024, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1024);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1024);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 移除家庭成员
     */
    public void deleteFamilyMember(RequestInfoBean requestInfoBean){
        // Removal uses code 1025 and, like adding, reports the server message on success.
        showProgress(1025);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().delFamilyMember(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getMessage(), 1025, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1025);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception, 1025);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 教师获取签到列表
     */
    public void queryTeacherSignList(RequestInfoBean requestInfoBean){
        // This is the teacher-side sign list. It is paged like 1015 and 1027, and its page count
        // is computed on success only.
        showProgress(1026);
        Observable<BaseInfoBean<BaseListInfoBean<TeacherSignItemBean>>> observable = ApiClient.getInstance(context)
                .getApiService().queryTeacherList(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    // Same null guard as the student list, so a null bean produces no view
                    // callback.
                    if(resultBean!=null) {
                        if (resultBean.isOk()) {
                            // The casts here assume a list of TeacherSignItemBean, matching the
                            // observable declared above.
                            int maxNumber = ValueUtil.pageCount(((BaseListInfoBean<TeacherSignItemBean>) resultBean.getData()).getPagesize(),
                                    ((BaseListInfoBean<TeacherSignItemBean>) resultBean.getData()).getCount());
                            Logger.debug("maxPage===" +maxNumber);
                            showSuccess(resultBean.getData(), 1026, maxNumber);
                        } else {
                            showFailure(resultBean.getMessage(), 1026);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1026);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 查询抽选学生
     */
    public void queryRandomStudents(RequestInfoBean requestInfoBean){
        // This uses the same StudentSignItemBean list type as the student sign list; the view can
        // only tell the two apart by codes 1015 and 1027.
        showProgress(1027);
        Observable<BaseInfoBean<BaseListInfoBean<StudentSignItemBean>>> observable = ApiClient.getInstance(context)
                .getApiService().queryRandomStudent(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if(resultBean!=null) {
                        if (resultBean.isOk()) {
                            int maxNumber = ValueUtil.pageCount(((BaseListInfoBean<StudentSignItemBean>) resultBean.getData()).getPagesize(),
                                    ((BaseListInfoBean<StudentSignItemBean>) resultBean.getData()).getCount());
                            Logger.debug("maxPage===" +maxNumber);
                            showSuccess(resultBean.getData(), 1027, maxNumber);
                        } else {
                            showFailure(resultBean.getMessage(), 1027);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1027);
            }

            @Override
            protected void onFinish() {
            }
        });

    }

    /**
     * 教师签到
     */
    public void teacherAttendance(RequestInfoBean requestInfoBean){
        // Teacher check-in under code 1028, the teacher-side counterpart of studentAttendance.
        showProgress(1028);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().teacherAttendance(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1028, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1028);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1028);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 批量删除消息
     */
    public void batchDeleteMessages(RequestInfoBean requestInfoBean){
        // Batch message deletion under code 1029; the outcome is routed by isOk like the other
        // single-result requests.
        showProgress(1029);
        Observable<BaseInfoBean<TreatInfoBean>> observable = ApiClient.getInstance(context)
                .getApiService().deleteMessages(requestInfoBean,BaseApplication.getAppCode(),BaseApplication.getChannelCode());

        RetrofitClient.getInstance(context).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (!AppSettingsHelper.getInstance().handleLoginExpired(context, resultBean)) {
                    if (resultBean.isOk()) {
                        showSuccess(resultBean.getData(), 1029, 0);
                    } else {
                        showFailure(resultBean.getMessage(), 1029);
                    }
                }
            }

            @Override
            protected void onFailure(String exception) {
                showError(exception.toString(), 1029);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
