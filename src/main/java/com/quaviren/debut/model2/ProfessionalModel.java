package com.quaviren.debut.model2;

/**
 * One class of /App/NoUserNew/yiren_class (a profession, speciality, nationality or ethnic group).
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
