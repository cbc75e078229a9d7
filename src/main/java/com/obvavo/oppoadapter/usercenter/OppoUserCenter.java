/*
 * Implements UserCenter on top of GameCenterSDK, with each SDK-facing action gated by a remote
 * switch. Every such method first calls obtainAntiAddictedSwitch with the package name and version
 * name; a null or true answer runs the SDK path, while false takes a fallback such as skipping
 * login, returning placeholder data or null, or showing the app's own exit dialog. The answer is
 * stored in oppoRealNameControl, shared by all methods, and realInitOppoSdk initializes the SDK
 * once, on first need, with a secret read from platform config. getUserInfo chains onto
 * getUserSignature, and openStoreReviewPage tries store packages in turn.
 */
package com.obvavo.oppoadapter.usercenter;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.msp.mobad.api.MobAdManager;
import com.obvavo.ads.R;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.AndroidApplication;
import com.obvavo.core.dialog.DialogTool;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.AndroidTool;
import com.obvavo.core.tool.AppTool;
import com.obvavo.core.tool.LogTool;
import com.obvavo.user.UmengAndTrackingEventReport;
import com.obvavo.user.UserCenter;
import com.obvavo.user.UserCenterListener;
import com.obvavo.user.result.Data;
import com.obvavo.user.result.UserInfoData;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OppoUserCenter implements UserCenter {
    /**
     * Platform-config key holding the secret passed to GameCenterSDK.init.
     */
    public static final String APP_LOGIN_SECRET_ID_KEY = "oppoLoginSecret";

    /**
     * Set only after GameCenterSDK.init returns, so later calls skip initialization.
     */
    private AtomicBoolean initFlag = new AtomicBoolean(false);
    /**
     * Starts true and is overwritten by every switch callback; the latest answer wins.
     */
    private final AtomicBoolean oppoRealNameControl = new AtomicBoolean(true);

    private void realInitOppoSdk(Context context) {
        if(initFlag.get()) {
            return;
        }
        // An absent key yields an empty secret, and init still runs with it.
        String oppoLoginSecret = ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                .readPlatformConfWithKey(APP_LOGIN_SECRET_ID_KEY, "");
        GameCenterSDK.init(oppoLoginSecret, context);
        initFlag.set(true);
    }

    @Override
    public void initUserCenter(Application context) {

    }

    @Override
    public void login(Activity activityContext, LoginAdListener resultListener) {
        // With no skip listener given, a skip is reported to the caller as a successful login.
        login(activityContext, resultListener, () -> resultListener.result(true));
    }

    @Override
    public void login(Activity activityContext, LoginAdListener resultListener,
                      SkipListener skipListener) {
        // Both wrappers install a fresh UmengAndTrackingEventReport as the report event before
        // forwarding, so it is in place whichever way login ends.
        LoginAdListener innerLoginAdListener = result -> {
            ReportEventFactory.setReportEvent(new UmengAndTrackingEventReport());
            resultListener.result(result);
        };

        SkipListener innerSkipListener = () -> {
            ReportEventFactory.setReportEvent(new UmengAndTrackingEventReport());
            skipListener.onSkip();
        };

        ObvavoAdConfSyncManager.Companion.getSApiService().obtainAntiAddictedSwitch(
                activityContext.getPackageName(),
                AndroidTool.getVersionName(activityContext, ""),
                obtainAntiAddictedSwitch -> {
                    // A null answer counts as enabled: null gives true, true gives true, false
                    // gives false.
                    oppoRealNameControl.set(obtainAntiAddictedSwitch == null ||
                            obtainAntiAddictedSwitch);
                    if(oppoRealNameControl.get()) {
                        realInitOppoSdk(activityContext);
                        // Success maps to result(true) and failure to result(false); the failure
                        // message and code are dropped.
                        GameCenterSDK.getInstance().doLogin(activityContext, new ApiCallback() {
                            @Override
                            public void onSuccess(String s) {
                                innerLoginAdListener.result(true);
                            }

                            @Override
                            public void onFailure(String s, int i) {
                                innerLoginAdListener.result(false);
                            }
                        });
                    }else {
                        innerSkipListener.onSkip();
                    }
                }
        );

    }


    @Override
    public void getUserSignature(Context context, UserSignatureListener listener) {
        ObvavoAdConfSyncManager.Companion.getSApiService().obtainAntiAddictedSwitch(
                context.getPackageName(),
                AndroidTool.getVersionName(context, ""),
                obtainAntiAddictedSwitch -> {
                    oppoRealNameControl.set(obtainAntiAddictedSwitch == null ||
                            obtainAntiAddictedSwitch);
                    if(oppoRealNameControl.get()) {
                        realInitOppoSdk(context);
                        // Needs the SDK session from a prior login to return a token; the callback
                        // reports the outcome either way.
                        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // The ssoid field fills both uid and ssoid of Data; a missing
                                    // field gives "" via optString, and malformed JSON reports
                                    // null.
                                    JSONObject jb = new JSONObject(result);
                                    String ssoId = jb.optString("ssoid");
                                    Data data = new Data(ssoId, ssoId);
                                    listener.result(data);
                                }catch (Throwable e) {
                                    listener.result(null);
                                }
                            }

                            @Override
                            public void onFailure(String s, int i) {
                                listener.result(null);
                            }
                        });
                    }else {
                        // When the switch is off, callers still get a non-null placeholder
                        // signature instead of null.
                        listener.result(new Data("def", "def"));
                    }
                }
        );
    }

    @Override
    public void getUserInfo(Context context, UserInfoListener resultListener) {
        // Runs in sequence: signature lookup, then a second switch query, then doGetUserInfo with
        // the signature's uid and ssoid.
        getUserSignature(context, userSignature -> {
            // A null signature or one failing checkLegality ends the chain with a null result.
            if(userSignature == null || !userSignature.checkLegality()) {
                resultListener.result(null);
                return ;
            }
            ObvavoAdConfSyncManager.Companion.getSApiService().obtainAntiAddictedSwitch(
                    context.getPackageName(),
                    AndroidTool.getVersionName(context, ""),
                    obtainAntiAddictedSwitch -> {
                        oppoRealNameControl.set(obtainAntiAddictedSwitch == null ||
                                obtainAntiAddictedSwitch);
                        if(oppoRealNameControl.get()) {
                            realInitOppoSdk(context);
                            ReqUserInfoParam reqUserInfoParam = new ReqUserInfoParam(userSignature.uid,
                                    userSignature.ssoid); //检验并获取用户的信息
                            GameCenterSDK.getInstance().doGetUserInfo(reqUserInfoParam,
                                    new ApiCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            try {
                                                // Only userName is read from the response; an empty
                                                // or missing name is reported as null rather than as
                                                // a UserInfoData.
                                                JSONObject jb = new JSONObject(result);
                                                String name = jb.optString("userName");
                                                //当成有效可用判断
                                                if (TextUtils.isEmpty(name)) {
                                                    resultListener.result(null);
                                                }else {
                                                    UserInfoData userInfoData = new UserInfoData(name);
                                                    resultListener.result(userInfoData);
                                                }
                                            }catch (Throwable e) {
                                                resultListener.result(null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String s, int i) {
                                            resultListener.result(null);
                                        }
                                    });
                        }else {
                            // Unlike getUserSignature, a disabled switch here yields null, not
                            // placeholder data.
                            resultListener.result(null);
                        }
                    }
            );
        });
    }

    @Override
    public void jumpLeisureSubject() {
        // 跳转休闲专区启动器
        ObvavoAdConfSyncManager.Companion.getSApiService().obtainAntiAddictedSwitch(
                AndroidApplication.getApplication().getPackageName(),
                AndroidTool.getVersionName(AndroidApplication.getApplication(), ""),
                obtainAntiAddictedSwitch -> {
                    oppoRealNameControl.set(obtainAntiAddictedSwitch == null ||
                            obtainAntiAddictedSwitch);
                    // When the switch is off, nothing happens and no callback fires.
                    if(oppoRealNameControl.get()) {
                        realInitOppoSdk(AndroidApplication.getApplication());
                        GameCenterSDK.getInstance().jumpLeisureSubject();
                    }
                }
        );
    }

    @Override
    public void doGetVerifiedInfo(Activity activityContext, UserCenterListener resultListen) {

    }

    @Override
    public void exitGame(Activity activityContext, ExitListener listener) {
        ObvavoAdConfSyncManager.Companion.getSApiService().obtainAntiAddictedSwitch(
                activityContext.getPackageName(),
                AndroidTool.getVersionName(activityContext, ""),
                obtainAntiAddictedSwitch -> {
                    oppoRealNameControl.set(obtainAntiAddictedSwitch == null ||
                            obtainAntiAddictedSwitch);
                    if(oppoRealNameControl.get()) {
                        realInitOppoSdk(activityContext);
                        // Inside the SDK exit callback the listener hears true first, then the ad
                        // manager exits and the process is ended, so the listener runs before the
                        // process goes away.
                        GameCenterSDK.getInstance().onExit(activityContext, () -> {
                            if(listener != null) {
                                listener.result(true);
                            }

                            MobAdManager.getInstance().exit(activityContext);
                            AppTool.exitGameProcess(activityContext);
                        });
                    }else {
                        // Fallback dialog built on the UI thread: the agree button reports false
                        // and only closes the dialog, while the refuse button reports true and
                        // ends the game process.
                        activityContext.runOnUiThread(() -> {
                            DialogTool.showLyDialog(activityContext, com.obvavo.core.R.layout.obvavo_exit)
                                    .setClickListen(R.id.agree, (popDialog, view) -> {
                                        listener.result(false);
                                        popDialog.dismiss();
                                    })
                                    .setClickListen(R.id.refuse, v -> {
                                        listener.result(true);
                                        AppTool.exitGameProcess(AndroidApplication.getApplication());
                                    });
                        });
                    }
                }
        );
    }

    @Override
    public boolean openStoreReviewPage(Activity activityContext) {

        // Falls through three targets: the game-center package first, then the first market
        // package only if installed, then the second market package, whose jumpToAppStore shows a
        // toast when it is missing.
        boolean result = jumpToGameCenter(activityContext, "com.nearme.gamecenter");

        if(!result) {
            // A missing first store is passed over quietly; the toast is for the last one.
            result = checkAppInstalled(activityContext, "com.oppo.market") && jumpToAppStore(activityContext, "com.oppo.market");
            if(!result) {
                result = jumpToAppStore(activityContext, "com.heytap.market");
            }
        }else {
            LogTool.e("OppoUserCenter", "openStoreReviewPage failed");
        }

        return result;
    }

    //检测应用安装情况
    public boolean checkAppInstalled(Activity activityContext, String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
        // installed, which maps to false; any returned info means true.
        try {
            PackageInfo packageInfo = activityContext.getPackageManager().getPackageInfo(packageName, 0);
            LogTool.d("OppoUserCenter", "PackageInfo " + packageInfo);
            return true;
        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            LogTool.e("OppoUserCenter", "app is not install, packageName is "+ packageName, e);
            return  false;
        }
    }

    public boolean jumpToGameCenter(Activity activityContext, String packageName) {
        return false;
    }


    public boolean jumpToAppStore(Activity activityContext, String packageName) {

        // When the store package is missing, a toast is shown.
        if (!checkAppInstalled(activityContext, packageName)) {
            // The toast runs on the calling thread, so this method must be called on one that can
            // show it, such as the UI thread.
            Toast.makeText(activityContext, "您未安装应用商店",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        try {
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", activityContext.getPackageName()).build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(packageName);
            // NEW_TASK lets the store open in its own task; the call uses request code 1.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityContext.startActivityForResult(intent,1);
            // True means only that the activity start did not throw, not that the page was viewed.
            return true;
        }catch (ActivityNotFoundException e) {
            // No activity in the store package handling the link gives false.
            LogTool.e("OppoUserCenter", "jumpToAppStore failed", e);
            return false;
        }
    }

}
