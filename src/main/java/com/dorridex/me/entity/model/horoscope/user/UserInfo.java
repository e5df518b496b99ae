/*
 * Mutable user profile with a name, a birthday string and an integer sign. The name starts as the
 * empty string rather than null, while the birthday starts null and the sign zero.
 */
package com.dorridex.me.entity.model.horoscope.user;

public class UserInfo {
    private String name = "";
    private String birthday;
    private int sign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
