/*
 * Handles a tap on a message bubble or its info icon by following link-style messages. For an
 * incoming message with a type, "external" opens message.target as a URI in a browsable activity.
 * "internal" restarts MainActivity with a navigation id chosen from target and then finishes the
 * current activity. Outgoing messages, untyped messages, other types and unknown internal targets
 * do nothing. The listener passed in is used as the ChatSupportFragment that starts these
 * activities.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import models.ChatMessage;

import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.ChatSupportFragment;

public class MessageClickListener implements View.OnClickListener {
    public final MessageAdapter.MessageViewHolder holder;
    public final MessageAdapter.MessageActionListener listener;

    public MessageClickListener(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The message is read from the holder at click time, so the tap acts on whatever
            // message the holder is currently bound to.
            ChatMessage message = holder.message;

            // Precondition: a non-null listener must be a ChatSupportFragment, or this cast throws
            // ClassCastException.
            ChatSupportFragment support_fragment = (ChatSupportFragment) listener;


            // type is checked for null but direction is not, so direction must be non-null here.
            // Both the direction test and the type tests below ignore case, so "External" matches
            // too.
            if (message.type != null && !message.direction.equalsIgnoreCase("outgoing")) {
                if ("external".equalsIgnoreCase(message.type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.target));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to the action,
                    // category and data alone, so the message text can't choose a specific
                    // component to launch.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    support_fragment.startActivity(intent);
                } else if ("internal".equalsIgnoreCase(message.type)) {
                    Intent intent = new Intent(support_fragment.getContext(), MainActivity.class);
                    // A switch on a String throws NullPointerException when target is null.
                    // Matching is case-sensitive, and a target with no matching case starts
                    // nothing.
                    switch (message.target) {
                        case "support":
                            // Every case follows the same pattern. It passes a menu id as
                            // "navigationId" and sets FLAG_ACTIVITY_CLEAR_TOP, which replaces any
                            // flags set earlier. It then starts MainActivity and finishes the host
                            // activity, but only when the fragment is still attached, since
                            // getActivity returns null otherwise.
                            intent.putExtra("navigationId", R.id.nav_feedback);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            support_fragment.startActivity(intent);
                            if (support_fragment.getActivity() != null)
                                support_fragment.getActivity().finish();
                            break;

                        case "privacy":
                            intent.putExtra("navigationId", R.id.nav_privacy_policy);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            support_fragment.startActivity(intent);
                            if (support_fragment.getActivity() != null)
                                support_fragment.getActivity().finish();
                            break;

                        case "terms":
                            intent.putExtra("navigationId", R.id.nav_term_of_use);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            support_fragment.startActivity(intent);
                            if (support_fragment.getActivity() != null)
                                support_fragment.getActivity().finish();
                            break;

                        case "credits":
                            intent.putExtra("navigationId", R.id.nav_buy_credit);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            support_fragment.startActivity(intent);
                            if (support_fragment.getActivity() != null)
                                support_fragment.getActivity().finish();
                            break;

                        case "blacklist":
                            intent.putExtra("navigationId", R.id.nav_blacklist);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            support_fragment.startActivity(intent);
                            if (support_fragment.getActivity() != null)
                                support_fragment.getActivity().finish();
                            break;
                    }
                }
            }
        }
    }


}
