/*
 * Plain holder for one stored car number: its row id, an optional name and the phone, filled
 * through setters and read back through getters.
 */
package com.zenleno.home.database;

/**
 * One row of the phones table.
 */
public class PhoneSim {
    private String id, name, phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
