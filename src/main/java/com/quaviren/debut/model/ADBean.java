/*
 * Single-field holder for the advert image value.
 */
package com.quaviren.debut.model;

/**
 * 启动页广告（/App/Public/index_adver）
 */
public class ADBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
