/*
 * Fills each conversation row with contact, preview, time and state for the conversation at that
 * position. getView inflates delegate_message only for a new row and caches its child views in a
 * ViewHolder stored as the view's tag. It then looks up the target's contact and writes it back
 * onto the model. The row gets a display name, type label, preview text chosen from status, type
 * and direction, a relative timestamp, and unread styling read from shared preferences.
 * Support-number colors, an avatar photo or initial, and the blocked badge complete the row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.utils.AppGlobals;

import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.concurrent.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConversationAdapter extends BaseAdapter {

    public ArrayList<ConversationModel> conversations;
    public ConversationClickListener listener;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    public ViewHolder holder;

    public ConversationAdapter(ArrayList<ConversationModel> conversationModels, ConversationClickListener listener){
        this.conversations = conversationModels;
        this.listener =listener;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the conversation's log id, so an id identifies the conversation rather
        // than its place in the list.
        return conversations.get(i).getLogid();
    }

    @Override
    public View getView(int rowPos, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder from its tag. Because of that, every branch below must
        // set each view's text, color and visibility, or values from the previous row would
        // remain.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.delegate_message, parent, false);

            holder = new ViewHolder();
            holder.userImage = convertView.findViewById(R.id.user_image);
            holder.userLetter = convertView.findViewById(R.id.user_letter);
            holder.userName = convertView.findViewById(R.id.user_name);
            holder.messageText = convertView.findViewById(R.id.message_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            holder.unreadBadge = convertView.findViewById(R.id.un_read);
            holder.blockedBadge = convertView.findViewById(R.id.blocked_user_badge);
            holder.typeText = convertView.findViewById(R.id.type_text);
            holder.avatarContainer = convertView.findViewById(R.id.avatar_container);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder)convertView.getTag();
        }

        final ConversationModel conversation = conversations.get(rowPos);
        // A new handler is set on each bind, so a recycled row's avatar tap refers to the
        // conversation now shown.
        holder.avatarContainer.setOnClickListener(new MessageClickHandler(this, conversation));

        // Storing the lookup on the model lets later readers of this conversation see the contact
        // found during this bind.
        ContactInfo contactInfo = ContactLookup.lookupContact(AppGlobals.appContext, conversation.getTarget(), true);
        String displayName = contactInfo.name;
        conversation.setContactInfo(contactInfo);

        if (displayName == null || "".equals(displayName)) {
            displayName = conversation.getTarget();
        }

        holder.userName.setText(displayName);

        String typeText = contactInfo.typeLabel;
        // A named contact that is not a support number gets its target appended to the label, e.g.
        // label Mobile and target 5551234 give "Mobile, 5551234".
        if (!TextUtils.isEmpty(contactInfo.name) && !ContactLookup.isSupportNumber(conversation.getTarget())) {
            typeText = new StringBuilder(typeText).append(", ")
                    .append(conversation.getTarget()).toString();
        }

        holder.typeText.setText(typeText);

        // Hidden status is checked before type. A null type or any type other than mms, atext and
        // call shows the unsupported message.
        if ("hidden".equals(conversation.getStatus())) {
            holder.messageText.setText(R.string.hidden_message_notification_text);
        } else if (conversation.getType() != null) {
            switch (conversation.getType()) {
                case "mms":
                    holder.messageText.setText(R.string.photo_message);
                    break;
                case "atext":
                    holder.messageText.setText(conversation.getText_message());
                    break;
                // Direction is checked before status, so an outgoing call shows as outgoing even
                // when its status is no-answer.
                case "call":
                    if ("outgoing".equals(conversation.getDirection())) {
                        holder.messageText.setText(R.string.outgoing_call);
                    } else if ("no-answer".equals(conversation.getStatus())) {
                        holder.messageText.setText(R.string.missed_call);
                    } else {
                        holder.messageText.setText(R.string.incoming_call);
                    }
                    break;
                default:
                    holder.messageText.setText(R.string.unsupported_message);
                    break;
            }
        } else {
            holder.messageText.setText(R.string.unsupported_message);
        }

        Date messageTime = conversation.getTime();
        if (messageTime != null) {
            Date localTime = TimeUtils.convertToServerTime(messageTime);
            String timestamp;
            // Today shows 24-hour HH:mm. If adding one day lands on today, the message was
            // yesterday: 23:10 yesterday plus 24 hours is 23:10 today. Anything older gets the
            // locale's short date.
            if (DateUtils.isToday(localTime.getTime())) {
                timestamp = new SimpleDateFormat("HH:mm").format(localTime);
            } else if (DateUtils.isToday(localTime.getTime() + DateUtils.DAY_IN_MILLIS)) {
                timestamp = "yesterday";
            } else {
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                timestamp = dateFormat.format(localTime);
            }
            holder.timeText.setText(timestamp);
        } else {
            holder.timeText.setText("");
        }

        Log.i("TAG", "conversation "+conversation.getTarget());

        // A preference key equal to the target marks the row unread. INVISIBLE rather than GONE
        // keeps the badge's space, so the row layout does not shift.
        if (AppGlobals.getPrefs().contains(conversation.getTarget())) {
            holder.messageText.setTypeface(null, Typeface.BOLD);
            holder.messageText.setTextColor(AppGlobals.appContext.getColor(R.color.textPrimary));
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.INVISIBLE);
            holder.messageText.setTypeface(null, Typeface.NORMAL);
            holder.messageText.setTextColor(AppGlobals.appContext.getColor(R.color.text_secondary));
        }

        // Non-support rows are reset to black, which also undoes accent colors left on a recycled
        // row.
        if (ContactLookup.isSupportNumber(conversation.getTarget())) {
            // customer service
            holder.userLetter.setBackgroundResource(R.drawable.bg_avatar_customer_service);
            int color = AppGlobals.appContext.getColor(R.color.colorAccent);
            holder.userLetter.setTextColor(color);
            holder.userName.setTextColor(color);
        } else {
            holder.userLetter.setBackgroundResource(R.drawable.bg_avatar);
            int color = AppGlobals.appContext.getColor(android.R.color.black);
            holder.userLetter.setTextColor(color);
            holder.userName.setTextColor(color);
        }

        if (contactInfo.photo != null) {
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userLetter.setVisibility(View.GONE);
            // The photo is scaled to 120x120 pixels without filtering.
            Bitmap bitmap = Bitmap.createScaledBitmap(contactInfo.photo, 120, 120, false);
            holder.userImage.setImageBitmap(bitmap);
        } else {
            holder.userImage.setVisibility(View.GONE);
            holder.userLetter.setVisibility(View.VISIBLE);
            // With no contact name the initial is "?", even though the target is shown as the
            // name.
            String contactName = !TextUtils.isEmpty(contactInfo.name) ? contactInfo.name.substring(0, 1) : "?";
            holder.userLetter.setText(contactName.toUpperCase());
        }

        if (conversation.isBlocked()) {
            holder.blockedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.blockedBadge.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public CircleImageView userImage;
        public TextView userLetter;
        public TextView userName;
        public TextView timeText;
        public TextView messageText;
        public TextView typeText;
        public ImageView unreadBadge;
        public ImageView blockedBadge;
        public View avatarContainer;
    }

    public interface  ConversationClickListener{}
}
