/*
 * A stateless listener for the end of Mobile Ads initialization that ignores the status it
 * receives. The shared INSTANCE means callers do not need to create new objects.
 */
package app.concurrent;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpListener implements OnInitializationCompleteListener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onInitializationComplete(InitializationStatus event) {
    }

}
