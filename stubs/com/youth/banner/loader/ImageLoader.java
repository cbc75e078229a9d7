// Stand-in for the youth banner carousel (not the real library): the app-supplied loader that
// puts one carousel item into the Banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    // path is whatever item the app passed to Banner.setImages, untouched.
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
