package com.quaviren.debut.model2;

/**
 * One invitation type of /App/NoUserNew/yaoyue_project: its id, its name and the number of
 * contracts it needs. Getters return an empty string instead of null.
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
