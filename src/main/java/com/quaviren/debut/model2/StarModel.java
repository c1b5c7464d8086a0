package com.quaviren.debut.model2;

import java.io.Serializable;
import java.util.List;

/**
 * 艺人列表（/App/NoUserNew/yiren_list）datalist，DatalistBean通过Intent的starModel传递
 */
public class StarModel {

    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean implements Serializable {
        private String id;
        private String userid;
        private String coinname;
        private String title;
        private String name;
        private String ico;
        private String fmtimgtul;
        private String num;
        private String deal;
        private String min;
        private String price;
        private String dayprice;
        private String hourprice;
        private String address;
        private String cddistance;
        private String classname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getCoinname() {
            return coinname;
        }

        public void setCoinname(String coinname) {
            this.coinname = coinname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getFmtimgtul() {
            return fmtimgtul;
        }

        public void setFmtimgtul(String fmtimgtul) {
            this.fmtimgtul = fmtimgtul;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDeal() {
            return deal;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDayprice() {
            return dayprice;
        }

        public void setDayprice(String dayprice) {
            this.dayprice = dayprice;
        }

        public String getHourprice() {
            return hourprice;
        }

        public void setHourprice(String hourprice) {
            this.hourprice = hourprice;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCddistance() {
            return cddistance;
        }

        public void setCddistance(String cddistance) {
            this.cddistance = cddistance;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }
    }
}
