package pritator.aks.identity.model;

/**
 * 首页菜单项
 */
public class BaseMainImgBean {
    private int resId;
    private String type;
    private boolean hide;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
