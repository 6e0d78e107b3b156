/*
 * Glide transformation that fits a bitmap within a MAX_SIZE square and ignores the requested
 * output size; all instances count as equal.
 */
package app.messaging;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a picture down before it is uploaded, so that its longer side is at most MAX_SIZE pixels;
 * smaller pictures pass through unchanged.
 */
public class ImageTransformation extends BitmapTransformation {

    public static final int MAX_SIZE = 1280;

    private static final String ID = "app.messaging.ImageTransformation." + MAX_SIZE;

    public ImageTransformation(MessagingRepository repository) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerInside keeps the aspect ratio and only shrinks: 4000x3000 becomes 1280x960, while
        // 800x600 is returned as it is.
        return TransformationUtils.centerInside(pool, toTransform, MAX_SIZE, MAX_SIZE);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key includes MAX_SIZE through ID, so changing the limit invalidates cached
        // results; equals and hashCode must stay consistent with this key.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
