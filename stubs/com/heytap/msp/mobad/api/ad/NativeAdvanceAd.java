// Stand-in for the store's ad SDK (not the real SDK): a self-render ad request that serves one
// INativeAdvanceData whose texts come from the placement id. The creative type comes from the
// placement id's ending, as a server serves per placement: "_13" a video, "_8" a group of three
// images, "_3" an icon; any other id a wide image (6). Each file it names is a small one-colour
// PNG it writes under the Context's cache dir, handed out as a file: URL.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd extends StandInAd<INativeAdvanceLoadListener> {
    private static final String TAG = "NativeAdvanceAd";
    private static final int TYPE_VIDEO = 13;
    // Icon and image colours, so the two tell apart on screen.
    private static final int ICON_COLOR = Color.rgb(0xfb, 0x8c, 0x00);
    private static final int IMAGE_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

    private final Context context;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        super(TAG, posId, listener, INativeAdvanceLoadListener::onAdFailed);
        this.context = context;
    }

    public void loadAd() {
        if (!beginLoad()) {
            return;
        }
        int creativeType = 6;
        for (int type : new int[]{TYPE_VIDEO, 8, 3}) {
            if (posId.endsWith("_" + type)) {
                creativeType = type;
            }
        }
        AdvanceData data = new AdvanceData(context, posId, creativeType);
        report(l -> l.onAdSuccess(Collections.singletonList(data)));
    }

    private static final class AdFile implements INativeAdFile {
        private final String url;

        AdFile(Context context, String posId, String name, int color) {
            File file = new File(context.getCacheDir(), "ad/" + posId + "/" + name + ".png");
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "could not write " + file, e);
            }
            url = file.toURI().toString();
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    // The served data is an ad of its own: it carries its price, and release ends its callbacks
    // to the interact listener.
    private static final class AdvanceData extends BiddingAd<INativeAdvanceInteractListener>
            implements INativeAdvanceData {
        private final int creativeType;
        private final List<INativeAdFile> imgFiles = new ArrayList<>();
        private final List<INativeAdFile> iconFiles = new ArrayList<>();

        AdvanceData(Context context, String posId, int creativeType) {
            // Served, never loaded itself, so it has no load failure.
            super(TAG, posId, null, null);
            this.creativeType = creativeType;
            switch (creativeType) {
                case 8:
                    for (String name : new String[]{"image1", "image2", "image3"}) {
                        imgFiles.add(new AdFile(context, posId, name, IMAGE_COLOR));
                    }
                    break;
                case 3:
                    iconFiles.add(new AdFile(context, posId, "icon", ICON_COLOR));
                    break;
                case TYPE_VIDEO:
                    // The video's cover frame.
                    imgFiles.add(new AdFile(context, posId, "image", IMAGE_COLOR));
                    break;
                default:
                    imgFiles.add(new AdFile(context, posId, "image", IMAGE_COLOR));
                    iconFiles.add(new AdFile(context, posId, "icon", ICON_COLOR));
                    break;
            }
        }

        @Override
        public String getTitle() {
            return "Ad " + posId;
        }

        @Override
        public String getDesc() {
            return "Description of ad " + posId;
        }

        @Override
        public String getClickBnText() {
            return "Open " + posId;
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
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            this.listener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> report(INativeAdvanceInteractListener::onClick));
            }
            report(INativeAdvanceInteractListener::onShow);
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
            // The "video" is a coloured block in the media view; it plays through at once.
            mediaView.addView(AdSupport.placeholder(context, posId, Color.rgb(0x37, 0x47, 0x4f)),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            AdSupport.post(listener::onVideoPlayStart);
            AdSupport.post(listener::onVideoPlayComplete);
        }

        @Override
        public void release() {
            destroyAd();
            imgFiles.clear();
            iconFiles.clear();
        }
    }
}
