/*
 * Image loader for the banner widget. displayImage casts the given view to ImageView and has Glide
 * load the path into it, skipping the disk cache.
 */
package com.belnerel.xunigu.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

/**
 * 图片加载器
 */
public class BannerImageLoader extends ImageLoader {

  @Override
  public void displayImage(Context context, Object path, View imageView) {
    // The cast throws ClassCastException if the banner passes a view that is not an ImageView.
    loadImage(context, path, (ImageView) imageView);
  }

  public void loadImage(Context context, Object path, ImageView imageView) {
    Glide.with(context)
      .load(path)
      .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
      .into(imageView);
  }
}
