package pritator.aks.identity.model;

/**
 * 操作指南步骤
 */
public class BaseGuidelineBean {
    private String name;
    private boolean end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
