package app.concurrent;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dalvinex.anonymous.texting.utils.AppGlobals;

/**
 * Stateless, so the single INSTANCE can be shared by every caller.
 */
public final class NoOpListener implements OnInitializationCompleteListener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onInitializationComplete(InitializationStatus event) {
        // only reads the application context; nothing else is done
        Context context = AppGlobals.appContext;
    }

}
