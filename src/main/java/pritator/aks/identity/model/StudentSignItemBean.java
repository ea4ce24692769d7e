package pritator.aks.identity.model;

/**
 * 学生签到信息; signIn/signOff 为 1 时已签到/已签退
 */
public class StudentSignItemBean {
    private String id;
    private String studentName;
    private String sex;
    private String cardId;
    private String photo;
    private String timeIn;
    private String timeOff;
    private String createTime;
    private String randomTime;
    private String institutionName;
    private String trainNum;
    private String className;
    private int signIn;
    private int signOff;

    public String getId() {
        return id;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSex() {
        return sex;
    }

    public String getCardId() {
        return cardId;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getRandomTime() {
        return randomTime;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public String getClassName() {
        return className;
    }

    public int getSignIn() {
        return signIn;
    }

    public int getSignOff() {
        return signOff;
    }
}
