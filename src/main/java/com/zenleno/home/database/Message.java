package com.zenleno.home.database;

/**
 * One row of the messages table. recd is set for rows stored with received 0, the messages that
 * this app sent.
 */
public class Message {
    private String name, phone, message;
    private boolean recd;

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getRecd() {
        return recd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecd() {
        this.recd = true;
    }
}
