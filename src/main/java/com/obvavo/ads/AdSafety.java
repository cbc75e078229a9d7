package com.obvavo.ads;

import android.app.Activity;
import android.widget.ImageView;

import com.obvavo.core.tool.ImageTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;

/**
 * Shared state of an adapter: the aggregator's ad A and its conf C, the platform ad P and the
 * platform listener L.
 */
public abstract class AdSafety<A extends Ad, C extends Ad.LoadAdConf, P, L> {
    protected Activity mActivityContext;
    protected MapWrapper mapWrapper;
    protected A mObvavoAd;
    protected C mObvavoLoadAdConf;
    protected final ObjEmptySafety<P> mPlatformAdSafety = ObjEmptySafety.createEmpty();
    protected final ObjEmptySafety<L> mPlatformAdListenerSafety = ObjEmptySafety.createEmpty();
    protected boolean isReady = false;

    public AdSafety(Activity activityContext, MapWrapper mapWrapper, A obvavoAd, C obvavoLoadAdConf) {
        this.mActivityContext = activityContext;
        this.mapWrapper = mapWrapper;
        this.mObvavoAd = obvavoAd;
        this.mObvavoLoadAdConf = obvavoLoadAdConf;
    }

    public void showImage(Object image, ImageView imageView) {
        ImageTool.showImage(mActivityContext, image, imageView);
    }
}
