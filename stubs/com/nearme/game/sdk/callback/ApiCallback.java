// Stand-in for the store's game-center SDK (not the real library): the answer callback that
// GameCenterSDK posts its results to.
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String result);

    void onFailure(String message, int code);
}
