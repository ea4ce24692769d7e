/*
 * Declares the backend calls as a Retrofit interface whose proxy ApiClient creates, so each method
 * becomes an HTTP POST to a path relative to the Retrofit base URL. Every request carries a
 * RequestInfoBean as its body, and every reply is wrapped in a BaseInfoBean whose payload varies:
 * a String, a login result, a TreatInfoBean, a BaseListInfoBean or a plain List. Calls return
 * RxJava 1 Observables, so nothing is sent until something subscribes, and each new subscription
 * sends the request again.
 */
package unnamed;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.FamilyMemberBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseLoginBean;
import pritator.aks.identity.model.StudentSignItemBean;
import pritator.aks.identity.model.TeacherSignItemBean;
import pritator.aks.identity.model.TreatInfoBean;

/**
 * Session values travel as query parameters rather than in the body: checkLogin sends none,
 * registerAccount and accountLogin send only tokenid, and every other method sends both tokenid
 * and loginid. Retrofit leaves a null query argument out of the URL instead of sending an empty
 * value. The methods cover login and accounts, identity and face verification, student and teacher
 * sign-in, treatment records, family members and messages.
 */
public interface ApiService {

    /*-------------------------------登录界面------------------------------*/
    /**
     * 用户验证
     * */
    @POST("iface/user/checkLogin")
    Observable<BaseInfoBean<String>> checkLogin(@Body RequestInfoBean bean);

    /**
     * 用户注册
     * */
    @POST("iface/account/registerAccount")
    Observable<BaseInfoBean<String>> registerAccount(@Body RequestInfoBean bean, @Query("tokenid") String tokenid);

    /**
     * 重置密码
     * */
    @POST("iface/account/resetAccountPwd")
    Observable<BaseInfoBean<String>> resetAccountPwd(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 登录入口
     * */
    @POST("iface/account/accountLogin")
    Observable<BaseInfoBean<ResponseLoginBean>> accountLogin(@Body RequestInfoBean bean, @Query("tokenid") String tokenid);

    /**
     * 上传图片
     * */
    @POST("iface/comm/uploadPicture")
    Observable<BaseInfoBean<TreatInfoBean>> uploadPicture(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);


    /*-------------------------------人员验证------------------------------*/

    /**
     * 参保验证
     * */
    @POST("iface/treatment/isInsured")
    Observable<BaseInfoBean<TreatInfoBean>> isInsured(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);


    /**
     * 是否已验证
     * */
    @POST("iface/treatment/isVerification")
    Observable<BaseInfoBean<TreatInfoBean>> isVerification(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 照片比对
     * */
    @POST("iface/comm/comparePhoto")
    Observable<BaseInfoBean<TreatInfoBean>> comparePhoto(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 插入验证结果
     * */
    @POST("iface/treatment/insertVerifyResult")
    Observable<BaseInfoBean<TreatInfoBean>> insertVerifyResult(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 人脸验证
     * */
    @POST("iface/face/faceVerification")
    Observable<BaseInfoBean<TreatInfoBean>> faceVerification(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 上传人脸验活结果
     * */
    @POST("iface/face/uploadLiveDetectResult")
    Observable<BaseInfoBean<TreatInfoBean>> uploadLiveDetectResult(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 保存验证结果
     * */
    @POST("iface/treatment/saveVerifyResult")
    Observable<BaseInfoBean<TreatInfoBean>> saveVerifyResult(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /*---------------------------------电子签到--------------------------------*/

    /**
     * 获取签到学生信息
     * */
    @POST("iface/akes/queryStudentList")
    Observable<BaseInfoBean<BaseListInfoBean<StudentSignItemBean>>> queryStudentList(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 学生签到
     * */
    @POST("iface/akes/attendance")
    Observable<BaseInfoBean<TreatInfoBean>> attendance(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 待遇记录--查询待遇记录
     * */
    @POST("iface/treatment/getTreatPersonInfo")
    Observable<BaseInfoBean<BaseListInfoBean<TreatInfoBean>>> getTreatPersonInfo(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 获取用户下所有家庭成员
     * */
    @POST("iface/family/getMyFamilyMember")
    Observable<BaseInfoBean<List<FamilyMemberBean>>> getMyFamilyMember(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    // 新增家庭成员
    @POST("iface/family/addMember")
    Observable<BaseInfoBean<String>> addFamilyMember(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);


    /*---------------------------------------消息推送--------------------------------------*/

    /**
     * 查询消息
     * */
    @POST("iface/akes/queryMessage")
    Observable<BaseInfoBean<List<TreatInfoBean>>> queryMessage(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    // 查询社保卡号
    @POST("iface/account/checkSbkh")
    Observable<BaseInfoBean<TreatInfoBean>> checkSbkh(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 更新消息
     * */
    @POST("iface/akes/updateMessage")
    Observable<BaseInfoBean<TreatInfoBean>> updateMessage(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 更新抽选学生
     * */
    @POST("iface/akes/updateRandomStudent")
    Observable<BaseInfoBean<TreatInfoBean>> updateRandomStudent(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    // 移除家庭成员
    @POST("iface/family/delMember")
    Observable<BaseInfoBean<TreatInfoBean>> delFamilyMember(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    // 获取教师签到对象列表
    @POST("iface/akes/queryTeacherList")
    Observable<BaseInfoBean<BaseListInfoBean<TeacherSignItemBean>>> queryTeacherList(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    // 查询抽选学生
    @POST("iface/akes/queryRandomStudent")
    Observable<BaseInfoBean<BaseListInfoBean<StudentSignItemBean>>> queryRandomStudent(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

    /**
     * 教师签到
     * */
    @POST("iface/akes/teacherAttendance")
    Observable<BaseInfoBean<TreatInfoBean>> teacherAttendance(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);


    /**
     * 批量删除消息
     * */
    @POST("iface/akes/deleteMessages")
    Observable<BaseInfoBean<TreatInfoBean>> deleteMessages(@Body RequestInfoBean bean, @Query("tokenid") String tokenid, @Query("loginid") String loginid);

}
