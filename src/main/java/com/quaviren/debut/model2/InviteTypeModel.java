package com.quaviren.debut.model2;

/**
 * 邀约类型（/App/NoUserNew/yaoyue_project）：id、名称和所需合约数，getter为null时返回空串
 */
public class InviteTypeModel {

    private String id;
    private String name;
    private String num;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
