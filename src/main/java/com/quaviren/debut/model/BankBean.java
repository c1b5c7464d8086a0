/*
 * Holds one bank's title.
 */
package com.quaviren.debut.model;

/**
 * 可绑定的银行（/App/User/bank type 4），选择器显示title
 */
public class BankBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the title so list adapters that print items with toString show the bank name; a null
     * title yields null.
     */
    @Override
    public String toString() {
        return title;
    }
}
