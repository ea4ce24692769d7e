/*
 * Keeps the app's local state in SharedPreferences. The logged-in user's profile and the
 * registration input go through PrefsUtil, and three JSON lists are stored with Gson in their own
 * preference files: notification messages, saved login accounts and the cloud liveness
 * configuration. Message lists are read back sorted by pin value and time. Every helper that
 * changes a message list reads it through getTreatList, edits it and writes it back through
 * saveTreatList, so each write replaces the whole stored list. It also handles server replies that
 * demand a new login by showing a failure dialog through DialogManager and restarting navigation,
 * checks the morning and afternoon attendance windows against the device clock, and runs the
 * update check with a download prompt.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.PopWinBaseBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseLoginBean;
import pritator.aks.identity.model.TreatInfoBean;
import pritator.aks.identity.view.LoginInActivity;

/**
 * 应用偏好设置类
 */
public class AppSettingsHelper {

    /**
     * Names of the preference files for the message list (type 0), the custom message list (any
     * other type), the account history and the cloud configuration. Each save clears its whole
     * file first, so a file holds only the key written last.
     */
    private static final String TYPE_MESSAGE_SAVE_LIST = "pritator.aks.identity.list";
    private static final String TYPE_MESSAGE_CUSTOM_SAVE_LIST = "pritator.aks.identity.list.custom";
    private static final String TYPE_ACCOUNT_SAVE_LIST = "pritator.aks.identity.list.account";
    private static final String TYPE_CLOUD_CONFIG_SAVE_LIST = "pritator.aks.identity.list.cloud.config";

    private static AppSettingsHelper instance = null;

    /**
     * Creates the instance on the first call and shares it afterwards. The second null check
     * inside the lock keeps two threads that both passed the first check from creating two
     * instances.
     */
    public static AppSettingsHelper getInstance() {
        if (instance == null){
            synchronized (AppSettingsHelper.class){
                if (instance == null){
                    instance = new AppSettingsHelper();
                }
            }
        }
        return instance;
    }

    /** 登录成功后 用户信息保存到偏好设置  */
    public void saveLoginInfo(Context context, BaseInfoBean<ResponseLoginBean> loginInfo) {
        // Copies each profile field of the login reply into PrefsUtil under its own key, so
        // loginInfo and its data must be non-null. Later code reads these keys back; for example,
        // mergeMessageList builds its custom message key from idCardNo.
        PrefsUtil.putString(context, "usreid", loginInfo.getData().getAccountId());
        PrefsUtil.putString(context, "name", loginInfo.getData().getAccountName());
        PrefsUtil.putString(context, "phoneno", loginInfo.getData().getPhone());
        PrefsUtil.putString(context, "idCardNo", loginInfo.getData().getSfzh());
        PrefsUtil.putString(context, "sex", loginInfo.getData().getSex());
        PrefsUtil.putString(context, "nation", loginInfo.getData().getNation());
        PrefsUtil.putString(context, "socialCardNo", loginInfo.getData().getSbkh());
        PrefsUtil.putString(context, "RoleCode", loginInfo.getData().getRoleCode());
        PrefsUtil.putString(context, "status", loginInfo.getData().getStatus());
        PrefsUtil.putString(context, "insurance", loginInfo.getData().getInsurance());
        PrefsUtil.putString(context, "village", loginInfo.getData().getVillage());
        PrefsUtil.putString(context, "county", loginInfo.getData().getCounty());
        PrefsUtil.putString(context, "town", loginInfo.getData().getTown());
        PrefsUtil.putString(context, "trainNum", loginInfo.getData().getTrainNum());
    }



    /** 把注册时输入的内容保存到偏好设置  */
    public void saveRegisterInfo(Context context, RequestInfoBean registInfo) {
        // Stores the registration form values under keys separate from the login profile, so
        // saving one never overwrites the other.
        PrefsUtil.putString(context, "registerName", registInfo.getAccountName());
        PrefsUtil.putString(context, "registerIdCard", registInfo.getSfzh());
        PrefsUtil.putString(context, "registerSocialCard", registInfo.getSbkh());
        PrefsUtil.putString(context, "registerPhone", registInfo.getPhone());
    }


