/*
 * Swaps the conversation screen's bottom area whenever an observed ServiceStatus changes. When SMS
 * is enabled, or the status is null, the container shows a message composer. Otherwise it shows an
 * international bottom bar. Each fragment is cached on the activity, so later status changes reuse
 * the same instance rather than building a new one.
 */
package app.messages.drawables;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.numbers.InternationalBottomBarFragment;
import app.numbers.StickerCollectionsFragment;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.ads.LifecycleInterstitialAd;
import dalvinex.anonymous.texting.db.ServiceStatus;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.messages.ConversationActivity;

import java.util.Objects;

public final class ConversationActivityListener implements LifecycleInterstitialAd.ActivityHost, Observer {

    public final ConversationActivity activity;
    /**
     * The type argument is accepted but not stored.
     */
    public ConversationActivityListener(ConversationActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        final ServiceStatus status = (ServiceStatus) value;

        // Show the message composer unless SMS is known to be disabled
        int smsEnabled = status != null && !status.isSmsEnabled() ? 0 : 1;

        Objects.requireNonNull(activity);

        // The fragment currently in the container is read before any replacement, so a matching
        // one already there can be adopted into the cache.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_tools_container);
        if (smsEnabled != 0) {
            if (activity.composerFragment == null) {
                if (fragment instanceof MessageInputFragment) {
                    activity.composerFragment = (MessageInputFragment) fragment;
                } else {
                    String phoneNumber = activity.userPhone;
                    final StickerCollectionsFragment collectionsFragment = activity.collectionsFragment;
                    // A new composer gets the user's phone number as its "phoneNumber" argument
                    // and routes input to the activity's sticker collections fragment.
                    MessageInputFragment inputFragment = new MessageInputFragment();
                    Bundle args = new Bundle();
                    args.putString("phoneNumber", phoneNumber);

                    inputFragment.setArguments(args);
                    inputFragment.inputListener = collectionsFragment;

                    activity.composerFragment = inputFragment;
                }
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();

            // The replace runs on every change, even when the cached fragment is already the one
            // shown.
            trans.replace(R.id.bottom_tools_container, activity.composerFragment, null);
            trans.commit();
        } else {
            // The bottom bar is cached in bottomBarFragment the same way the composer is cached in
            // composerFragment.
            if (activity.bottomBarFragment == null) {
                if (fragment instanceof InternationalBottomBarFragment) {
                    activity.bottomBarFragment = (InternationalBottomBarFragment) fragment;
                } else {
                    String phoneNumber = activity.userPhone;
                    // The bar receives the same "phoneNumber" argument as the composer; unlike the
                    // composer, it is given no input listener.
                    InternationalBottomBarFragment barFragment = new InternationalBottomBarFragment();
                    Bundle args = new Bundle();
                    args.putString("phoneNumber", phoneNumber);

                    barFragment.setArguments(args);
                    activity.bottomBarFragment = barFragment;
                }
            }

            FragmentManager fm =activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
            trans.replace(R.id.bottom_tools_container, activity.bottomBarFragment, null);
            trans.commit();
        }
    }
}
