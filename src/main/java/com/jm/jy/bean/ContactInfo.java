/*
 * One row of the contact list; PinyinComparator orders rows by sortLetters and puts the value "#"
 * last, so sortLetters must be non-null before sorting.
 */
package com.jm.jy.bean;

/**
 * 联系人列表的一行
 */
public class ContactInfo {
    private String name;
    private String phone;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
