/*
 * Holds an entry's image and name as int values, a size already formatted as text, and an int
 * type.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class DeepFuncBean {
    public int image;
    public int name;
    public String size;
    public int type;

    public DeepFuncBean(int image, int name, String size, int type) {
        this.image = image;
        this.name = name;
        this.size = size;
        this.type = type;
    }
}
