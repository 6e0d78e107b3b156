/*
 * Sets app-wide Glide defaults. applyOptions gives every load an animated loading placeholder, an
 * error image and a fallback image for null sources, and keeps fetched source data on disk. It
 * also swaps the disk cache for one in the app's internal cache directory, capped at 500 MB.
 * registerComponents adds nothing.
 */
package dalvinex.anonymous.texting.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import dalvinex.anonymous.texting.R;

@GlideModule
public final class ATAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        RequestOptions options = new RequestOptions();
        AnimatedVectorDrawableCompat circularProgressDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.loading_animated);
        // The drawable is started once here, and this one started instance is the default
        // placeholder for every request.
        circularProgressDrawable.start();
        options.placeholder(circularProgressDrawable);
        options.error(R.drawable.ic_imageview_fail);
        options.fallback(R.drawable.ic_imageview_empty);
        // DATA stores the unmodified fetched bytes rather than resized or transformed results, so
        // one cached file can serve loads at any size.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.setDefaultRequestOptions(options);

        //Sets cache.
        int diskCacheSizeBytes = 1024 * 1024 * 500; // 500 MB
        // 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int.
        InternalCacheDiskCacheFactory factory = new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes);
        builder.setDiskCache(factory);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // do nothing
    }


}
