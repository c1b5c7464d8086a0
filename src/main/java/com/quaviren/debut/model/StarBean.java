/*
 * Holds the full detail of one artist's market: price statistics each paired with a *_type string,
 * issue and volume figures, profile attributes, and three lists for images, links and banner
 * media. It is a passive carrier with plain getters and setters and no logic, so any pairing
 * between a value and its type string is kept only by whoever fills the bean. Two fields break the
 * all-string pattern: new_price is a double and marking_zd a float, and both read zero when never
 * set. WllinkBean and BannerBean are the nested entry types for the link and banner lists.
 */
package com.quaviren.debut.model;

import java.util.List;

/**
 * 艺人行情详情（/App/Markettwo/market_detail）
 */
public class StarBean {

    private String title;
    private String ico;
    /**
     * Each price figure has a separate *_type string set through its own setter. Nothing ties the
     * two, so updating a value without its type leaves them out of step.
     */
    private String max_price;
    private String max_price_type;
    private String min_price;
    private String min_price_type;
    private String start_price;
    private String start_price_type;
    private String change;
    private String change_type;
    private String avg_price;
    private String avg_price_type;
    private String market_value;
    private String market_value_type;
    /**
     * issue_total, z_volume and z_total_money are stored as supplied; nothing here derives any of
     * them from another field or from a price.
     */
    private String issue_total;
    private String z_volume;
    private String z_total_money;
    /**
     * new_price is a primitive double, unlike the string prices around it. An unset bean reports
     * 0.0, which cannot be told apart from a real zero price. InvestStarDealBean keeps its own
     * new_price as a string instead.
     */
    private double new_price;
    private String new_price_type;
    /**
     * As with new_price, 0.0f is also what an unset value reads as.
     */
    private float marking_zd;
    /**
     * range is text with its own range_type, held apart from marking_zd, and nothing keeps the
     * three consistent.
     */
    private String range;
    private String range_type;
    /**
     * The profile block from sex through xuexing has the same names and string types as
     * PersonalInfoBean's fields, plus nationalityname and ethnicname. All are null until set, with
     * no format check.
     */
    private String sex;
    private String birthday;
    private String address;
    private String school;
    private String job;
    private String nationalityname;
    private String ethnicname;
    private String height;
    private String weight;
    private String xingzuo;
    private String xuexing;
    private String issue_data;
    private String jieshao;
    /**
     * offertime and isfollow are strings too, so a follow state must be compared as text, and null
     * must be handled.
     */
    private String offertime;
    private String isfollow;
    private String type;
    /**
     * video here is a single string, while each BannerBean in the banner list carries its own
     * v_link, so video links can arrive by either path.
     */
    private String video;
    /**
     * img is a list of bare strings, unlike PersonalInfoBean's img1, whose entries are ImageBean
     * objects. All three lists start null, and the setters store the caller's list reference
     * unchanged.
     */
    private List<String> img;
    private List<WllinkBean> wllink;
    private List<BannerBean> banner;
    /**
     * Both are strings, null when not set; nothing here parses or validates them.
     */
    private String chiyou_yiren_num;
    private String yiren_userid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getMax_price_type() {
        return max_price_type;
    }

    public void setMax_price_type(String max_price_type) {
        this.max_price_type = max_price_type;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMin_price_type() {
        return min_price_type;
    }

    public void setMin_price_type(String min_price_type) {
        this.min_price_type = min_price_type;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getStart_price_type() {
        return start_price_type;
    }

    public void setStart_price_type(String start_price_type) {
        this.start_price_type = start_price_type;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public String getAvg_price_type() {
        return avg_price_type;
    }

    public void setAvg_price_type(String avg_price_type) {
        this.avg_price_type = avg_price_type;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getMarket_value_type() {
        return market_value_type;
    }

    public void setMarket_value_type(String market_value_type) {
        this.market_value_type = market_value_type;
    }

    public String getIssue_total() {
        return issue_total;
    }

    public void setIssue_total(String issue_total) {
        this.issue_total = issue_total;
    }

    public String getZ_volume() {
        return z_volume;
    }

    public void setZ_volume(String z_volume) {
        this.z_volume = z_volume;
    }

    public String getZ_total_money() {
        return z_total_money;
    }

    public void setZ_total_money(String z_total_money) {
        this.z_total_money = z_total_money;
    }

    public double getNew_price() {
        return new_price;
    }

    public void setNew_price(double new_price) {
        this.new_price = new_price;
    }

    public String getNew_price_type() {
        return new_price_type;
    }

    public void setNew_price_type(String new_price_type) {
        this.new_price_type = new_price_type;
    }

    public float getMarking_zd() {
        return marking_zd;
    }

    public void setMarking_zd(float marking_zd) {
        this.marking_zd = marking_zd;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRange_type() {
        return range_type;
    }

    public void setRange_type(String range_type) {
        this.range_type = range_type;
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

    public String getNationalityname() {
        return nationalityname;
    }

    public void setNationalityname(String nationalityname) {
        this.nationalityname = nationalityname;
    }

    public String getEthnicname() {
        return ethnicname;
    }

    public void setEthnicname(String ethnicname) {
        this.ethnicname = ethnicname;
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

    public String getIssue_data() {
        return issue_data;
    }

    public void setIssue_data(String issue_data) {
        this.issue_data = issue_data;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getOffertime() {
        return offertime;
    }

    public void setOffertime(String offertime) {
        this.offertime = offertime;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<WllinkBean> getWllink() {
        return wllink;
    }

    public void setWllink(List<WllinkBean> wllink) {
        this.wllink = wllink;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public String getChiyou_yiren_num() {
        return chiyou_yiren_num;
    }

    public void setChiyou_yiren_num(String chiyou_yiren_num) {
        this.chiyou_yiren_num = chiyou_yiren_num;
    }

    public String getYiren_userid() {
        return yiren_userid;
    }

    public void setYiren_userid(String yiren_userid) {
        this.yiren_userid = yiren_userid;
    }

    /**
     * 艺人相关链接
     */
    public static class WllinkBean {

        /**
         * These are the same two fields as PersonalInfoBean.JieShaoBean, but without its
         * empty-string defaults, comma-joined toString or Serializable. A new entry therefore has
         * null title and link and prints with Object's default toString.
         */
        private String title;
        private String link;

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
    }

    /**
     * 艺人轮播图及视频地址
     */
    public static class BannerBean {

        /**
         * Shaped like PersonalInfoBean.VideoBean but with null defaults, no Serializable and no
         * comma-joined toString. The two types are unrelated, so moving entries between them means
         * copying img and v_link by hand.
         */
        private String img;
        private String v_link;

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
    }
}
