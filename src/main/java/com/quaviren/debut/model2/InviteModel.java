/*
 * Models a paged result made of a total, a page count and a list of DatalistBean records, each a
 * flat holder of 31 string fields with null-safe getters. The outer class and the nested bean both
 * implement Serializable, so a whole result can go through Java serialization as long as the
 * concrete list stored in datalist is serializable too. Nothing here validates or converts values:
 * every field is stored as given and returned as stored, apart from the null-to-empty rule in the
 * bean.
 */
package com.quaviren.debut.model2;

import java.io.Serializable;
import java.util.List;

public class InviteModel implements Serializable {

    /**
     * Kept as a string while allpage is an int, so any numeric conversion is left to the caller;
     * unlike the bean getters, getTotal returns null when unset.
     */
    private String total;
    /**
     * Defaults to 0 when never set, and a caller cannot tell that apart from an explicit 0.
     */
    private int allpage;
    private List<DatalistBean> datalist;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getAllpage() {
        return allpage;
    }

    public void setAllpage(int allpage) {
        this.allpage = allpage;
    }

    /**
     * Returns the stored reference itself, or null when unset, since no empty list is substituted;
     * loops over it need a null check, and changes made through the returned list alter this
     * model.
     */
    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up here; a list
     * implementation that is not serializable makes serializing this model fail.
     */
    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Every getter in this bean maps null to "", so an unset field and one set to "" read the
     * same; for example, after setRemark(null), getRemark() returns "" and getRemark().isEmpty()
     * is true.
     */
    public static class DatalistBean implements Serializable {

        /**
         * All fields start null and stay null until their setter runs; only the getters hide that.
         */
        private String id;
        private String num;
        private String project_id;
        /**
         * Time values are kept as raw strings with no parsing or format check here, so date
         * conversion and comparison belong to the caller.
         */
        private String addtime;
        private String status;
        private String ydtime;
        private String contact_phone;
        private String remark;
        private String contact_name;
        private String userid;
        private String yiren_userid;
        private String yiren_coinname;
        private String tongyi_time;
        private String jujue_time;
        private String jujue_yuanyin;
        private String quxiao_time;
        private String zhifu_time;
        private String weiyue_time;
        private String weiyue_num;
        private String weiyue_yuanyin;
        private String weiyue_qd_time;
        private String weiyue_jujue_time;
        private String weiyue_jujue_yuanyin;
        private String title;
        private String ico;
        private String status_name;
        private String zf_status_name;
        private String project_name;
        /**
         * Prices are strings, and an unset one reads as "", so Double.parseDouble(getPrice())
         * throws NumberFormatException when no price was set; check isEmpty first.
         */
        private String price;
        private String dayprice;
        private String hourprice;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum() {
            return num == null ? "" : num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getProject_id() {
            return project_id == null ? "" : project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getAddtime() {
            return addtime == null ? "" : addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        /**
         * status and status_name are separate fields with independent setters, and nothing here
         * keeps them consistent with each other.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getYdtime() {
            return ydtime == null ? "" : ydtime;
        }

        public void setYdtime(String ydtime) {
            this.ydtime = ydtime;
        }

        public String getContact_phone() {
            return contact_phone == null ? "" : contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContact_name() {
            return contact_name == null ? "" : contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getUserid() {
            return userid == null ? "" : userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getYiren_userid() {
            return yiren_userid == null ? "" : yiren_userid;
        }

        public void setYiren_userid(String yiren_userid) {
            this.yiren_userid = yiren_userid;
        }

        public String getYiren_coinname() {
            return yiren_coinname == null ? "" : yiren_coinname;
        }

        public void setYiren_coinname(String yiren_coinname) {
            this.yiren_coinname = yiren_coinname;
        }

        public String getTongyi_time() {
            return tongyi_time == null ? "" : tongyi_time;
        }

        public void setTongyi_time(String tongyi_time) {
            this.tongyi_time = tongyi_time;
        }

        public String getJujue_time() {
            return jujue_time == null ? "" : jujue_time;
        }

        public void setJujue_time(String jujue_time) {
            this.jujue_time = jujue_time;
        }

        public String getJujue_yuanyin() {
            return jujue_yuanyin == null ? "" : jujue_yuanyin;
        }

        public void setJujue_yuanyin(String jujue_yuanyin) {
            this.jujue_yuanyin = jujue_yuanyin;
        }

        public String getQuxiao_time() {
            return quxiao_time == null ? "" : quxiao_time;
        }

        public void setQuxiao_time(String quxiao_time) {
            this.quxiao_time = quxiao_time;
        }

        public String getZhifu_time() {
            return zhifu_time == null ? "" : zhifu_time;
        }

        public void setZhifu_time(String zhifu_time) {
            this.zhifu_time = zhifu_time;
        }

        public String getWeiyue_time() {
            return weiyue_time == null ? "" : weiyue_time;
        }

        public void setWeiyue_time(String weiyue_time) {
            this.weiyue_time = weiyue_time;
        }

        /**
         * Returned as a string even though the name suggests a count; a caller needing a number
         * must parse it and handle the "" case.
         */
        public String getWeiyue_num() {
            return weiyue_num == null ? "" : weiyue_num;
        }

        public void setWeiyue_num(String weiyue_num) {
            this.weiyue_num = weiyue_num;
        }

        public String getWeiyue_yuanyin() {
            return weiyue_yuanyin == null ? "" : weiyue_yuanyin;
        }

        public void setWeiyue_yuanyin(String weiyue_yuanyin) {
            this.weiyue_yuanyin = weiyue_yuanyin;
        }

        public String getWeiyue_qd_time() {
            return weiyue_qd_time == null ? "" : weiyue_qd_time;
        }

        public void setWeiyue_qd_time(String weiyue_qd_time) {
            this.weiyue_qd_time = weiyue_qd_time;
        }

        public String getWeiyue_jujue_time() {
            return weiyue_jujue_time == null ? "" : weiyue_jujue_time;
        }

        public void setWeiyue_jujue_time(String weiyue_jujue_time) {
            this.weiyue_jujue_time = weiyue_jujue_time;
        }

        public String getWeiyue_jujue_yuanyin() {
            return weiyue_jujue_yuanyin == null ? "" : weiyue_jujue_yuanyin;
        }

        public void setWeiyue_jujue_yuanyin(String weiyue_jujue_yuanyin) {
            this.weiyue_jujue_yuanyin = weiyue_jujue_yuanyin;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIco() {
            return ico == null ? "" : ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getStatus_name() {
            return status_name == null ? "" : status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getZf_status_name() {
            return zf_status_name == null ? "" : zf_status_name;
        }

        public void setZf_status_name(String zf_status_name) {
            this.zf_status_name = zf_status_name;
        }

        public String getProject_name() {
            return project_name == null ? "" : project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDayprice() {
            return dayprice == null ? "" : dayprice;
        }

        public void setDayprice(String dayprice) {
            this.dayprice = dayprice;
        }

        /**
         * Like the other setters, setHourprice accepts null or any text without checks; a null
         * only shows up as "" through getHourprice.
         */
        public String getHourprice() {
            return hourprice == null ? "" : hourprice;
        }

        public void setHourprice(String hourprice) {
            this.hourprice = hourprice;
        }
    }
}
