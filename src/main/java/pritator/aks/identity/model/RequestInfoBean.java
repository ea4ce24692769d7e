package pritator.aks.identity.model;

import java.util.List;

/**
 * 请求参数
 */
public class RequestInfoBean {
    private String accountId;
    private String accountPwd;
    private String reAccountPwd;
    private String accountName;
    private String phone;
    private String deviceid;
    private String mobileType;
    private String roleCode;
    private String status;
    private String role;
    private String id;
    private String sfzh;
    private String xm;
    private String sbkh;
    private String name;
    private String relationship;
    private String masterSfzh;
    private String insuredType;
    private String village;
    private String county;
    private String town;
    private String trainNum;
    private int pageno;
    private int pagesize;
    private String cardId;
    private String studentId;
    private String teacherId;
    private String time;
    private String picBase64;
    private String picType;
    private String verifyBus;
    private String verifyAddress;
    private String verifyTime;
    private String verifyChannel;
    private String verifyType;
    private String verifyData;
    private String verifyId;
    private String isSaveOperation;
    private String verifyResult;
    private String failReason;
    private List<String> appIdList;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public String getReAccountPwd() {
        return reAccountPwd;
    }

    public void setReAccountPwd(String reAccountPwd) {
        this.reAccountPwd = reAccountPwd;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getSbkh() {
        return sbkh;
    }

    public void setSbkh(String sbkh) {
        this.sbkh = sbkh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setMasterSfzh(String masterSfzh) {
        this.masterSfzh = masterSfzh;
    }

    public void setInsuredType(String insuredType) {
        this.insuredType = insuredType;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setVerifyBus(String verifyBus) {
        this.verifyBus = verifyBus;
    }

    public void setVerifyAddress(String verifyAddress) {
        this.verifyAddress = verifyAddress;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public void setVerifyChannel(String verifyChannel) {
        this.verifyChannel = verifyChannel;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyData(String verifyData) {
        this.verifyData = verifyData;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public void setIsSaveOperation(String isSaveOperation) {
        this.isSaveOperation = isSaveOperation;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setAppIdList(List<String> appIdList) {
        this.appIdList = appIdList;
    }
}
