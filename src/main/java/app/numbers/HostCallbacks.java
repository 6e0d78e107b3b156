/*
 * Serves a conversation list fragment as a task completion callback and as a LiveData observer,
 * with kind choosing the behavior of each. On task completion, kind 0 stores a successful review
 * info result and starts the in-app review if one is already wanted; other kinds clear the stored
 * info. On observation, kind 2 rebuilds the conversation list and its views, while other kinds
 * copy the list into the fragment's countries.
 */
package app.numbers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.adapters.ConversationAdapter;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dalvinex.anonymous.texting.fragments.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public final class HostCallbacks implements OnCompleteListener, Observer, ConversationAdapter.ConversationClickListener {
    public final int kind;
    public final ConversationListFragment owner;

    public HostCallbacks(ConversationListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        switch(this.kind) {
            case 0: {
                if(task.isSuccessful()) {
                    this.owner.reviewInfo = (ReviewInfo)task.getResult();
                    // Under kind 0, a failed task leaves the stored review info as it was.
                    if(this.owner.shouldRequestReview) {
                        this.owner.requestInAppReview();
                    }
                }

                return;
            }
            default: {
                this.owner.reviewInfo = null;
                return;
            }
        }
    }

    @Override
    public void onChanged(Object value) {
        switch(this.kind) {
            case 2: {
                // The list is cleared first, so a null or empty value leaves it empty and the
                // empty-state view shows in place of the list.
                this.owner.conversations.clear();
                if(value != null && !((List)value).isEmpty()) {
                    this.owner.noConversationView.setVisibility(View.GONE);
                    this.owner.messageList.setVisibility(View.VISIBLE);
                    this.owner.conversations.addAll(((List)value));
                }
                else {
                    this.owner.noConversationView.setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                }

                // With fewer than two conversations (zero or one) the in-house fragment is
                // disabled and hidden. With two or more it is enabled and shown.
                if(this.owner.conversations.size() < 2) {
                    this.owner.inHouseFragment.enabled = false;
                    this.owner.inHouseFragment.hide();
                }
                else {
                    this.owner.inHouseFragment.enabled = true;
                    this.owner.inHouseFragment.show();
                }

                if(this.owner.messageAdapter != null) {
                    this.owner.messageAdapter.notifyDataSetChanged();
                }

                return;
            }
            default: {
                if(value != null) {
                    this.owner.countries = new ArrayList<>(((List)value));
                }

                return;
            }
        }
    }
}
