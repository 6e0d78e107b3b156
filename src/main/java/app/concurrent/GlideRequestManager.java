/*
 * Extends com.bumptech.glide.j_2 so that the request objects it creates are GlideRequestBuilder
 * instances and the option objects it stores are GlideRequestOptions. d is where builders are
 * made; e builds on d, k casts the superclass result, and loadFromString is a shortcut for loading
 * from a string.
 */
package app.concurrent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class GlideRequestManager extends com.bumptech.glide.j_2 {

    public GlideRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull y2.h_2 lifecycle, @NonNull y2.m_2 requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @NonNull
    @Override
    public com.bumptech.glide.i_2 d(@NonNull Class resourceType) {
        // u and v fill the glide and context positions of the builder's constructor, and this
        // manager is passed as requestManager.
        return new GlideRequestBuilder<>(u, this, resourceType, v);
    }

    @NonNull
    @Override
    public com.bumptech.glide.i_2 e() {
        // Takes a Bitmap builder from d and applies the static F from com.bumptech.glide.j_2
        // through B_2.
        return (GlideRequestBuilder<Bitmap>) d(Bitmap.class).B_2(com.bumptech.glide.j_2.F);
    }

    @NonNull
    @Override
    public com.bumptech.glide.i_2 k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    public void p(@NonNull b3.f_2 options) {
        // Options that are not already GlideRequestOptions are copied into a new one through
        // applyOptions, so the superclass always receives this subtype.
        if (options instanceof GlideRequestOptions) {
            super.p(options);
        } else {
            super.p(new GlideRequestOptions().applyOptions(options));
        }
    }

    /**
     * Gets a builder from k, stores uri on it through the overridden H, and returns it for further
     * chaining.
     */
    public GlideRequestBuilder<Drawable> loadFromString(String uri) {
        com.bumptech.glide.i_2 request = k();
        request.H(uri);
        return (GlideRequestBuilder<Drawable>) request;
    }

}
