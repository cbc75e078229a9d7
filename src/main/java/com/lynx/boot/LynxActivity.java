package com.lynx.boot;

import android.os.Bundle;

import com.lynx.boot.sdk.LynxSdkBase;
import com.lynx.boot.sdk.OppoLynxSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity; the game's script reaches it through SdkBridge.
 */
public class LynxActivity extends Cocos2dxActivity {
    public static LynxActivity appActivity;
    public static LynxSdkBase lynxSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        lynxSdk = new OppoLynxSdk(this);
    }
}
