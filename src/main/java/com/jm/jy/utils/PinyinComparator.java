/*
 * Orders contact rows by sortLetters in string order and always places "#" after every other
 * value; for example, "#" compared with "A" gives 1, so "#" sorts later.
 */
package com.jm.jy.utils;

import com.jm.jy.bean.ContactInfo;

import java.util.Comparator;

/**
 * 按字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<ContactInfo> {

    @Override
    public int compare(ContactInfo o1, ContactInfo o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
