/*
 * Puts an image into an ImageView from either a resource id or a URL.
 */
package com.obvavo.core.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageTool {
    /**
     * An Integer is a drawable or mipmap id; a String is an image URL, read off the UI thread.
     */
    public static void showImage(Context context, Object image, ImageView imageView) {
        if (image instanceof Integer) {
            // Set at once on the caller's thread, which must be the UI thread because this touches
            // the view.
            imageView.setImageResource((Integer) image);
        } else if (image instanceof String) {
            // The download runs on a background thread; only setImageBitmap is posted back to the
            // UI thread.
            ThreadTool.executeOnAsyncThreadDelay(() -> {
                try (InputStream in = new URL((String) image).openStream()) {
                    // decodeStream returns null for data it cannot decode, and setting a null
                    // bitmap then clears the view.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ThreadTool.executeOnUiThread(() -> imageView.setImageBitmap(bitmap));
                } catch (Throwable e) {
                    LogTool.e("ImageTool", "load image failed, url = " + image, e);
                }
            }, 0);
        } else {
            // Any other type, null included, is only logged.
            LogTool.w("ImageTool", "unknown image source " + image);
        }
    }
}
