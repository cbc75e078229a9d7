// Stand-in for the store's game-center SDK (not the real library): the request for
// GameCenterSDK.doGetUserInfo; the account is matched by its ssoid, so the token is not kept.
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
    private final String ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.ssoid = ssoid;
    }

    public String getSsoid() {
        return ssoid;
    }
}
