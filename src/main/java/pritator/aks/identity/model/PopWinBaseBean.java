package pritator.aks.identity.model;

/**
 * 登录账号下拉列表项
 */
public class PopWinBaseBean {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
