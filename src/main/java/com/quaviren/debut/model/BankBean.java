package com.quaviren.debut.model;

/**
 * A bank the server offers for a new card (/App/User/bank type 4); the picker shows its title.
 */
public class BankBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
