// Stand-in for the store's game-center SDK (not the real library): the callback GameCenterSDK.onExit
// calls when the player confirms leaving the game.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
