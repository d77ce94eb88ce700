package com.belnerel.xunigu.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e.g;
import com.bumptech.glide.load.b.i;

/**
 * glide图片加载工具 包含缓存
 */
public class UrlImageLoader implements com.rain.library.loader.a {
  @Override
  public void a(Context context, String url, ImageView imageView, boolean isCircle) {
    d_2.c(context)
      .b(url)
      .a(g.a(i.b))
      .a(imageView);
  }

  /**
   * Intentionally empty. This loader holds nothing that needs releasing.
   */
  @Override
  public void a() {
  }
}
