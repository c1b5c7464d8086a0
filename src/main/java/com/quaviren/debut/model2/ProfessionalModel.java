package com.quaviren.debut.model2;

/**
 * 艺人分类（/App/NoUserNew/yiren_class）
 */
public class ProfessionalModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
