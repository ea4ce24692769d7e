package pritator.aks.identity.model;

import android.view.View;

import java.io.Serializable;

/**
 * 救治/消息/验证结果信息; isVisible 为选择框的可见性, 默认 View.GONE
 */
public class TreatInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String time;
    private String top;
    private boolean readMessage;
    private int isVisible = View.GONE;
    private boolean check;
    private String xm;
    private String sex;
    private String nation;
    private String sfzh;
    private String sbkh;
    private String insuredName;
    private String insuredType;
    private String treatName;
    private String treatTime;
    private String treatStatus;
    private String address;
    private String verifyId;
    private String picId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getTop() {
        return top;
    }

    public boolean isReadMessage() {
        return readMessage;
    }

    public void setReadMessage(boolean readMessage) {
        this.readMessage = readMessage;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getXm() {
        return xm;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getSbkh() {
        return sbkh;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getInsuredType() {
        return insuredType;
    }

    public String getTreatName() {
        return treatName;
    }

    public String getTreatTime() {
        return treatTime;
    }

    public String getTreatStatus() {
        return treatStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public String getPicId() {
        return picId;
    }
}
