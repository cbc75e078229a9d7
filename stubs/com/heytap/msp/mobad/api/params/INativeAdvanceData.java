// Stand-in for the store's ad SDK (not the real SDK): one self-render ad served by NativeAdvanceAd.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    String getTitle();

    String getDesc();

    String getClickBnText();

    int getCreativeType();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    INativeAdFile getLogoFile();

    int getECPM();

    void notifyRankWin(int price);

    void setBidECPM(int price);

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);

    void release();
}
