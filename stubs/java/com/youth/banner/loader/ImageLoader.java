// Stands for Banner 1.x ImageLoader (not served): the app's way of showing one banner image in the
// view the Banner gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
