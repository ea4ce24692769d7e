package pritator.aks.identity.model;

/**
 * 登录返回信息
 */
public class ResponseLoginBean {
    private String loginId;
    private String accountId;
    private String accountName;
    private String phone;
    private String sfzh;
    private String sex;
    private String nation;
    private String sbkh;
    private String roleCode;
    private String status;
    private String insurance;
    private String village;
    private String county;
    private String town;
    private String trainNum;

    public String getLoginId() {
        return loginId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getSbkh() {
        return sbkh;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getStatus() {
        return status;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getVillage() {
        return village;
    }

    public String getCounty() {
        return county;
    }

    public String getTown() {
        return town;
    }

    public String getTrainNum() {
        return trainNum;
    }
}
