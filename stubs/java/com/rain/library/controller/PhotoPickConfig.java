// Stand-in for PhotoPicker (com.rain.library.controller.PhotoPickConfig): a plain stand-in for the
// device gallery. build() opens Intent.ACTION_PICK on images for result, with request code
// PICK_CLIP_REQUEST_CODE (10003) when clipPhoto is set, else PICK_REQUEST_CODE; the caller reads
// the picked photo's path (a URI string) from the result under EXTRA_CLIP_PHOTO ("extra_clip_photo").
// The other settings are kept. On the host a test answers the pick with that extra.
package com.rain.library.controller;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.rain.library.loader.ImageLoader;

public class PhotoPickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int GRID_SPAN_COUNT = 3;
    public static final int DEFAULT_CHOOSE_SIZE = 1;
    public static final int PICK_REQUEST_CODE = 10001;
    public static final int PICK_CLIP_REQUEST_CODE = 10003;
    public static final String EXTRA_CLIP_PHOTO = "extra_clip_photo";

    private final Builder builder;

    private PhotoPickConfig(Builder builder) {
        this.builder = builder;
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // clipPhoto only picks the request code and no crop is done, unlike the library, which
        // crops before it answers.
        builder.activity.startActivityForResult(pick, builder.clipPhoto ? PICK_CLIP_REQUEST_CODE : PICK_REQUEST_CODE);
    }

    public static class Builder {
        private final Activity activity;
        private ImageLoader imageLoader;
        private int spanCount = GRID_SPAN_COUNT, pickMode = MODE_SINGLE_PICK, maxPickSize = DEFAULT_CHOOSE_SIZE;
        private boolean showCamera, clipPhoto;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder imageLoader(ImageLoader value) { imageLoader = value; return this; }
        public Builder spanCount(int value) { spanCount = value; return this; }
        public Builder pickMode(int value) { pickMode = value; return this; }
        public Builder maxPickSize(int value) { maxPickSize = value; return this; }
        public Builder showCamera(boolean value) { showCamera = value; return this; }
        public Builder clipPhoto(boolean value) { clipPhoto = value; return this; }

        public PhotoPickConfig build() {
            return new PhotoPickConfig(this);
        }
    }
}
