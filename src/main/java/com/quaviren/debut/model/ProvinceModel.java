package com.quaviren.debut.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of assets/province_data.xml and the names of its cities.
 */
public class ProvinceModel {
    private String name;
    private List<String> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCityList() {
        return cityList;
    }
}
