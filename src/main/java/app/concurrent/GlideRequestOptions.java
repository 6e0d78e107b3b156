/*
 * A final subclass of b3.f_2 whose overrides call the superclass and cast the result to
 * GlideRequestOptions, so chained option calls keep this type. GlideRequestManager.p uses
 * applyOptions to turn any other options object into this type. k is the only override that sets
 * state directly.
 */
package app.concurrent;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GlideRequestOptions extends b3.f_2 {

    /**
     * Passes options to the superclass a and returns the result typed as GlideRequestOptions. The
     * override of a below makes the same call but declares the superclass return type.
     */
    public GlideRequestOptions applyOptions(@NonNull b3.a_2<?> options) {
        return (GlideRequestOptions)super.a(options);
    }

    @Override
    public b3.a_2 a(@NonNull b3.a_2 options) {
        return (GlideRequestOptions)super.a(options);
    }

    @NonNull
    @Override
    public b3.a_2 b() {
        return (GlideRequestOptions)super.b();
    }

    @NonNull
    @Override
    public b3.a_2 c_5() {
        return (GlideRequestOptions)super.c_5();
    }

    /**
     * Calls super.c_5 directly, so clone and c_5 reach the same superclass method.
     */
    @NonNull
    @Override
    public Object clone() {
        return (GlideRequestOptions)super.c_5();
    }

    /**
     * Each remaining override, apart from k, passes its arguments unchanged to the superclass
     * method of the same name and casts the result.
     */
    @NonNull
    @Override
    public b3.a_2 d(@NonNull Class cls) {
        return (GlideRequestOptions)super.d(cls);
    }

    @NonNull
    @Override
    public b3.a_2 e(@NonNull l2.e_2 e_2) {
        return (GlideRequestOptions)super.e(e_2);
    }

    @NonNull
    @Override
    public b3.a_2 f(@NonNull com.bumptech.glide.load.resource.bitmap.a_2 a_2) {
        return (GlideRequestOptions)super.f(a_2);
    }

    @NonNull
    @Override
    public b3.a_2 g(int placeholderResId) {
        return (GlideRequestOptions)super.g(placeholderResId);
    }

    @NonNull
    @Override
    public b3.a_2 h(int placeholderResId) {
        return (GlideRequestOptions)super.h(placeholderResId);
    }

    /**
     * Sets N to true and returns this without calling the superclass k.
     */
    @NonNull
    @Override
    public b3.a_2 k() {
        this.N = true;
        return this;
    }

    @NonNull
    @Override
    public b3.a_2 l() {
        return (GlideRequestOptions)super.l();
    }

    @NonNull
    @Override
    public b3.a_2 m() {
        return (GlideRequestOptions)super.m();
    }

    @NonNull
    @Override
    public b3.a_2 n() {
        return (GlideRequestOptions)super.n();
    }

    @NonNull
    @Override
    public b3.a_2 p(int width, int height) {
        return (GlideRequestOptions)super.p(width, height);
    }

    @NonNull
    @Override
    public b3.a_2 r(@Nullable Drawable errorDrawable) {
        return (GlideRequestOptions)super.r(errorDrawable);
    }

    @NonNull
    @Override
    public b3.a_2 s(@NonNull com.bumptech.glide.h_2 priority) {
        return (GlideRequestOptions)super.s(priority);
    }

    @NonNull
    @Override
    public b3.a_2 u(@NonNull i2.c_2 option, @NonNull Object value) {
        return (GlideRequestOptions)super.u(option, value);
    }

    @NonNull
    @Override
    public b3.a_2 v(@NonNull i2.b_2 key) {
        return (GlideRequestOptions)super.v(key);
    }

    @NonNull
    @Override
    public b3.a_2 w(boolean skipMemoryCache) {
        return (GlideRequestOptions)super.w(skipMemoryCache);
    }

    @NonNull
    @Override
    public b3.a_2 z(boolean theme) {
        return (GlideRequestOptions)super.z(theme);
    }

}
