/*
 * Immutable pair of uid and ssoid handed to a UserSignatureListener.
 */
package com.obvavo.user.result;

import android.text.TextUtils;

/**
 * The signed-in user's signature.
 */
public class Data {
    public final String uid;
    public final String ssoid;

    public Data(String uid, String ssoid) {
        this.uid = uid;
        this.ssoid = ssoid;
    }

    /**
     * False when either field is null or empty.
     */
    public boolean checkLegality() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ssoid);
    }
}
