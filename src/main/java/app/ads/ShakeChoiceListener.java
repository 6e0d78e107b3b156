/*
 * Applies a gesture picked in a debug dialog: on click it compares a shared selection holder with
 * three stored indices, sets the host's gesture handler accordingly, then closes the dialog.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.k3_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeChoiceListener implements DialogInterface.OnClickListener {
    public final int defaultIndex;
    public final int shakeIndex;
    public final int flickIndex;
    public final DebugMenu host;
    /**
     * Shared holder of the chosen item index, read when onClick runs instead of the which
     * argument, so it must be updated before the click.
     */
    public final AtomicInteger selection;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Example with indices default 0, shake 1, flick 2: selection 1 sets SHAKE, 2 sets FLICK,
        // 3 sets NONE, 0 changes nothing; if two indices are equal, the default, shake, flick
        // check order decides.
        final DebugMenu host1 = host;
        final AtomicInteger selection = this.selection;
        final int defaultIndex = this.defaultIndex;
        final int shakeIndex = this.shakeIndex;
        final int flickIndex = this.flickIndex;
        // The default entry leaves the current gesture unchanged
        if (selection.get() != defaultIndex)
            if (selection.get() == shakeIndex)
                host1.gestureHandler.setGesture(k3_2.SHAKE, true);
            else if (selection.get() == flickIndex)
                host1.gestureHandler.setGesture(k3_2.FLICK, true);
            else
                host1.gestureHandler.setGesture(k3_2.NONE, true);
        // Runs whatever was chosen, including the default entry.
        host1.onDialogClosed();
    }

    public ShakeChoiceListener(DebugMenu host, AtomicInteger selection, int defaultIndex, int shakeIndex, int flickIndex) {
        this.host = host;
        this.selection = selection;
        this.defaultIndex = defaultIndex;
        this.shakeIndex = shakeIndex;
        this.flickIndex = flickIndex;
    }
}
