/*
 * Pairs a piece of data with an int subtype so that one holder can carry different kinds of
 * result.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class SubTypeLiveData<T> {
    public int subType;
    public T data;

    public SubTypeLiveData(int subType, T data) {
        this.subType = subType;
        this.data = data;
    }

    public int subType() {
        return subType;
    }

    public T data() {
        return data;
    }

}
