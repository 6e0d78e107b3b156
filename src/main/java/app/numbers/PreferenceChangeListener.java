/*
 * Listens for shared preference changes and tells the conversation fragment to refresh its
 * change-number message, but only when the requested caller ids key changes. Other keys are
 * ignored.
 */
package app.numbers;

import android.content.SharedPreferences;

import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ConversationFragment fragment;

    public PreferenceChangeListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if("requested_caller_ids".equals(key)) {
            this.fragment.refreshChangeNumberMessage();
        }
    }
}
