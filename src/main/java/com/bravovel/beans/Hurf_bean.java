package com.bravovel.beans;

import java.util.ArrayList;

/**
 * The letters in the order they were added.
 */
public class Hurf_bean {
    private ArrayList<Hurf_Object> mHurfObjects = new ArrayList<Hurf_Object>();

    public void add_HurfObject(Hurf_Object hurf_Object) {
        mHurfObjects.add(hurf_Object);
    }

    /**
     * Indexes follow the order of add_HurfObject calls; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public Hurf_Object getHurfObject(int index) {
        return mHurfObjects.get(index);
    }
}
