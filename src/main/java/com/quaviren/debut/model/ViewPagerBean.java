/*
 * Holds one carousel slide as four string properties with plain accessors. Nothing validates or
 * derives them, and each stays null until its setter runs.
 */
package com.quaviren.debut.model;

/**
 * 轮播图
 */
public class ViewPagerBean {

    private String id;
    private String name;
    private String url;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
