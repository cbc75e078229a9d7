/*
 * Immutable user name delivered to a UserInfoListener.
 */
package com.obvavo.user.result;

public class UserInfoData {
    public final String name;

    public UserInfoData(String name) {
        this.name = name;
    }
}
