/*
 * Shows blocked numbers in a RecyclerView, one item_blacklist row per BlockedNumber. The caller
 * assigns blockedNumbers directly. onCreateViewHolder inflates a row and wraps it in a holder.
 * onBindViewHolder then looks up each number's contact to choose two things: whether the row shows
 * a name above the number or the number alone, and whether it shows a contact photo or a letter
 * badge. Each holder stores the BlockedNumber it last showed, and its unblock button gets a
 * ClickListener built around that holder.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.ui.ClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.BlockedNumber;
import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.List;

/**
 * RecyclerView Adapter for database results for the blocked numbers.
 */
public class BlacklistAdapter extends RecyclerView.Adapter {

    public BlacklistItemListener listener;
    /**
     * While null, getItemCount reports zero rows. Nothing in this class calls a notify method when
     * the field is reassigned, so the caller must do that.
     */
    public List<BlockedNumber> blockedNumbers;

    public BlacklistAdapter(BlacklistItemListener listener) {
        this.listener = listener;
    }

    public class BlockedNumberViewHolder extends RecyclerView.ViewHolder {
        public TextView userLetterText;
        public TextView userNameText;
        public CircleImageView userImage;
        public TextView userPhoneText;
        /**
         * Reassigned on every bind, so after recycling it always matches the row the holder
         * currently shows.
         */
        public BlockedNumber blockedNumber;

        public BlockedNumberViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.user_image);
            userLetterText = view.findViewById(R.id.user_letter);
            userNameText = view.findViewById(R.id.user_name);
            userPhoneText = view.findViewById(R.id.user_phone);
            Button removeButton = view.findViewById(R.id.btn_unblock);
            // The listener receives the holder rather than a number, so it sees whichever
            // blockedNumber the holder was most recently bound to.
            removeButton.setOnClickListener(new ClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return blockedNumbers != null ? blockedNumbers.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
        return new BlockedNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BlockedNumberViewHolder viewHolder = (BlockedNumberViewHolder) holder;
        BlockedNumber blacklistedNumber = blockedNumbers.get(position);
        viewHolder.userPhoneText.setText(blacklistedNumber.getPhoneNumber());
        // The lookup runs on each bind, on the binding thread. Its result is dereferenced without
        // a null check, so lookupContact must always return an object.
        ContactInfo contact = ContactLookup.lookupContact(AppGlobals.appContext, blacklistedNumber.getPhoneNumber(), true);
        // With a contact name, the name is the title and the number shows below it. Without one,
        // the number becomes the title and the second line is hidden so the number isn't shown
        // twice.
        if (contact.name != null) {
            viewHolder.userNameText.setText(contact.name);
            viewHolder.userPhoneText.setText(blacklistedNumber.getPhoneNumber());
            viewHolder.userPhoneText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userNameText.setText(blacklistedNumber.getPhoneNumber());
            viewHolder.userPhoneText.setVisibility(View.GONE);
        }
        if (contact.photo != null) {
            viewHolder.userLetterText.setVisibility(View.GONE);
            viewHolder.userImage.setVisibility(View.VISIBLE);
            viewHolder.userImage.setImageBitmap(contact.photo);
        } else {
            // Both views get their visibility set in each branch because rows are recycled. The
            // badge shows the name's first character, e.g. "Alice" gives "A", or "?" when the name
            // is null or empty.
            viewHolder.userLetterText.setVisibility(View.VISIBLE);
            viewHolder.userImage.setVisibility(View.GONE);
            String initial = "?";
            if (!TextUtils.isEmpty(contact.name))
                initial = contact.name.substring(0, 1);
            viewHolder.userLetterText.setText(initial);
        }
        viewHolder.blockedNumber = blacklistedNumber;
    }

    public interface BlacklistItemListener {
    }
}
