/*
 * Contact read from the phone: name and sortKey go through accessors, while phone is a public
 * field that is read and written directly.
 */
package com.jm.jy.bean;

/**
 * 通讯录联系人
 */
public class Contact {
    private String name;
    public String phone;
    private String sortKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
