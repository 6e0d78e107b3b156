/*
 * Shows a chat as a RecyclerView of ChatMessage rows. Outgoing messages use a right-aligned layout
 * and all others a left-aligned one. setMessages replaces the list by diffing it against the
 * current one by message id, and the stable ids from getItemId keep rows tied to their messages
 * across updates. onCreateViewHolder records the screen density that onBindViewHolder later uses
 * for top padding, and it attaches click listeners that read the holder's current message when
 * tapped. Binding sets the HTML-rendered text, the timestamp and a larger gap wherever the
 * direction changes.
 */
package app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.concurrent.TimeUtils;
import models.ChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.messages.ChatMessageView;

import java.util.List;
import java.util.Objects;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType. onCreateViewHolder inflates the right layout for
     * RIGHT and the left one for anything else.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public MessageActionListener listener;
    public List<ChatMessage> messages;
    /**
     * Set in onCreateViewHolder. A holder is always created before its first bind, so the value is
     * ready when onBindViewHolder computes padding.
     */
    public float density;

    public MessageAdapter(MessageActionListener listener) {
        // Stable ids are only valid if every ChatMessage id in the list is unique.
        setHasStableIds(true);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // direction must be non-null. Only the exact, case-sensitive value "outgoing" maps to
        // RIGHT; anything else, such as "Outgoing", maps to LEFT.
        String direction = messages.get(position).direction;
        if (direction.equals("outgoing")) {
            return RIGHT;
        }
        return LEFT;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        ChatMessage message = messages.get(position);
        viewHolder.message = message;

        String model_text = message.text;

        // A null text hides the view, so a recycled row can't keep showing the previous message's
        // text. Non-null text is parsed as HTML, so any markup in it is rendered.
        if (viewHolder.messageTextView != null && model_text != null) {
            viewHolder.messageTextView.setVisibility(View.VISIBLE);
            viewHolder.messageTextView.setText(Html.fromHtml(model_text));
        } else if (viewHolder.messageTextView != null) {
            viewHolder.messageTextView.setVisibility(View.GONE);
        }
        String date_string = TimeUtils.formatDateTime(message.date);
        if (viewHolder.timestampView != null)
            viewHolder.timestampView.setText(date_string);
        // Adds 20dp of top padding where the direction differs from the row above, and 4dp within
        // a run from the same side. The first row always gets 4dp. For example, with density 1.33,
        // 20dp gives (int)(26.6 + 0.5) = 27 px and 4dp gives (int)(5.32 + 0.5) = 5 px; the +0.5
        // rounds to the nearest pixel.
        if (position > 0 && getItemViewType(position) != getItemViewType(position - 1))
            viewHolder.itemView.setPadding(0, (int) ((density * 20) + 0.5F), 0, 0);
        else
            viewHolder.itemView.setPadding(0, (int) ((density * 4) + 0.5F), 0, 0);
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        density = parent.getResources().getDisplayMetrics().density;
        View itemView;
        if (viewType == RIGHT)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false);

        MessageViewHolder viewHolder = new MessageViewHolder(itemView);
        // One listener is shared by the bubble and the info icon. It reads holder.message at click
        // time, so it stays correct after the holder is rebound to another message.
        MessageClickListener clickListener = new MessageClickListener(viewHolder, listener);
        viewHolder.chatMessageView.setOnClickListener(clickListener);
        viewHolder.infoImage.setOnClickListener(clickListener);
        // The row container gets its own DelegatingClickListener, separate from the bubble's
        // listener.
        viewHolder.rowContainer.setOnClickListener(new DelegatingClickListener(viewHolder, listener));
        return viewHolder;
    }

    public void setMessages(List<ChatMessage> messages) {
        // There are three cases. A new list replacing an existing one is diffed. The first
        // non-null list is announced as an insert of all its rows from position 0. Null replacing
        // an existing list clears it with a full refresh. Null replacing null does nothing.
        if (messages != null) {
            if (this.messages != null) {
                // calculateDiff runs synchronously on the calling thread with move detection off,
                // so reordered messages appear as removals plus insertions. The old list is read
                // from the field, so the diff must finish before the field is reassigned.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return MessageAdapter.this.messages.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return messages.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int

                                              oldItemPosition, int newItemPosition) {
                        // Two messages count as the same row when their ids match, consistent with
                        // getItemId.
                        return MessageAdapter.this.messages.get(oldItemPosition).id == messages.get(newItemPosition).id;
                    }

                    @Override
                    public boolean areContentsTheSame(int

                                              oldItemPosition, int newItemPosition) {
                        ChatMessage oldMessage = MessageAdapter.this.messages.get(oldItemPosition), newMessage = messages.get(newItemPosition);
                        // Only text and date are compared, so a change to any other field of a
                        // message with the same id won't trigger a rebind.
                        return Objects.equals(oldMessage.text, newMessage.text) && Objects.equals(oldMessage.date, newMessage.date);
                    }
                }, false);
                // The field must hold the new list before dispatching, because the notifications
                // make RecyclerView read counts and rows back from this adapter.
                this.messages = messages;
                result.dispatchUpdatesTo(MessageAdapter.this);
            } else {
                this.messages = messages;
                int itemCount = messages.size();
                notifyItemRangeInserted(0, itemCount);
            }
        } else if (this.messages != null) {
            this.messages = null;
            notifyDataSetChanged();
        }
    }

    public interface MessageActionListener {
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;
        public TextView messageTextView;

        public FrameLayout imageContainer;
        public ChatMessage message;
        public ChatMessageView chatMessageView;
        public FrameLayout serviceNumberHeader;
        public ImageView infoImage;
        public View itemView;
        public LinearLayout rowContainer;

        public MessageViewHolder(final View convertView) {
            super(convertView);

            itemView = convertView;
            timestampView = convertView.findViewById(R.id.timestamp);
            messageTextView = convertView.findViewById(R.id.txtMessage);
            CircleImageView userImage = convertView.findViewById(R.id.ivUserChat);
            ImageView image = convertView.findViewById(R.id.imgMessage);
            imageContainer = convertView.findViewById(R.id.imgMessageContainer);
            chatMessageView = convertView.findViewById(R.id.contentMessageChat);
            serviceNumberHeader = convertView.findViewById(R.id.service_number_header);
            TextView serviceNumberText = convertView.findViewById(R.id.service_number_text);
            infoImage = convertView.findViewById(R.id.info_image);
            rowContainer = convertView.findViewById(R.id.row_container);
            TextView textViewDlr = convertView.findViewById(R.id.messageStatus);

            // These defaults are set once per holder, not per bind, so they apply to every message
            // the holder later shows.
            rowContainer.setSoundEffectsEnabled(false);
            imageContainer.setVisibility(View.GONE);
            messageTextView.setTextIsSelectable(false);
        }
    }
}
