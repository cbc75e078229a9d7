/*
 * Static entry points that the game's JavaScript calls through the Cocos2d-x bridge for ads,
 * banners and the privacy policy. Most show and remove methods only write a log line, and some
 * forward to another method of this class, such as addBanner to showBanner or showVideo to
 * showRewardVideo. SDK work happens only in callJavaFunc, which picks an action by function name
 * and uses the shared lynxSdk held by LynxActivity. For rewarded ads, the SDK's result is moved
 * onto the GL thread before JavaScript runs or a toast appears.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

import com.lynx.boot.LynxActivity;
import com.lynx.boot.sdk.LynxSdkBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Ad bridge called from JS; most entries only log, real work goes through callJavaFunc.
 */
public class SdkBridge {
    /**
     * Every log call in the class uses this one tag, so all bridge traffic can be filtered
     * together.
     */
    private static final String TAG = "zack";

    public static void removeInterstitialFeed() {
        Log.e(TAG, "removeInterstitialFeed");
    }

    public static void removeInterstitialFeed(String posId) {
        Log.e(TAG, "removeInterstitialFeed posId" + posId);
    }

    public static void showInterstitialFeed(int verticalPosition, int offsetX, int offsetY, int width, int height) {
        Log.i(TAG, " showInterstitialFeed -- style:" + verticalPosition + " offsetTopBottom:" + offsetX + " offsetLeftRight:" + offsetY + " ratio:" + width + " ratio2:" + height);
    }

    public static void showInterstitialFeed(String posId, int verticalPosition, int offsetX, int offsetY, int width, int height) {
        Log.i(TAG, " showInterstitialFeed -- posId:" + posId + " style" + verticalPosition + " offsetTopBottom:" + offsetX + " offsetLeftRight:" + offsetY + " ratio:" + width + " ratio2:" + height);
        // This is the only display method here that opens an ad. It passes the fixed argument "8"
        // to the "showReward" branch, and posId and the layout values go only to the log.
        callJavaFunc("showReward", "8");
    }


    public static void removeLargePicFeed() {
        Log.e(TAG, "removeLargePicFeed");
    }

    public static void removeLargePicFeed(String posId) {
        Log.e(TAG, "removeLargePicFeed posId" + posId);
    }


    public static void removeBannerFeed() {
        Log.e(TAG, "removeBannerFeed");
    }

    public static void removeBannerFeed(String posId) {
        Log.e(TAG, "removeBannerFeed posId" + posId);
    }

    public static void showFullScreen() {
        Log.e(TAG, "showFullScreen ");
    }

    public static void showFullScreen(String posId) {
        Log.e(TAG, "showFullScreen posId：" + posId);
    }


    public static void showLargeFeed(int verticalPosition, int offsetX, int offsetY) {
        Log.i(TAG, " showLargeFeed --  offsetTopBottom:" + verticalPosition + " offsetLeftRight:" + offsetX + " ratio:" + offsetY);
    }

    public static void showLargeFeed(String posId, int verticalPosition, int offsetX, int offsetY) {
        Log.i(TAG, " showLargeFeed -- posId:" + posId + " offsetTopBottom:" + verticalPosition + " offsetLeftRight:" + offsetX + " ratio:" + offsetY);
    }


    public static void addBanner(String posId) {
        // posId is dropped, and both addBanner overloads end in the no-argument showBanner, which
        // only logs.
        addBanner();
    }

    public static void addBanner() {
        Log.e(TAG, "-addBanner:");
        showBanner();
    }


    public static void removeBanner(String posId) {
        Log.i(TAG, " removeBanner --posId:" + posId);
    }

    public static void removeBanner() {
        Log.i(TAG, " removeBanner --");

    }

    public static void hideBanner() throws Exception {
        Log.e(TAG, "-hideBanner:");
        // Delegates to the no-argument removeBanner, which only writes a log line.
        removeBanner();
    }

    public static void showBanner(String posId) {
        Log.i(TAG, " showBanner --posId:" + posId);

    }

    public static void showBanner() {
        Log.i(TAG, " showBanner --:");


    }

