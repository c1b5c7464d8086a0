/*
 * Holds a message with a label and either a string value or an InvestSearchBean. There are no
 * setters, and each two-argument constructor fills one payload and leaves the other null, so a
 * receiver checks msg before reading the matching getter.
 */
package com.quaviren.debut.model;

/**
 * 页面间EventBus消息：标签及数值或选中的市场
 */
public class UIEvent {

    private String msg;
    private String value;
    private InvestSearchBean bean;

    public UIEvent(String msg) {
        this.msg = msg;
    }

    public UIEvent(String msg, String value) {
        this.msg = msg;
        this.value = value;
    }

    public UIEvent(String msg, InvestSearchBean bean) {
        this.msg = msg;
        this.bean = bean;
    }

    public String getMsg() {
        return msg;
    }

    public String getValue() {
        return value;
    }

    public InvestSearchBean getBean() {
        return bean;
    }
}
