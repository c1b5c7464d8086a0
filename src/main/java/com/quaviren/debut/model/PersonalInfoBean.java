/*
 * Holds a user's account and profile as string properties plus three lists of nested entries:
 * single images, image-and-link video pairs, and titled links. The outer class is not
 * Serializable, though each nested type is, so entries can pass through Java serialization while
 * the whole profile cannot. VideoBean and JieShaoBean override toString to join their two fields
 * with a comma, giving a compact text form per entry. Nested fields start as empty strings, while
 * every outer field starts null.
 */
package com.quaviren.debut.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户账号及资料
 */
public class PersonalInfoBean {

    private String id;
    private String hash;
    private String coinname;
    private String nickname;
    private String truename;
    private String thumb;
    private String ico;
    private String sex;
    private String birthday;
    private String address;
    private String school;
    private String job;
    private String height;
    private String weight;
    private String xingzuo;
    private String xuexing;
    private String chengjiu;
    /**
     * The three lists start null, and the setters keep the caller's list reference, so adding to a
     * returned list changes this bean directly; check for null before iterating.
     */
    private List<ImageBean> img1;
    private List<VideoBean> video;
    private List<JieShaoBean> wllink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getXingzuo() {
        return xingzuo;
    }

    public void setXingzuo(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public String getXuexing() {
        return xuexing;
    }

    public void setXuexing(String xuexing) {
        this.xuexing = xuexing;
    }

    public String getChengjiu() {
        return chengjiu;
    }

    public void setChengjiu(String chengjiu) {
        this.chengjiu = chengjiu;
    }

    public List<ImageBean> getImg1() {
        return img1;
    }

    public void setImg1(List<ImageBean> img1) {
        this.img1 = img1;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    public List<JieShaoBean> getWllink() {
        return wllink;
    }

    public void setWllink(List<JieShaoBean> wllink) {
        this.wllink = wllink;
    }

    /** 资料图片 */
    public static class ImageBean implements Serializable {
        /**
         * Defaulting to an empty string means getImg returns null only if setImg was given null.
         */
        private String img = "";

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /** 资料视频：封面和链接 */
    public static class VideoBean implements Serializable {
        /**
         * Both fields default to empty strings, so an untouched entry's toString yields just ",".
         */
        private String img = "";
        private String v_link = "";

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getV_link() {
            return v_link;
        }

        public void setV_link(String v_link) {
            this.v_link = v_link;
        }

        /** 提交格式："img,v_link" */
        @Override
        public String toString() {
            // The parts are joined without escaping, e.g. img "a.jpg" and v_link "b.mp4" give
            // "a.jpg,b.mp4". A value that itself contains a comma produces more than two
            // comma-separated pieces, and a null field appears as the text null.
            return img + "," + v_link;
        }
    }

    /** 介绍链接：标题和链接 */
    public static class JieShaoBean implements Serializable {
        /**
         * Same empty defaults as VideoBean: a new entry prints as ",", and with title "Site" and
         * link "x" it prints "Site,x".
         */
        private String title = "";
        private String link = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /** 提交格式："title,link" */
        @Override
        public String toString() {
            // String concatenation renders a field set to null as the four letters null, e.g.
            // title null and link "x" give "null,x".
            return title + "," + link;
        }
    }
}
