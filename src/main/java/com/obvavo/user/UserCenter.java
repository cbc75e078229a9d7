/*
 * Declares the calls a store user service offers the game. Only openStoreReviewPage returns its
 * answer directly; every other answer comes back through a nested single-method listener or
 * UserCenterListener. initUserCenter takes the Application, the other calls take an Activity or
 * Context, and jumpLeisureSubject takes none.
 */
package com.obvavo.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obvavo.user.result.Data;
import com.obvavo.user.result.UserInfoData;

/**
 * A store's user service: sign-in, the signed-in user, the game center, exit and the review page.
 */
public interface UserCenter {
    void initUserCenter(Application context);

    void login(Activity activityContext, LoginAdListener resultListener);

    void login(Activity activityContext, LoginAdListener resultListener, SkipListener skipListener);

    void getUserSignature(Context context, UserSignatureListener listener);

    void getUserInfo(Context context, UserInfoListener resultListener);

    void jumpLeisureSubject();

    void doGetVerifiedInfo(Activity activityContext, UserCenterListener resultListen);

    void exitGame(Activity activityContext, ExitListener listener);

    boolean openStoreReviewPage(Activity activityContext);

    interface LoginAdListener {
        void result(boolean result);
    }

    interface SkipListener {
        void onSkip();
    }

    /**
     * Data.checkLegality tells the listener whether both ids in the answer are filled.
     */
    interface UserSignatureListener {
        void result(Data data);
    }

    interface UserInfoListener {
        void result(UserInfoData userInfoData);
    }

    interface ExitListener {
        void result(boolean exit);
    }
}
