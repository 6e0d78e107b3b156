package app.concurrent;

import android.content.Context;

import dalvinex.anonymous.texting.utils.AppGlobals;

/**
 * Stateless, so the single INSTANCE can be shared by every caller.
 */
public final class NoOpListener implements v5.c_2 {

    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void a(v5.b_2 event) {
        // only reads the application context; nothing else is done
        Context context = AppGlobals.appContext;
    }

}