    public static void showBannerFeed(int verticalPosition, int offsetX, int offsetY, int distance) {
        Log.i(TAG, " showBannerFeed -- style:" + verticalPosition + " offsetTopBottom:" + offsetX + " offsetLeftRight:" + offsetY + " ratio:" + distance);
    }

    public static void showBannerFeed(String posId, int verticalPosition, int offsetX, int offsetY, int distance) {
        Log.i(TAG, " showBannerFeed -- posId:" + posId + " style" + verticalPosition + " offsetTopBottom:" + offsetX + " offsetLeftRight:" + offsetY + " ratio:" + distance);

    }

    public static void showFullVideo() {
        Log.e(TAG, "-全屏视频:");
    }

    public static void showInterstitial() {
        Log.e(TAG, "-插屏图片:");
    }

    public static void showVideo(String posId) {
        Log.i(TAG, " showVideo id:");
        // posId goes neither to the log nor to the next call; this path ends in the no-argument
        // showRewardVideo.
        showRewardVideo();
    }

    public static void showVideo() {
        Log.i(TAG, " showVideo :");
        showRewardVideo();
    }

    public static void showInsertBanner(String posId) {
        Log.e(TAG, "showInsertBanner ");
        // Routes to showFullVideo, which only logs.
        showFullVideo();
    }


    public static void showRewardVideo(String posId) {
        Log.i(TAG, " showRewardVideo --posId:" + posId);

    }

    public static void showRewardVideo() {
        Log.i(TAG, " showRewardVideo -");

    }

    public static void lookPrivacyPolicy() {
        Log.v(TAG, "lookPrivacyPolicy");
    }

    public static void saveNativeAdPosId(String id) {
        Log.v(TAG, "saveNativeAdPosId 1: " + id);
    }


    public static void get(String posId){
        Log.i(TAG, " showVideo id:");
        // Behaves like showVideo(String): it logs and then calls the no-argument showRewardVideo.
        showRewardVideo();
    }

    /**
     * Returns ptName for "getPtName" and an empty string for every other name, including unknown
     * names, which do nothing but log. arg reaches the SDK only in the "showReward" and "showIns"
     * branches.
     */
    public static String callJavaFunc(String funcName, final String arg){
        Log.i(TAG, " callJavaFunc :" + funcName + " arg : " +arg);
        switch (funcName){
            case "showReward":
                // The SDK reports through RewardAdCall with a boolean that decides which branch
                // runs below.
                LynxActivity.lynxSdk.openAd(arg, new LynxSdkBase.RewardAdCall(){
                    @Override
                    public void call(final boolean result) {
                        // JavaScript must be evaluated on the Cocos2d-x GL thread, so the result
                        // handling is posted there rather than run on the SDK's callback thread.
                        LynxActivity.appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result){
                                    // On success, calls onUserCloseInterstitialFeed on a callback
                                    // object attached to window. The format string has no
                                    // placeholders, so it passes through unchanged.
                                    Cocos2dxJavascriptJavaBridge.evalString(String.format(" window.xiaomiAdCallback.onUserCloseInterstitialFeed()"));
                                }else {
                                    // On failure no JavaScript is called, and a short toast tells
                                    // the player that the video failed to play.
                                    Toast.makeText(LynxActivity.getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                });
                break;

            case "showMoregame":
                LynxActivity.lynxSdk.showMoreGame();
                break;
            case "showIns":
                // Opens an ad with arg, but the empty callback means JavaScript never learns the
                // outcome.
                LynxActivity.lynxSdk.openAd(arg, new LynxSdkBase.RewardAdCall(){
                    @Override
                    public void call(boolean result) {

                    }
                });
                break;
            case "getPtName":
                // Asking for ptName also shows an SDK banner first, so this query has a visible
                // side effect.
                LynxActivity.lynxSdk.showBanner();
                return LynxActivity.lynxSdk.ptName;
            case "showYszc":
                LynxActivity.lynxSdk.showPrivacyPolicy();
                break;
            default:
                break;
        }
        return "";
    }
}
