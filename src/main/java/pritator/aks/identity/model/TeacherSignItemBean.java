package pritator.aks.identity.model;

/**
 * 教师签到信息; signIn/signOff 为 "1" 时已签到/已签退
 */
public class TeacherSignItemBean {
    private String id;
    private String name;
    private String sex;
    private String sfzh;
    private String photo;
    private String timeIn;
    private String timeOff;
    private String signIn;
    private String signOff;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOff() {
        return timeOff;
    }

    public String getSignIn() {
        return signIn;
    }

    public String getSignOff() {
        return signOff;
    }
}
