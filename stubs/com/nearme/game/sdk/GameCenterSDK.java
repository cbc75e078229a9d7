// Stand-in for the store's game-center SDK (not the real library). It signs in a local account
// instead of talking to the store: init keeps the app secret, doLogin makes up an ssoid/token/userName,
// and the other calls answer from that account. Every answer is posted to the main looper, as the
// real SDK answers asynchronously, so callers never get a result inside the call.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";

    // Failure codes of this stand-in only; the callers just tell success from failure.
    private static final int CODE_NOT_INITIALISED = 1001;
    private static final int CODE_NOT_SIGNED_IN = 1002;
    private static final int CODE_UNKNOWN_ACCOUNT = 1003;

    private static volatile String sSecret;
    private static volatile GameCenterSDK sInstance;

    // The signed-in account; all null until a doLogin answer has been delivered.
    private String ssoid;
    private String token;
    private String userName;

    private GameCenterSDK() {
    }

    public static void init(String secret, Context context) {
        // Only the secret matters to the stand-in; the context is not needed to sign in locally.
        sSecret = secret;
        // init starts a new session: an account signed in before it is forgotten.
        getInstance().signOut();
        Log.i(TAG, "init, secret " + (TextUtils.isEmpty(secret) ? "empty" : "set"));
    }

    public static GameCenterSDK getInstance() {
        // Created even without init so that doLogin can report the missing init via onFailure.
        if (sInstance == null) {
            synchronized (GameCenterSDK.class) {
                if (sInstance == null) {
                    sInstance = new GameCenterSDK();
                }
            }
        }
        return sInstance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        // Activity is a Context, so this one method serves both kinds of caller. The work runs in
        // the posted task so that calls take effect in the order they were made.
        post(() -> {
            if (TextUtils.isEmpty(sSecret)) {
                Log.w(TAG, "doLogin without a secret; was init called?");
                fail(callback, "not initialised", CODE_NOT_INITIALISED);
                return;
            }
            // Each sign-in makes a fresh account, replacing any earlier one.
            String newSsoid = UUID.randomUUID().toString().replace("-", "");
            String newToken = UUID.randomUUID().toString().replace("-", "");
            String newUserName = "player" + newSsoid.substring(0, 8);
            synchronized (this) {
                ssoid = newSsoid;
                token = newToken;
                userName = newUserName;
            }
            Log.i(TAG, "doLogin signed in " + newUserName);
            answer(callback, json("ssoid", newSsoid, "token", newToken, "userName", newUserName));
        });
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        post(() -> {
            String currentSsoid;
            String currentToken;
            synchronized (this) {
                currentSsoid = ssoid;
                currentToken = token;
            }
            if (currentSsoid == null) {
                fail(callback, "not signed in", CODE_NOT_SIGNED_IN);
                return;
            }
            answer(callback, json("token", currentToken, "ssoid", currentSsoid));
        });
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        post(() -> {
            String currentSsoid;
            String currentUserName;
            synchronized (this) {
                currentSsoid = ssoid;
                currentUserName = userName;
            }
            if (currentSsoid == null) {
                fail(callback, "not signed in", CODE_NOT_SIGNED_IN);
                return;
            }
            // The account is matched by its ssoid.
            if (param == null || !currentSsoid.equals(param.getSsoid())) {
                fail(callback, "unknown account", CODE_UNKNOWN_ACCOUNT);
                return;
            }
            answer(callback, json("userName", currentUserName));
        });
    }

    public void jumpLeisureSubject() {
        // There is no game-center app to open here, so the jump is only logged.
        Log.i(TAG, "jumpLeisureSubject");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        // The real SDK would ask the player first; the stand-in confirms straight away.
        Log.i(TAG, "onExit");
        post(() -> {
            if (callback != null) {
                callback.exitGame();
            }
        });
    }

    private synchronized void signOut() {
        ssoid = null;
        token = null;
        userName = null;
    }

    // A fresh Handler each time, so it is always on the current main looper.
    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    // Runs on the main looper, inside an already posted task.
    private void answer(ApiCallback callback, JSONObject body) {
        if (callback != null) {
            callback.onSuccess(body.toString());
        }
    }

    private void fail(ApiCallback callback, String message, int code) {
        if (callback != null) {
            callback.onFailure(message, code);
        }
    }

    // Builds a flat JSON object from key/value pairs.
    private static JSONObject json(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }
}