    /**
     * 登录过期处理器
     * @return 当前是否登录过期或其他需要重新登录情况
     */
    public boolean handleLoginExpired(final Context context, BaseInfoBean info) {
        // Returns true when the reply asks for a new login, so the caller can stop handling it. A
        // null reply, or one with neither flag set, returns false. The over-time flag is checked
        // first, so a reply that carries both flags takes the relaunch path.
        boolean result = false;
        if (info != null){
            if (info.isOverTime()){
                showExpiredDialog(context, info.getMessage(), true);
                result = true;
            }
            else if (info.isLoginOut()){
                showExpiredDialog(context, info.getMessage(), false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows the server message in a single-button failure dialog with its icon. The navigation
     * runs only when the user presses confirm, after the loading dialog and this dialog have both
     * been closed.
     */
    private void showExpiredDialog(final Context context, String msg, final boolean isOverTime){
        DialogManager.getInstance().showSingleFail(context, msg, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().hideLoading();
                DialogManager.getInstance().dismissSingle();

                Intent LaunchIntent;
                // Over time: the app's launch intent starts in a new, cleared task, so all
                // existing activities go away. The cast needs context to be an Activity.
                if (isOverTime){
                    //如果时间过期  回到首页
                    LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(((Activity)context).getPackageName());
                    // Relaunches the app's launch activity in a cleared task, so the old activities
                    // finish and the new MainActivity binds a new SignInService, which gets a new token.
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                else {
                    //如果被顶掉  回到登录页
                    LaunchIntent = new Intent(context, LoginInActivity.class);
                    // Logged out elsewhere: the login screen starts without clearing the task, and
                    // the delayed step below finishes the activities left behind.
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(LaunchIntent);
                // The Handler binds to the looper of the calling thread, which here is the thread
                // running the click. After 1000 ms, and only on the logged-out path,
                // BaseApplication.finishActivitiesExceptMain runs; the cleared-task path needs no
                // such step.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isOverTime){
                            BaseApplication.finishActivitiesExceptMain();
                        }
                    }
                }, 1000);
            }
        }, true);
    }


    /** 检查 上午下午考勤允许的签到时间限制 */
    public boolean checkAttendanceTime(Context context, String type){
        // Returns whether the device clock lies inside the allowed window for type, and shows a
        // toast when it does not. "attendanceAmLimit" selects 10:00 to 11:00, and any other value
        // selects 15:00 to 17:00. Both ends are inclusive.
        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cNow = Calendar.getInstance();
        // nowTime is taken before cNow is moved to the window edges. getTime returns a separate
        // Date, so the later set calls leave it unchanged.
        Date nowTime = cNow.getTime();
        Logger.log("nowTime==" + df.format(nowTime));
        if (type.equals("attendanceAmLimit")){
            //上午允许的签到时间是 10:00 - 11:00
            cNow.set(Calendar.HOUR_OF_DAY,11);
            // Only hour, minute and second are set, so each bound keeps today's date and the
            // current millisecond. Example: at 11:00:00.400 the end bound is also 11:00:00.400, so
            // the check passes; at 11:00:01 it fails.
            cNow.set(Calendar.MINUTE,00);
            cNow.set(Calendar.SECOND,00);
            Date amEndTime = cNow.getTime();

            cNow.set(Calendar.HOUR_OF_DAY,10);
            cNow.set(Calendar.MINUTE,00);
            cNow.set(Calendar.SECOND,00);
            Date amStartTime = cNow.getTime();
            Logger.log("amTime==" + df.format(amEndTime) + "amStartTime=" + df.format(amStartTime));

            if (nowTime.getTime() >= amStartTime.getTime() && nowTime.getTime() <= amEndTime.getTime()){
                result = true;
            }else {
                result = false;
                ToastUtil.showToast(context, R.string.hint_attendance_am_limit);
            }
        }else {
            //下午允许的签到时间是 15:00 - 17:00
            cNow.set(Calendar.HOUR_OF_DAY,15);
            // The afternoon bounds are built the same way. At 14:59:59 the toast is shown and
            // false is returned; at 17:00:00 the check still passes.
            cNow.set(Calendar.MINUTE,00);
            cNow.set(Calendar.SECOND,00);
            Date pmStartTime = cNow.getTime();
            Logger.log("pmStartTime==" + df.format(pmStartTime));

            cNow.set(Calendar.HOUR_OF_DAY,17);
            cNow.set(Calendar.MINUTE,00);
            cNow.set(Calendar.SECOND,00);
            Date pmEndTime = cNow.getTime();
            Logger.log("pmEndTime==" + df.format(pmEndTime));


            if (nowTime.getTime() >= pmStartTime.getTime() && nowTime.getTime() <= pmEndTime.getTime()){
                result = true;
            }else {
                result = false;
                ToastUtil.showToast(context, R.string.hint_attendance_pm_limit);
            }
        }

        return result;
    }







