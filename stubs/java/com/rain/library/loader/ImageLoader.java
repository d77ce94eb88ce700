// Stand-in for PhotoPicker (com.rain.library.loader.ImageLoader): how the picker loads its images.
package com.rain.library.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, boolean resize);

    void clearMemoryCache();
}
