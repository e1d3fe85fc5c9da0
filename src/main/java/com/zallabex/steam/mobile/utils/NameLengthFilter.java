/*
 * Adds nothing to InputFilter.LengthFilter and only passes max on, so setFilters treats it the
 * same way.
 */
package com.zallabex.steam.mobile.utils;

import android.text.InputFilter;

/**
 * Caps a name's length: typed text past the maximum is cut off.
 */
public class NameLengthFilter extends InputFilter.LengthFilter {

    public NameLengthFilter(int max) {
        super(max);
    }
}
