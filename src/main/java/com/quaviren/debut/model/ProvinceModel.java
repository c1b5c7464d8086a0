/*
 * Holds a province name with its city names. The city list is created empty and has no setter, so
 * callers fill it through the list returned by getCityList.
 */
package com.quaviren.debut.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份（assets/province_data.xml）及其城市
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
