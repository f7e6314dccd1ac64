// Stand-in for the youth Banner image loader base (com.youth.banner.loader.ImageLoader): the app's
// loader puts a banner image (path) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * No createImageView hook, unlike the library.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
