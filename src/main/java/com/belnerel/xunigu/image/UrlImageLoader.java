/*
 * Loads a URL into an ImageView through Glide, with the disk cache turned off, for a library that
 * accepts this loader interface.
 */
package com.belnerel.xunigu.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * glide图片加载工具 包含缓存
 */
public class UrlImageLoader implements com.rain.library.loader.ImageLoader {
  @Override
  public void displayImage(Context context, String url, ImageView imageView, boolean isCircle) {
    // With DiskCacheStrategy.NONE, each load fetches the image again instead of reading a saved
    // file; Glide's memory cache still applies.
    Glide.with(context)
      .load(url)
      .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
      .into(imageView);
  }

  @Override
  public void clearMemoryCache() {
  }
}
