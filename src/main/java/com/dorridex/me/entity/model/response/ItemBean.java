/*
 * Plain mutable id and name pair; id defaults to 0 and name to null until set.
 */
package com.dorridex.me.entity.model.response;

public class ItemBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
