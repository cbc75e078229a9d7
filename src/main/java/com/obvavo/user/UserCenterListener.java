package com.obvavo.user;

/**
 * Hears the verified-info answer of a user service.
 */
public interface UserCenterListener {
}
