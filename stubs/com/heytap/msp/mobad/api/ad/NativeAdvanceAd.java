// Stand-in for the store's ad SDK (not the real SDK): a self-render ad request that serves one
// INativeAdvanceData whose texts come from the placement id and whose files follow the creative
// type the "server" is set to serve (see serveCreativeType).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class NativeAdvanceAd extends StandInAd<INativeAdvanceLoadListener> {
    private static final String TAG = "NativeAdvanceAd";
    // Creative types: 3 square icon image, 6/7/15 wide image, 8 group of three images, 13 video.
    private static final int DEFAULT_CREATIVE_TYPE = 6;
    private static final int TYPE_VIDEO = 13;

    private static volatile int servedCreativeType = DEFAULT_CREATIVE_TYPE;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        super(TAG, posId, listener, INativeAdvanceLoadListener::onAdFailed);
    }

    /**
     * Sets the creative type the ad server serves to every later load (default 6). It stays in
     * effect until set again.
     */
    public static void serveCreativeType(int creativeType) {
        servedCreativeType = creativeType;
    }

    public void loadAd() {
        if (!beginLoad()) {
            return;
        }
        // The type is fixed when the request is made, as a server would answer it.
        int creativeType = servedCreativeType;
        report(l -> l.onAdSuccess(Collections.singletonList(new AdvanceData(posId, creativeType))));
    }

    private static final class AdFile implements INativeAdFile {
        private final String url;

        AdFile(String posId, String name) {
            // Loopback only: nothing serves these, so an image load fails and is logged.
            url = "http://localhost/ad/" + posId + "/" + name + ".png";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    private static final class AdvanceData implements INativeAdvanceData {
        private final String posId;
        private final int creativeType;
        private final int ecpm = AdSupport.drawEcpm();
        private final List<INativeAdFile> imgFiles = new ArrayList<>();
        private final List<INativeAdFile> iconFiles = new ArrayList<>();
        private INativeAdvanceInteractListener interactListener;
        private boolean released;

        AdvanceData(String posId, int creativeType) {
            this.posId = posId;
            this.creativeType = creativeType;
            switch (creativeType) {
                case 8:
                    imgFiles.add(new AdFile(posId, "image1"));
                    imgFiles.add(new AdFile(posId, "image2"));
                    imgFiles.add(new AdFile(posId, "image3"));
                    break;
                case 3:
                    iconFiles.add(new AdFile(posId, "icon"));
                    break;
                case 6:
                case 7:
                case 15:
                    imgFiles.add(new AdFile(posId, "image"));
                    iconFiles.add(new AdFile(posId, "icon"));
                    break;
                case TYPE_VIDEO:
                    // The video's cover frame.
                    imgFiles.add(new AdFile(posId, "image"));
                    break;
                default:
                    // A type the stand-in does not know comes with no files.
                    break;
            }
        }

        @Override
        public String getTitle() {
            return released ? null : "Ad " + posId;
        }

        @Override
        public String getDesc() {
            return released ? null : "Description of ad " + posId;
        }

        @Override
        public String getClickBnText() {
            return released ? null : "Open " + posId;
        }

        @Override
        public int getCreativeType() {
            return creativeType;
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.unmodifiableList(imgFiles);
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.unmodifiableList(iconFiles);
        }

        @Override
        public INativeAdFile getLogoFile() {
            // No logo is served, so callers fall back to their own ad hint.
            return null;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void notifyRankWin(int price) {
            AdSupport.logPrice(TAG, "notifyRankWin", posId, price);
        }

        @Override
        public void setBidECPM(int price) {
            AdSupport.logPrice(TAG, "setBidECPM", posId, price);
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            if (released) {
                reportInteract(l -> l.onError(AdSupport.ERROR_RELEASED, AdSupport.ERROR_RELEASED_MSG));
                return;
            }
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    if (clickView != null) {
                        // Clicks after release are not reported.
                        clickView.setOnClickListener(v -> {
                            if (!released) {
                                reportInteract(INativeAdvanceInteractListener::onClick);
                            }
                        });
                    }
                }
            }
            reportInteract(INativeAdvanceInteractListener::onShow);
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
            if (listener == null) {
                return;
            }
            if (released) {
                AdSupport.post(() -> listener.onVideoPlayError(
                        AdSupport.ERROR_RELEASED, AdSupport.ERROR_RELEASED_MSG));
                return;
            }
            if (creativeType != TYPE_VIDEO) {
                AdSupport.post(() -> listener.onVideoPlayError(
                        AdSupport.ERROR_NO_VIDEO, AdSupport.ERROR_NO_VIDEO_MSG));
                return;
            }
            // The "video" is a coloured block in the media view; it plays through at once.
            if (mediaView != null) {
                mediaView.addView(AdSupport.placeholder(context, posId, Color.rgb(0x37, 0x47, 0x4f)),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            AdSupport.post(listener::onVideoPlayStart);
            AdSupport.post(listener::onVideoPlayComplete);
        }

        @Override
        public void release() {
            Log.i(TAG, "release data, posId=" + posId);
            released = true;
            imgFiles.clear();
            iconFiles.clear();
        }

        // Reads the listener when the callback runs, so a later setInteractListener still hears it.
        private void reportInteract(Consumer<INativeAdvanceInteractListener> callback) {
            AdSupport.post(() -> {
                if (interactListener != null) {
                    callback.accept(interactListener);
                }
            });
        }
    }
}
