/*
 * Adapts the heytap mobad native advanced ad SDK to the obvavo self-render ad API. loadAd creates
 * an SDK ad on the UI thread, and one listener object receives its load, click and video callbacks
 * and forwards them to the listeners held by the load configuration. A successful load wraps the
 * first returned item in OppoSelfRenderData, which is stored in mSelfRenderDataSafety and read
 * through getSelfRenderData. The caller then passes a container and optional icon, media, hint,
 * close and click views to registerAdContainer, which waits until the container is attached before
 * moving its children into the SDK container, binding clicks and filling each view. Readiness
 * combines the shared isReady flag, the presence of data and a per-item fill count capped by a
 * limit read for the ad type; release and destroyAd push the data past that cap.
 */
package com.obvavo.oppoadapter.ad.selfRender;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.obvavo.ads.AdSafety;
import com.obvavo.ads.AdType;
import com.obvavo.ads.MediaView;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.api.SelfRenderAdApi;
import com.obvavo.ads.factory3.CloseControlFactory;
import com.obvavo.ads.impl.SelfRenderAdConfBuildImpl;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.RandomTool;
import com.obvavo.oppoadapter.R;
import com.obvavo.oppoadapter.ad.OppoAdLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OppoSelfRenderAd extends AdSafety<SelfRenderAd, SelfRenderAdConfBuildImpl, NativeAdvanceAd,
        OppoSelfRenderAd.OppoSelfRenderAdListener > implements SelfRenderAdApi{
    /**
     * Set just before the SDK load starts and cleared by the success, failure and error callbacks;
     * loadAd reads it so it does not destroy an ad whose request is still pending.
     */
    protected AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Holds the wrapped first item from the last successful load; it is empty before any success
     * and again after destroyAd, which is why isReady checks presence before calling get.
     */
    protected ObjEmptySafety<SelfRenderBase.SelfRenderData> mSelfRenderDataSafety = ObjEmptySafety.createEmpty();

    public OppoSelfRenderAd(@NonNull Activity activityContext,
                            @NonNull MapWrapper mapWrapper,
                            @NonNull SelfRenderAd obvavoAd) {
        super(activityContext, mapWrapper, obvavoAd, new SelfRenderAdConfBuildImpl());
    }

    @Override
    public void loadAd() {
        // The whole body runs on the UI thread. With no platform ad held, the first branch builds
        // the listener and the SDK ad; with one held, the second branch decides whether to replace
        // it.
        mActivityContext.runOnUiThread(() -> mPlatformAdSafety.ifNotPresent(platformAdHolder -> {
            OppoSelfRenderAdListener oppoSelfRenderAdListener = new OppoSelfRenderAdListener(this);
            // The listener is stored before the ad is created because the same instance is later
            // passed to setInteractListener and bindMediaView when data is filled, so click and
            // video callbacks reach this object too.
            mPlatformAdListenerSafety.set(oppoSelfRenderAdListener);
            platformAdHolder.set(new NativeAdvanceAd(mActivityContext, getPlacementId(), oppoSelfRenderAdListener)).ifPresent(ad -> {
                // Marked as loading before the SDK call so a second loadAd made while this request
                // is pending takes the second branch and leaves the ad alone.
                isLoading.set(true);
                ad.loadAd();
                LogTool.d("OppoSelfRenderAd", "start load oppo self render ad , placementId = " + getPlacementId());
            });
        }).ifPresent(oppoNativeAdvanceAd -> {
            // An ad that is no longer loading (loaded, failed or errored) is destroyed and
            // dropped, and the recursive call then finds the holder empty and creates a fresh ad;
            // while a load is pending the call does nothing.
            if(!isLoading.get()){
                oppoNativeAdvanceAd.destroyAd();
                mPlatformAdSafety.set(null);
                loadAd();
            }
        }));
    }

    @Override
    public boolean isReady() {
        // All three must hold: the flag set by onAdSuccess and cleared by failure, error, click or
        // destroyAd; data present; and that data not invalid, meaning it still has fills left
        // under the per-type limit.
        return isReady && mSelfRenderDataSafety.isPresent() && !mSelfRenderDataSafety.get().isInvalid();
    }

    @Override
    public void destroyAd() {
        // Readiness is dropped first, then the SDK ad is destroyed, then the data's release maxes
        // out its fill count and releases the SDK item before the holder is emptied. The platform
        // ad holder is not emptied here, so the next loadAd finds it present and, when not
        // loading, destroys and recreates it.
        isReady = false;
        mPlatformAdSafety.ifPresent(NativeAdvanceAd::destroyAd);
        mSelfRenderDataSafety.ifPresent(SelfRenderBase.SelfRenderData::release);
        mSelfRenderDataSafety.set(null);
    }

    @NonNull
    @Override
    public String getPlacementId() {
        // Empty string when the map has no placement id; that value is passed to the SDK ad as it
        // is.
        return mapWrapper.opt("ad_placement_id", "");
    }

    @NonNull
    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    @NonNull
    @Override
    public ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData() {
        return mSelfRenderDataSafety;
    }

    @Override
    public AdType getAdType() {
        // Null when no ad type is in the map; the fill-count limit and the close strategy are both
        // looked up with this value.
        return mapWrapper.opt("adType", null);
    }

    /**
     * A single instance serves as load, interaction and media listener for one load; it writes
     * straight into the outer ad's fields and forwards each event to the matching listener of the
     * load configuration when one is set.
     */
    protected static class OppoSelfRenderAdListener implements INativeAdvanceLoadListener, INativeAdvanceInteractListener, INativeAdvanceMediaListener{
        private OppoSelfRenderAd mSelfRenderAd;

        public OppoSelfRenderAdListener(OppoSelfRenderAd selfRenderAd) {
            mSelfRenderAd = selfRenderAd;
        }

        @Override
        public void onAdSuccess(List<INativeAdvanceData> list) {
            // Loading ends even when the list is null or empty; in that case nothing is stored,
            // isReady is left as it was and neither a loaded nor an error callback is sent.
            mSelfRenderAd.isLoading.set(false);
            // Only the first item is used; any further items in the list are ignored.
            ObjEmptySafety.ofNullable(list).map(dataList -> dataList.size()>0 ? dataList.get(0) : null )
                    .ifPresent(nativeAdvanceData -> {
                        mSelfRenderAd.isReady = true;
                        mSelfRenderAd.mSelfRenderDataSafety.set(new OppoSelfRenderData(nativeAdvanceData, mSelfRenderAd));
                        mSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                                .ifPresent(selfRenderAdConfListener -> selfRenderAdConfListener.onAdLoaded(mSelfRenderAd.mObvavoAd));

                        // With an eCPM of 500 the SDK is told the rank was won at 499 and the bid
                        // eCPM is set to 500.
                        int ecpm = nativeAdvanceData.getECPM();
                        nativeAdvanceData.notifyRankWin(ecpm - 1);
                        nativeAdvanceData.setBidECPM(ecpm);
                    });
        }

        @Override
        public void onAdFailed(int code, String msg) {
            // Failure here and the later onError both clear loading and readiness and report an
            // adapter error built from the SDK code and message, so the caller gets the same error
            // shape on either path.
            mSelfRenderAd.isLoading.set(false);
            mSelfRenderAd.isReady = false;
            mSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                    .ifPresent(selfRenderAdConfListener -> selfRenderAdConfListener.onError(mSelfRenderAd.mObvavoAd, OppoAdLoader.buildOppoAdapterError(code, msg)));
        }

        @Override
        public void onClick() {
            // A click marks the ad not ready, so isReady returns false after the first click even
            // if the data still has fills left.
            mSelfRenderAd.isReady = false;
            mSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                    .ifPresent(selfRenderAdConfListener -> selfRenderAdConfListener.onAdClicked(mSelfRenderAd.mObvavoAd));
        }

        @Override
        public void onError(int code, String msg) {
            mSelfRenderAd.isLoading.set(false);
            mSelfRenderAd.isReady = false;
            mSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                    .ifPresent(selfRenderAdConfListener -> selfRenderAdConfListener.onError(mSelfRenderAd.mObvavoAd, OppoAdLoader.buildOppoAdapterError(code, msg)));
        }

        @Override
        public void onVideoPlayStart() {
            mSelfRenderAd.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(selfRenderAdConfListener -> {
                selfRenderAdConfListener.onPlayStart(mSelfRenderAd.mObvavoAd);
            });
        }

        @Override
        public void onVideoPlayComplete() {
            mSelfRenderAd.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(selfRenderAdConfListener -> {
                selfRenderAdConfListener.onPlayCompletion(mSelfRenderAd.mObvavoAd);
            });
        }

        @Override
        public void onVideoPlayError(int code, String msg) {
            // Unlike start and completion, the play error callback receives only the built adapter
            // error and not the ad object.
            mSelfRenderAd.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(selfRenderAdConfListener -> {
                selfRenderAdConfListener.onPlayError(OppoAdLoader.buildOppoAdapterError(code, msg));
            });
        }

        @Override
        public void onShow() {

        }
    }

    /**
     * Wraps one SDK ad item and renders it into caller views. The item sits in a holder that
     * release can empty, and fillCount counts how many times it has been bound; once the count
     * reaches the per-type maximum the item reports itself invalid and its getters return null.
     */
    protected static class OppoSelfRenderData implements SelfRenderBase.SelfRenderData{
        private final ObjEmptySafety<INativeAdvanceData> mOppoDataSafety = ObjEmptySafety.createEmpty();
        /**
         * Incremented once per bind in fillDataToAdContainer and forced to the maximum by release.
         */
        private final AtomicInteger fillCount = new AtomicInteger(0);
        private OppoSelfRenderAd mOppoSelfRenderAd;

        public OppoSelfRenderData(INativeAdvanceData oppoSdkData, OppoSelfRenderAd oppoSelfRenderAd) {
            mOppoDataSafety.set(oppoSdkData);
            mOppoSelfRenderAd = oppoSelfRenderAd;
        }

        @Override
        public SelfRenderBase.SelfRenderData setTitleTextView(TextView textView) {
            return this;
        }

        @Override
        public SelfRenderBase.SelfRenderData setDescTextView(TextView textView) {
            return this;
        }

        @Override
        public SelfRenderBase.SelfRenderData setCtaButton(TextView button) {
            return this;
        }

        @Override
        public String getAdTitle() {
            // Text getters return null once the item is invalid instead of reading from released
            // or used-up data.
            return isInvalid() ? null : mOppoDataSafety.get().getTitle();
        }

        @Override
        public String getAdDesc() {
            return isInvalid() ? null : mOppoDataSafety.get().getDesc();
        }

        @Override
        public String getCtaText() {
            return isInvalid() ? null : mOppoDataSafety.get().getClickBnText();
        }

        @Override
        public Object getImage() {
            // Uses the URL of the first image file, falling back to the first icon file when the
            // image list is null or empty; the result is null when the item is invalid, neither
            // list has an entry, or the chosen file's URL is null.
            return mOppoDataSafety.map(oppoSdkData -> isInvalid() ? null : oppoSdkData)
                    .map(oppoSdkData -> ObjEmptySafety.ofNullable(oppoSdkData.getImgFiles())
                    .map(files -> files.size() > 0 ? files.get(0) : null)
                    .ifNotPresent(fileHolder -> fileHolder.set(ObjEmptySafety.ofNullable(oppoSdkData.getIconFiles())
                            .map(files -> files.size()>0 ? files.get(0) : null)
                            .orElse(null)))
                    .map(INativeAdFile::getUrl)
                    .orElse(null))
                    .orElse(null);
        }

        /**
         * Returns true when the data is gone or has been filled the maximum number of times.
         */
        @Override
        public boolean isInvalid() {
            // With a maximum of 1 the item is valid before any fill, invalid after the first bind
            // because 1 >= 1, and invalid right after release because release sets the count to
            // the maximum.
            return !mOppoDataSafety.isPresent() || fillCount.get() >= OppoAdLoader.readOppoAdMaximumEffectiveShowCount(mOppoSelfRenderAd.getAdType());
        }

        @Override
        public void registerAdContainer(@NonNull Context context, @NonNull SelfRenderAdContainer adContainer,
                                        MediaView iconView, MediaView mediaView, MediaView hintView, View closeView, List<View> clickViews) {
            // Filling needs the container on screen; when it is not yet attached, a one-shot
            // attach listener defers the same fill until attachment.
            if(adContainer.isAttachedToWindow()){
                //show ad
                fillDataToAdContainer(context, adContainer, iconView, mediaView, hintView, closeView, clickViews);
                LogTool.d("OppoSelfRenderAd", "selfRenderAdContainer is shown , fill data to adContainer , adType = "+mOppoSelfRenderAd.getAdType());
            }else{
                //wait
                LogTool.d("OppoSelfRenderAd", "selfRenderAdContainer is not shown , wait , adType = "+mOppoSelfRenderAd.getAdType());
                adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        Enhance.tryCatchRun(() -> {
                            // The listener removes itself before filling so a later detach and
                            // reattach does not bind the item and raise its fill count a second
                            // time.
                            adContainer.removeOnAttachStateChangeListener(this);
                            //show ad
                            LogTool.d("OppoSelfRenderAd", "listen selfRenderAdContainer attachToWindow , fill data to adContainer , adType = "+mOppoSelfRenderAd.getAdType());
                            fillDataToAdContainer(context, adContainer, iconView, mediaView, hintView, closeView, clickViews);
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        //not care
                    }
                });
            }
        }

        @Override
        public void release() {
            // Setting the count to the maximum makes isInvalid true on its own, so the item cannot
            // be shown again after release.
            fillCount.set(OppoAdLoader.readOppoAdMaximumEffectiveShowCount(mOppoSelfRenderAd.getAdType()));
            mOppoDataSafety.ifPresent(INativeAdvanceData::release);
            mOppoDataSafety.set(null);
        }


        private void fillDataToAdContainer(Context context, SelfRenderAdContainer adContainer,
                                           MediaView iconView, MediaView mediaView, MediaView hintView, View closeView, List<View> clickViews){
            // Null entries are dropped from the caller's click views; if none remain, the whole
            // container becomes the single clickable view given to the SDK.
            List<View> usableClickViews = new ArrayList<>();
            if(clickViews != null && clickViews.size() > 0){
                Enhance.forEach(clickViews, clickView -> {
                    if(clickView != null){
                        usableClickViews.add(clickView);
                    }
                });
            }
            if(usableClickViews.size() == 0){
                usableClickViews.add(adContainer);
            }
            mOppoDataSafety.ifPresent(data -> {
                //bind interact listener
                data.setInteractListener(mOppoSelfRenderAd.mPlatformAdListenerSafety.get());
                //move the container's content into the sdk container
                NativeAdvanceContainer nativeAdvanceContainer = new NativeAdvanceContainer(mOppoSelfRenderAd.mActivityContext);
                // The child count is read once because each pass removes a child. Taking index 0
                // each time and adding at index i keeps order: children A, B, C move as A to 0, B
                // to 1, C to 2, and the SDK container is then added as the container's only child,
                // filling it.
                int childCount = adContainer.getChildCount();
                for(int i=0;i<childCount; i++){
                    View childView = adContainer.getChildAt(0);
                    adContainer.removeView(childView);
                    nativeAdvanceContainer.addView(childView, i);
                }
                adContainer.addView(nativeAdvanceContainer, new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Binding comes after the move so the SDK container already wraps the caller's
                // layout; the fill count is raised right after, once per bind.
                data.bindToView(mOppoSelfRenderAd.mActivityContext, nativeAdvanceContainer, usableClickViews);

                fillCount.addAndGet(1);

                //fill ad icon
                ObjEmptySafety.ofNullable(iconView)
                        .ifPresent(iconContainer -> {
                            // The file Enhance.random returns for the icon files is used, falling
                            // back to the one it returns for the image files; if neither yields a
                            // file the icon view keeps its current content.
                            ObjEmptySafety.ofNullable(Enhance.random(data.getIconFiles()))
                                    .ifNotPresent(iconFileHolder -> iconFileHolder.set(Enhance.random(data.getImgFiles())))
                                    .ifPresent(iconFile -> {
                                        iconContainer.removeAllViews();
                                        ImageView iconImageView = new ImageView(mOppoSelfRenderAd.mActivityContext);
                                        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        iconContainer.addView(iconImageView, new FrameLayout
                                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        mOppoSelfRenderAd.showImage(iconFile.getUrl(), iconImageView);
                                    });
                        });

                //fill ad media by creative type
                ObjEmptySafety.ofNullable(mediaView).ifPresent(mediaContainer -> {
                    mediaContainer.removeAllViews();
                    // The media view is cleared first and then filled by creative type: 8 goes to
                    // the image carousel, 3 to the centred square built from the icon file, 13 to
                    // SDK video, and 15, 6 and 7 to a single full-size image; any other type
                    // leaves the media view empty.
                    int adMediaType = data.getCreativeType();
                    switch (adMediaType){
                        case 8:
                            fill320X210GroupImg(mediaContainer, data, usableClickViews);
                            break;
                        case 3:
                            fill512X512Img(mediaContainer, data);
                            break;
                        case 13:
                            fillMediaVideo(mediaContainer, data);
                            break;
                        case 15:
                        case 6:
                        case 7:
                            fill640X320Img(mediaContainer, data);
                            break;
                        default:
                            break;
                    }
                });

                //fill ad hint
                ObjEmptySafety.ofNullable(hintView).ifPresent(hintContainer -> {
                    // If the SDK gives a logo file it is shown in the hint view. Otherwise the
                    // bundled obvavo_ad_hint mipmap is used.
                    ObjEmptySafety.ofNullable(data.getLogoFile()).ifPresent(logoImgFile -> {
                        hintContainer.removeAllViews();
                        ImageView iconImageView = new ImageView(mOppoSelfRenderAd.mActivityContext);
                        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        hintContainer.addView(iconImageView, new FrameLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mOppoSelfRenderAd.showImage(logoImgFile.getUrl(), iconImageView);
                    }).ifNotPresent(oppoAdInfoFileHolder -> {
                        hintContainer.removeAllViews();
                        ImageView iconImageView = new ImageView(mOppoSelfRenderAd.mActivityContext);
                        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        hintContainer.addView(iconImageView, new FrameLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mOppoSelfRenderAd.showImage(R.mipmap.obvavo_ad_hint, iconImageView);
                    });
                });

                //misTouchView
                View misTouchView = adContainer.findViewById(com.obvavo.ads.R.id.mis_touch_correct);
                // The view with id mis_touch_correct, when the caller's layout has one, closes the
                // ad on click: the data is released first so it turns invalid, then onAdClose is
                // reported.
                if(misTouchView != null){
                    misTouchView.setOnClickListener((view) -> {
                        //clear cache safely
                        release();
                        mOppoSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                                .ifPresent(listener -> listener.onAdClose(mOppoSelfRenderAd.mObvavoAd));
                    });
                }

                //fill closeView
                ObjEmptySafety.ofNullable(closeView).ifPresent(shownCloseView -> {
                    boolean respond;
                    // A misTouch value of 0 or more in the map selects the placement-based close
                    // strategy; with -1 or no entry the strategy is chosen by ad type.
                    if(mOppoSelfRenderAd.mapWrapper.opt("misTouch", -1) > -1){
                        respond = CloseControlFactory.Companion.getS_INSTANCE().nextStrategy(mOppoSelfRenderAd.getPlacementId(),
                                mOppoSelfRenderAd.mapWrapper, true);
                    }else{
                        respond = CloseControlFactory.Companion.getS_INSTANCE().nextStrategy(
                                mOppoSelfRenderAd.getAdType(), true);
                    }
                    LogTool.d("respond = "+respond);
                    // When the strategy says not to respond, the mis-touch view is hidden and the
                    // close view is made non-clickable; otherwise the mis-touch view is shown and
                    // the close view, like it, releases the data and reports close.
                    if(!respond){
                        if(misTouchView != null){
                            misTouchView.setVisibility(View.GONE);
                        }
                        shownCloseView.setClickable(false);
                    }else{
                        if(misTouchView != null){
                            misTouchView.setVisibility(View.VISIBLE);
                        }
                        shownCloseView.setOnClickListener((view) -> {
                            //clear cache safely
                            release();
                            mOppoSelfRenderAd.mObvavoLoadAdConf.getListenerSafety()
                                    .ifPresent(listener -> listener.onAdClose(mOppoSelfRenderAd.mObvavoAd));
                        });
                    }
                });
            });
        }

        /**
         * Does nothing when the image list is null or empty. A click on any carousel page performs
         * a click on a randomly chosen view from the usable click views, so the click reaches the
         * views bound to the SDK.
         */
        private void fill320X210GroupImg(MediaView mediaContainer, INativeAdvanceData data, List<View> clickViews){
            ObjEmptySafety.ofNullable(data.getImgFiles())
                    .map(files -> files.size()<=0 ? null : files)
                    .ifPresent(files -> {
                Banner banner = new Banner(mOppoSelfRenderAd.mActivityContext);
                mediaContainer.addView(banner, new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                banner.setBannerStyle(0);
                banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object adFile, ImageView imageView) {
                        mOppoSelfRenderAd.showImage(((INativeAdFile)adFile).getUrl(), imageView);
                    }
                });
                banner.setOnBannerListener(position -> {
                    ObjEmptySafety.ofNullable(clickViews)
                            .map(list -> list.size()>0 ? list.get(RandomTool.sRandom.nextInt(list.size())) : null)
                            .ifPresent(View::performClick);
                });
                banner.setImages(files);
                banner.setBannerAnimation(Transformer.Accordion);
                // The delay grows with the page count: three images give 3000 ms per page.
                banner.setDelayTime(files.size() * 1000);
                banner.start();
                //auto play
                banner.startAutoPlay();
                LogTool.d("OppoSelfRenderAd", "fill oppo native 320X210 group img inters success");
            });
        }

        private void fill512X512Img(MediaView mediaContainer, INativeAdvanceData data){
            ObjEmptySafety.ofNullable(data.getIconFiles())
                    .map(files -> files.size()>0 ? files.get(0) : null)
                    .ifPresent(iconImgFile -> {
                        // Posted so the container has been measured first: the square side is 90
                        // percent of its measured height, so a height of 400 px gives a 360 by 360
                        // image centred in the container.
                        mediaContainer.post(() -> {
                            ImageView mediaImageView = new ImageView(mOppoSelfRenderAd.mActivityContext);
                            mediaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout
                                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.width = (int) (mediaContainer.getMeasuredHeight() * 0.9f);
                            layoutParams.height = (int) (mediaContainer.getMeasuredHeight() * 0.9f);
                            layoutParams.gravity = Gravity.CENTER;
                            mediaContainer.addView(mediaImageView, layoutParams);
                            mOppoSelfRenderAd.showImage(iconImgFile.getUrl(), mediaImageView);
                            LogTool.d("OppoSelfRenderAd", "fill oppo native 512X512 img inters success");
                        });
                    });
        }

        private void fill640X320Img(@NonNull MediaView mediaContainer, INativeAdvanceData data){
            // Shows the first image file stretched over the whole media view; nothing is added
            // when the list is null or empty.
            ObjEmptySafety.ofNullable(data.getImgFiles())
                    .map(files -> files.size()>0 ? files.get(0) : null)
                    .ifPresent(file -> {
                        ImageView mediaImageView = new ImageView(mOppoSelfRenderAd.mActivityContext);
                        mediaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mediaContainer.addView(mediaImageView, new FrameLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mOppoSelfRenderAd.showImage(file.getUrl(), mediaImageView);
                        LogTool.d("OppoSelfRenderAd", "fill oppo native 640X320 img inters success");
                    });
        }

        private void fillMediaVideo(MediaView mediaContainer, INativeAdvanceData data){
            //fill video
            com.heytap.msp.mobad.api.params.MediaView nativeMediaView =
                    new com.heytap.msp.mobad.api.params.MediaView(mOppoSelfRenderAd.mActivityContext);
            mediaContainer.addView(nativeMediaView, new FrameLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The stored listener is passed here as well, so the SDK's video start, completion and
            // error events arrive at onVideoPlayStart, onVideoPlayComplete and onVideoPlayError.
            data.bindMediaView(mOppoSelfRenderAd.mActivityContext, nativeMediaView, mOppoSelfRenderAd.mPlatformAdListenerSafety.get());
            LogTool.d("OppoSelfRenderAd", "fill oppo native video success");
        }
    }
}
