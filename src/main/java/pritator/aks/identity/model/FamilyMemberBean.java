package pritator.aks.identity.model;

/**
 * 家庭成员
 */
public class FamilyMemberBean {
    private String id;
    private String masterSfzh;
    private String name;
    private String relationship;
    private String sfzh;

    public String getId() {
        return id;
    }

    public String getMasterSfzh() {
        return masterSfzh;
    }

    public String getName() {
        return name;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSfzh() {
        return sfzh;
    }
}
