// Stand-in for the youth banner carousel (not the real library): one ImageView child filled by the
// app's ImageLoader, auto-play that steps to the next image on the main looper, and clicks
// reported with the shown position.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final String TAG = "Banner";
    private static final int DEFAULT_DELAY_MS = 2000;

    private final List<Object> images = new ArrayList<>();
    // A Handler rather than View.postDelayed, which only queues while the view is detached.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayStep = this::showNextAndReschedule;

    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private int delayTime = DEFAULT_DELAY_MS;
    private int currentPosition;
    private ImageView imageView;

    public Banner(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (bannerListener != null && !images.isEmpty()) {
                bannerListener.OnBannerClick(currentPosition);
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        // The stand-in draws no indicator or title.
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    public void setImages(List<?> images) {
        // Copied so later changes to the caller's list do not shift the carousel.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    public void setBannerAnimation(Transformer transformer) {
        // Images are swapped without animation.
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Unlike the library, whose start also begins auto-play by default, this stub only shows the
     * first image. Call startAutoPlay to cycle.
     */
    public void start() {
        currentPosition = 0;
        if (images.isEmpty()) {
            Log.w(TAG, "start with no images");
            return;
        }
        showCurrent();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayStep);
        // One image has nothing to move on to, and a non-positive delay would spin the looper.
        if (images.size() < 2 || delayTime <= 0) {
            return;
        }
        handler.postDelayed(autoPlayStep, delayTime);
    }

    private void showNextAndReschedule() {
        if (images.isEmpty()) {
            return;
        }
        currentPosition = (currentPosition + 1) % images.size();
        showCurrent();
        handler.postDelayed(autoPlayStep, delayTime);
    }

    private void showCurrent() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The child is not clickable, so a tap on it falls through to the Banner's listener.
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        imageLoader.displayImage(getContext(), images.get(currentPosition), imageView);
    }
}
