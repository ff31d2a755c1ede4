/*
 * Orders strings ascending after trimming their ends, case-sensitively; null arguments throw
 * NullPointerException.
 */
package com.norvezo.berry.utils;

import java.util.Comparator;

/**
 * Sorted by ASC
 */
public class SortByName implements Comparator<String> {

    public int compare(String object1,
                       String object2) {
        return object1.trim().compareTo(object2.trim());

    }

}
