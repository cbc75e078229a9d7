/*
 * Two contracts of a self-render ad: a load conf that holds its listeners, and the loaded data
 * that the caller lays out in its own views. Setters on both return the same object, so calls
 * chain.
 */
package com.obvavo.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderAdListener;

import java.util.List;

/**
 * The self-render ad's load conf and the data that the caller lays out itself.
 */
public interface SelfRenderBase {

    interface SelfRenderAdConfBuilder extends Ad.LoadAdConf {
        SelfRenderAdConfBuilder setAdListener(SelfRenderAdListener listener);

        SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener listener);
    }

    interface SelfRenderData {
        SelfRenderData setTitleTextView(TextView textView);

        SelfRenderData setDescTextView(TextView textView);

        SelfRenderData setCtaButton(TextView button);

        String getAdTitle();

        String getAdDesc();

        String getCtaText();

        Object getImage();

        boolean isInvalid();

        /**
         * Binds the loaded ad to the caller's container, its three MediaView places, a close view
         * and a list of views for clicks.
         */
        void registerAdContainer(Context context, SelfRenderAdContainer adContainer, MediaView iconView,
                                 MediaView mediaView, MediaView hintView, View closeView, List<View> clickViews);

        void release();
    }
}
