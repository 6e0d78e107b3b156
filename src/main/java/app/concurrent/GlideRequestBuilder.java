/*
 * Extends com.bumptech.glide.i_2. Most overrides call the superclass method and cast the result
 * back to GlideRequestBuilder, so the object passed along a chain of calls stays this type. A few
 * members do the work themselves: A collects listeners in a lazily created list, G and H store
 * their argument in Z and set b0, and clone goes through c_5. diskCacheStrategy, loadBytes,
 * overrideSize and skipMemoryCache are named wrappers over e, I, p and w, and they declare the
 * subclass as their return type.
 */
package app.concurrent;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.i_2 {

    /**
     * All four arguments go straight to the superclass. GlideRequestManager.d creates instances
     * this way and passes itself as requestManager.
     */
    public GlideRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, com.bumptech.glide.j_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * A null listener is ignored. Otherwise a0 is created on first use and each call appends to
     * it, so repeated calls add listeners instead of replacing them.
     */
    @NonNull
    @Override
    public com.bumptech.glide.i_2 A(@Nullable b3.e_2 requestListener) {
        if (requestListener != null) {
            if (this.a0 == null) {
                this.a0 = new ArrayList();
            }

            this.a0.add(requestListener);
        }
        return this;
    }

    /**
     * The cast only checks the superclass result; the declared return type is still
     * com.bumptech.glide.i_2.
     */
    @NonNull
    @Override
    public com.bumptech.glide.i_2 B_2(@NonNull b3.a_2 requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    /**
     * Stores the argument in Z, even when it is null, and sets b0, without calling the superclass.
     * It returns this builder itself.
     */
    @NonNull
    @Override
    public com.bumptech.glide.i_2 G(@Nullable Object o) {
        this.Z = o;
        this.b0 = true;
        return this;
    }

    /**
     * Same as G but typed for a String. GlideRequestManager.loadFromString depends on it.
     */
    @NonNull
    @Override
    public com.bumptech.glide.i_2 H(@Nullable String string) {
        this.Z = string;
        this.b0 = true;
        return this;
    }

    @NonNull
    @Override
    public com.bumptech.glide.i_2 I(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.I(model);
    }

    /**
     * One of the few overrides that declares GlideRequestBuilder as its return type, so callers
     * can keep chaining without a cast.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> c_5() {
        return (GlideRequestBuilder<TranscodeType>) super.c_5();
    }

    /**
     * A named wrapper for e. Unlike the override of e below, its declared type lets calls chain
     * without casting.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull l2.e_2 s) {
        return (GlideRequestBuilder<TranscodeType>) super.e(s);
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.I(model);
    }

    /**
     * Passes width and height unchanged to the superclass p.
     */
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.p(width, height);
    }

    /**
     * Passes isCacheable unchanged to the superclass w.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.w(isCacheable);
    }

    /**
     * Routed to super.B_2 rather than super.a, so a and B_2 reach the same superclass method on
     * this type.
     */
    @NonNull
    @Override
    public b3.a_2 a(@NonNull b3.a_2 o) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(o);
    }

    /**
     * Delegates to c_5, so clone and c_5 give the same result.
     */
    @NonNull
    @Override
    public Object clone() {
        return c_5();
    }

    /**
     * From here on, each override passes its arguments unchanged to the superclass method of the
     * same name and casts the result. Their declared return type is b3.a_2.
     */
    @NonNull
    @Override
    public b3.a_2 d(@NonNull Class cls) {
        return (GlideRequestBuilder<TranscodeType>) super.d(cls);
    }

    @NonNull
    @Override
    public b3.a_2 e(@NonNull l2.e_2 s) {
        return (GlideRequestBuilder<TranscodeType>) super.e(s);
    }

    @NonNull
    @Override
    public b3.a_2 f(@NonNull com.bumptech.glide.load.resource.bitmap.a_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
    }

    @NonNull
    @Override
    public b3.a_2 g(int errorId) {
        return (GlideRequestBuilder<TranscodeType>) super.g(errorId);
    }

    @NonNull
    @Override
    public b3.a_2 h(int errorId) {
        return (GlideRequestBuilder<TranscodeType>) super.h(errorId);
    }

    @NonNull
    @Override
    public b3.a_2 l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @NonNull
    @Override
    public b3.a_2 m() {
        return (GlideRequestBuilder<TranscodeType>) super.m();
    }

    @NonNull
    @Override
    public b3.a_2 n() {
        return (GlideRequestBuilder<TranscodeType>) super.n();
    }

    @NonNull
    @Override
    public b3.a_2 p(int override, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.p(override, height);
    }

    @NonNull
    @Override
    public b3.a_2 r(@Nullable Drawable finishView) {
        return (GlideRequestBuilder<TranscodeType>) super.r(finishView);
    }

    @NonNull
    @Override
    public b3.a_2 s(@NonNull com.bumptech.glide.h_2 animate) {
        return (GlideRequestBuilder<TranscodeType>) super.s(animate);
    }

    @NonNull
    @Override
    public b3.a_2 u(@NonNull i2.c_2 o, @NonNull Object finishView) {
        return (GlideRequestBuilder<TranscodeType>) super.u(o, finishView);
    }

    @NonNull
    @Override
    public b3.a_2 v(@NonNull i2.b_2 finishView) {
        return (GlideRequestBuilder<TranscodeType>) super.v(finishView);
    }

    @NonNull
    @Override
    public b3.a_2 w(boolean finishView) {
        return (GlideRequestBuilder<TranscodeType>) super.w(finishView);
    }

    @NonNull
    @Override
    public b3.a_2 z(boolean finishView) {
        return (GlideRequestBuilder<TranscodeType>) super.z(finishView);
    }

}