    //保存json
    public static void saveTreatList(Context context , String key , List<TreatInfoBean> list, int type) {
        // Serializes list to JSON and writes it under key, in the file chosen by type: 0 selects
        // the message file and any other value the custom file. A null list leaves the stored data
        // as it is, and an empty list is stored as an empty JSON array.
        if (list == null || list.size() < 0) {
            return ;
        }
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(
                type == 0 ? TYPE_MESSAGE_SAVE_LIST : TYPE_MESSAGE_CUSTOM_SAVE_LIST,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Logger.log("strJson====");
        String strJson = gson.toJson(list);
        Logger.log("strJson====" + strJson);
        // clear removes every key in the file, so only this key remains. apply writes to disk
        // asynchronously, but a later read through the same preferences sees the new value at
        // once.
        editor.clear();
        editor.putString(key, strJson);
        editor.apply();
    }

    //读取 K_V的值
    public static List<TreatInfoBean> getTreatList( Context context , String key, int type){
        // Returns the stored list for key, or an empty list when nothing is stored there. The list
        // is sorted on every read, so the positions used by markTreatRead and removeTreat refer to
        // this sorted order.
        List<TreatInfoBean> list = new ArrayList<TreatInfoBean>();
        SharedPreferences sp = context.getSharedPreferences(
                type == 0 ? TYPE_MESSAGE_SAVE_LIST : TYPE_MESSAGE_CUSTOM_SAVE_LIST,
                Context.MODE_PRIVATE);
        String lastJson = sp.getString(key,null);
        if (lastJson == null){
            return list;
        }
        Gson gson = new Gson();
        Logger.log("fromJson====");
        list = gson.fromJson(lastJson, new TypeToken<List<TreatInfoBean>>() {}.getType());
        // Sorts by the pin value from getTop, highest first, with null read as 0. Ties are ordered
        // by getTime in yyyy-MM-dd HH:mm:ss form, newest first. Example: tops "2" and "1" give
        // flag -1, so the entry with 2 comes first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                return compareTreat((TreatInfoBean)arg0,(TreatInfoBean)arg1);
            }
            public int compareTreat(TreatInfoBean treatInfo1,
                                    TreatInfoBean treatInfo2) {
                int flag = -1;
                // Both times are parsed before the pin values are compared. If a number or a date
                // fails to parse, the pair compares as equal (flag 0), even when the pin values
                // differ.
                try {
                    Logger.log("top1=====" + treatInfo1.getTime() + "top2=====" + treatInfo2.getTime());
                    int top1 = Integer.parseInt(treatInfo1.getTop() == null ? "0": treatInfo1.getTop());
                    int top2 = Integer.parseInt(treatInfo2.getTop() == null ? "0": treatInfo2.getTop());
                    SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = df.parse(treatInfo1.getTime());
                    Date d2 = df.parse(treatInfo2.getTime());
                    if (top1 < top2) {  //置顶值大的排在前面
                        flag = 1;
                    }else if (top1 == top2) {   //置顶值相同时按时间倒序排列
                        // Example with equal top: times 10:00 and 11:00 give diff < 0 and flag 1,
                        // so the 11:00 entry sorts first. Equal times give 0.
                        long diff = d1.getTime() - d2.getTime();
                        if (diff < 0) {
                            flag = 1;
                        }else if (diff > 0) {
                            flag = -1;
                        }else {
                            flag = 0;
                        }
                    }else {
                        flag = -1;
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                    flag = 0;//若出现异常，视为相等
                }
                return flag;
            }


        });
        return list;
    }



    //标记某条为已读
    public static void markTreatRead(Context context, String key, int position, int type){
        // position indexes the sorted list. A position at or beyond the list size changes nothing,
        // but the list is still written back.
        List<TreatInfoBean> list = getTreatList(context, key, type);
        if (position < list.size()){
            list.get(position).setReadMessage(true);
        }
        saveTreatList(context, key, list, type);
    }


    //移除某条消息
    public static void removeTreat(Context context, String key, int position, int type){
        // Removes the entry by its index in the sorted order and writes the list back; a position
        // at or beyond the size only writes it back.
        List<TreatInfoBean> list = getTreatList(context, key, type);
        if (position < list.size()){
            list.remove(position);
        }
        saveTreatList(context, key, list, type);
    }


    //标记全部为已读，
    public static List<TreatInfoBean> markAllTreatRead(Context context, String key, int type){
        // Marks every entry as read, saves the list, and returns a fresh sorted read of what was
        // stored.
        List<TreatInfoBean> list = getTreatList(context , key, type);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setReadMessage(true);
        }
        saveTreatList(context , key, list, type);

        return getTreatList(context , key, type);
    }


    //合并消息通知

    public static List<TreatInfoBean> mergeMessageList(final Context context, List<TreatInfoBean> newList, int type) {
        // Type 1 uses a key that carries the stored idCardNo, so each user has a separate custom
        // list; any other type uses the shared "messageList" key. The file still follows
        // saveTreatList, so type 0 uses the message file and other values use the custom file.
        String key = "messageCustomList" + PrefsUtil.getString(context, "idCardNo", "");
        if (type != 1){
            key = "messageList";
        }

        List<TreatInfoBean> oldList = getTreatList(context , key, type);

        // When nothing is stored yet, newList is saved exactly as it came in.
        if (oldList == null || oldList.size() == 0) {
            Logger.log("首先要保存");
            saveTreatList(context, key, newList, type);
        } else {
            // A new entry counts as present when any old entry has the same non-null id or the
            // same non-null content. Absent entries are inserted at index 0, each one before the
            // previous insert, and the sort on the next read sets their final order.
            for (int i = 0; i < newList.size(); i++) {
                String messageId = newList.get(i).getId();
                String content = newList.get(i).getContent();
                boolean isExist = false;
                for (int j = 0; j < oldList.size(); j++) {
                    if (oldList.get(j).getId() != null
                            && oldList.get(j).getId().equals(messageId)) {
                        isExist = true;
                        break;
                    }
                    if (oldList.get(j).getContent() != null
                            && oldList.get(j).getContent().equals(content)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    //旧列表中没有相同id或内容的消息，就把该条新消息放到最前面
                    oldList.add(0, newList.get(i));
                }
            }

            //先保存
            saveTreatList(context, key, oldList, type);
            List<TreatInfoBean> nowList  = getTreatList(context, key, type);

            // When the merged list is longer than newList, the stored list is replaced by newList,
            // with read flags copied from stored entries that have the same id. Example: 3 stored
            // and 2 new, one of them unseen, merge to 4 entries; 4 > 2, so 2 entries remain and
            // the known one keeps its read flag. A merge that is not longer stays stored as it is.
            if (nowList.size() > newList.size()) {
                Logger.log("zhangsan===  返回的新列表比后台返回的要大");
                for (int i = 0; i < newList.size(); i++) {
                    String id = newList.get(i).getId();
                    for (int j = 0; j < nowList.size(); j++) {
                        if (id.equals(nowList.get(j).getId())) {
                            newList.get(i).setReadMessage(nowList.get(j).isReadMessage());
                        }
                    }
                }

                saveTreatList(context, key, newList, type);
            }

        }
        // Returns the stored list, read again and sorted, whichever branch ran.
        return getTreatList(context , key, type);
    }



    /**
     * 检查APP是否有新的版本提供
     */
    public static void checkAppUpdate(final Context context, final boolean showToast) {

        // UpdateChecker reports through one of three callbacks. When an update exists, a dialog
        // that cannot be cancelled shows the release note, or a version line when the note is
        // empty. showToast controls only the messages for no update and for a failed check.
        UpdateChecker.getInstance().checkUpdate(context, new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final AppBean bean) {
                Log.d("pgyer", "there is new version can updatenew versionCode is " + bean.getVersionCode());
                String message = bean.getReleaseNote();
                if (TextUtils.isEmpty(message)) {
                    message = "亲，有新版本:" + bean.getVersionName();
                }
                new AlertDialog.Builder(context)
                        .setTitle("更新提醒")
                        .setMessage(message)

                        .setCancelable(false)
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The download starts only after write access to external storage
                                // is granted. On denial a toast is shown and nothing is
                                // downloaded.
                                PermissionRequest request = new PermissionRequest.Builder()
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .build();
                                PermissionManager.getInstance(context).request(request, new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        PgyUpdateManager.downLoadApk(bean.getDownloadURL());
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtil.showToast(context, "用户拒绝授权无法下载！");
                                    }
                                });
                            }
                        }).create().show();
            }

            @Override
            public void onNoUpdateAvailable() {
                Log.d("pgyer", "there is no new version");
                if (showToast) {
                    ToastUtil.showToast(context, "APP已是最新版本!");
                }
            }

            @Override
            public void checkUpdateFailed(final Exception e) {
                Log.e("pgyer", "check update failed ", e);
                if (showToast) {
                    ToastUtil.showToast(context, "检测更新失败！");
                }
            }
        });
    }


    //保存登陆账号历史
    public static void saveAccount(Context context,String accountName,String accountPass) {

        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(TYPE_ACCOUNT_SAVE_LIST,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Keeps the account history newest first with one entry per name: an entry with the same
        // name is removed and the new entry goes to index 0. Example: names a, b, c plus a save of
        // b give b, a, c, with b's password replaced.
        List<PopWinBaseBean> orginList  = getAccountList(context);
        PopWinBaseBean accountBean = new PopWinBaseBean();
        accountBean.setName(accountName);
        accountBean.setPassword(accountPass);

        if (orginList == null || orginList.size() == 0) {
            orginList = new ArrayList<PopWinBaseBean>();
            orginList.add(accountBean);
        }else {
            for (int i = 0; i < orginList.size(); i++) {
                if (accountName.equals(orginList.get(i).getName())) {
                    orginList.remove(i);
                    break;
                }
            }

            orginList.add(0, accountBean);
        }




        //保存到本地
        String strJson = gson.toJson(orginList);
        Logger.log("strJson====" + orginList.size());
        // Clears the whole account file, then writes the list as JSON under "typeAccountList".
        editor.clear();
        editor.putString("typeAccountList", strJson);
        editor.apply();
    }


    //读取登陆账号历史
    public static List<PopWinBaseBean> getAccountList( Context context){
        // Returns null, not an empty list, when nothing is stored, so callers check for null as
        // saveAccount and PopWinListController do.
        Gson gson = new Gson();
        List<PopWinBaseBean> list = null;
        SharedPreferences sp = context.getSharedPreferences(TYPE_ACCOUNT_SAVE_LIST,Context.MODE_PRIVATE);
        String lastJson = sp.getString("typeAccountList",null);
        Logger.log("TYPE_ACCOUNT_SAVE_LIST=====");
        if (lastJson != null && !TextUtils.isEmpty(lastJson)) {
            list = gson.fromJson(lastJson, new TypeToken<List<PopWinBaseBean>>() {}.getType());
        }
        return list;
    }


    //清除登陆账号历史
    public static void clearAccountList( Context context){
        // Clears the whole account file, so getAccountList then returns null.
        SharedPreferences sp = context.getSharedPreferences(TYPE_ACCOUNT_SAVE_LIST,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }






    /**
     * 保存SAAS云 规则配置
     * 把是否随机的boll 也保存了
     * @param resultList 活体动作序号列表
     * @param mIsRandom 是否随机
     */
    public void saveCloudConfig(Context context, ArrayList<Integer> resultList, boolean mIsRandom){
        // Clears the file, then stores the random flag, and stores the list's JSON only for a
        // non-empty list. A null or empty list therefore removes the previous list, and
        // getCloudConfigList then returns an empty list.
        SharedPreferences sp = context.getSharedPreferences(TYPE_CLOUD_CONFIG_SAVE_LIST,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        editor.clear();
        editor.putBoolean("typeCloudConfigIsRandom", mIsRandom);
        if (resultList != null && resultList.size() > 0) {
            String resultStr = gson.toJson(resultList);
            Logger.log("zhangsanresultStr:");
            editor.putString("typeCloudConfigList", resultStr);
        }
        editor.apply();
    }


    //读取SAAS云 规则配置
    public ArrayList<Integer> getCloudConfigList( Context context){
        // Returns the stored list of action numbers, or a new empty list when none is stored.
        SharedPreferences sp = context.getSharedPreferences(TYPE_CLOUD_CONFIG_SAVE_LIST,Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ArrayList<Integer> list = new ArrayList<Integer>();
        String resultStr = sp.getString("typeCloudConfigList","");
        Logger.log("zhangsanresultStr==" + resultStr);
        if (resultStr != null && !TextUtils.isEmpty(resultStr)) {
            list = gson.fromJson(resultStr, new TypeToken<ArrayList<Integer>>(){}.getType());
        }
        return list;
    }


    //是否随机
    public boolean isCloudConfigRandom(Context context){
        SharedPreferences sp = context.getSharedPreferences(TYPE_CLOUD_CONFIG_SAVE_LIST,Context.MODE_PRIVATE);
        // Returns false when no flag has been saved.
        return sp.getBoolean("typeCloudConfigIsRandom",false);
    }

}
