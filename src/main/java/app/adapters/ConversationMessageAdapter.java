/*
 * Binds a conversation's messages to RecyclerView rows of three kinds: outgoing text, incoming
 * text and call entries, chosen from each message's type and direction. submitList installs the
 * list or diffs it by log id. onCreateViewHolder inflates the matching layout and wires click
 * handlers to the listener. onBindViewHolder then fills a holder from its message. Adapter state
 * such as reservedNumbers, playingMessage and playbackState is read only while binding, so a
 * change shows only after rows are rebound, as TextMessageClickListener does with
 * notifyDataSetChanged.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.concurrent.TimeUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.fragments.PlayerFragment;
import dalvinex.anonymous.texting.messages.ChatMessageView;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallUtils;

import com.bumptech.glide.Glide;
import support.StatusUtils;

import java.util.List;
import java.util.Objects;

public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Null until the first submitList. submitList keeps the passed list object itself, and a null
     * submission clears that object in place.
     */
    public List<ChatModel> messages;
    /**
     * Handed to every click handler, and each handler casts it to ConversationFragment.
     */
    public MessageActionListener listener;
    /**
     * Looked up once, here in the constructor, for the target. It supplies the photo or initial
     * shown beside incoming texts.
     */
    public ContactInfo contactInfo;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder to turn dp row spacing into pixels.
     */
    public float density;
    /**
     * When this is a support number, no row ever shows a service header.
     */
    public String target;
    /**
     * Gives display names for service numbers in the header. When it is null or has no match, the
     * raw number is shown.
     */
    public List<ReservedNumber> reservedNumbers;
    /**
     * The text_message value of the audio MMS in the player. Only the row whose message matches it
     * shows the playbackState controls.
     */
    public String playingMessage;
    /**
     * Consulted only for the row matching playingMessage: LOADING shows the spinner, PLAYING shows
     * the stop button, and anything else shows the play button.
     */
    public PlayerFragment.PlayerState playbackState;


    public ConversationMessageAdapter ( FragmentManager fragmentManager, String target, MessageActionListener listener )
    {
        // Ids come from each message's log id (see getItemId), so log ids must be unique within
        // the list for RecyclerView to keep rows tied to their messages.
        setHasStableIds ( true );
        this.listener = listener;
        this.target = target;
        contactInfo = ContactLookup.lookupContact ( AppGlobals.appContext, target, true );
    }


    @Override
    public int getItemCount()
    {
        return messages != null ? messages.size() : 0;
    }


    @Override
    public long getItemId ( int position )
    {
        return messages.get ( position).getLogid ();
    }


    @Override
    public int getItemViewType ( int position )
    {
        // Type "call" gives 2 whatever the direction. Otherwise "outgoing" gives 0 and every other
        // direction gives 1. onCreateViewHolder picks its layout from these same numbers.
        ChatModel model = messages.get ( position );

        if ( "call".equals ( model.getType () ) )
        {
            return 2;
        }

        if ( model.getDirection ().equals ( "outgoing" ) )
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder viewHolder, int position )
    {
        // Every holder made by onCreateViewHolder extends BaseMessageViewHolder, so this cast
        // holds for all three view types. Storing the message lets click handlers see the current
        // entry.
        BaseMessageViewHolder holder = ((BaseMessageViewHolder) viewHolder);
        ChatModel model = messages.get ( position );
        holder.message = model;

        // Stays null unless this row should show a service header: either it is the first row, or
        // it is an outgoing row whose service differs from the previous outgoing message's.
        String service = null;

        if ( ContactLookup.isSupportNumber ( target ) )
        {
            holder.hideServiceHeader ();
        }
        else
        {
            if ( messages != null && !messages.isEmpty () )
            {
                // The first row shows the service of the first outgoing message anywhere in the
                // list, or the first message's own service when none is outgoing. Example:
                // [incoming via A, outgoing via B] puts B on row 0.
                if ( position == 0 )
                {
                    service = messages.get ( 0 ).getService ();

                    for ( ChatModel message : messages )
                    {
                        if ( "outgoing".equals ( message.getDirection () ) )
                        {
                            service = message.getService ();
                            break;
                        }
                    }
                } else if ( "outgoing".equals ( messages.get ( position ).getDirection () ) )
                {
                    // Walks back to the nearest earlier outgoing message and sets a header only if
                    // its service differs. Incoming rows after the first, and outgoing rows with
                    // no earlier outgoing message, get none. Example: outgoing X, incoming,
                    // outgoing Y puts a Y header on the third row.
                    for ( int i = position - 1; i >= 0; i-- )
                    {
                        if ( "outgoing".equals ( messages.get ( i ).getDirection () ) )
                        {
                            if ( !messages.get ( i ).getService ().equals ( messages.get ( position ).getService () ) )
                            {
                                service = messages.get ( position ).getService ();
                            }
                            break;
                        }
                    }
                }
            }
            // One branch runs on every bind, so a recycled holder never keeps the header of its
            // previous message.
            if ( service != null )
            {
                holder.showServiceNumber ( service );
            }
            else
            {
                holder.hideServiceHeader ();
            }
        }

        // Call rows set only their bubble and return, skipping the avatar, content, padding and
        // status steps below.
        if ( 2 == holder.getItemViewType () )
        {
            CallMessageViewHolder callHolder = ((CallMessageViewHolder) holder);

            callHolder.callDate.setText ( TimeUtils.formatDateTime ( model.getTime () ) );
            // Only an incoming call with status "no-answer" is drawn as missed. Every other call,
            // including an outgoing no-answer, gets the normal style.
            if ( "incoming".equals ( model.getDirection () ) && "no-answer".equals ( model.getStatus () ) )
            {
                // A missed call has no recording, so playAudio is hidden, also on a holder recycled
                // from a recorded call.
                callHolder.playAudio.setVisibility ( View.GONE );
                callHolder.callText.setText ( R.string.missed_call );
                callHolder.callText.setTextColor ( callHolder.callText.getContext ().getColor ( R.color.colorAccent ) );
                callHolder.callBubble.setBackgroundResource ( R.drawable.bg_missed_call_header );
                callHolder.callIcon.setImageTintList ( ColorStateList.valueOf ( callHolder.callIcon.getContext ().getColor ( R.color.colorAccent ) ) );
            }
            else
            {
                // The answer is compared to "record" ignoring letter case, and the control also
                // needs a non-empty recording URL.
                if ( "record".equalsIgnoreCase ( model.getAnswer () ) && !TextUtils.isEmpty ( model.getUrl () ) )
                {
                    callHolder.playAudio.setVisibility ( View.VISIBLE );
                }
                else
                {
                    callHolder.playAudio.setVisibility ( View.GONE );
                }

                // Every style property is reset here because the holder may last have shown a
                // missed call in accent colours.
                callHolder.callBubble.setBackgroundResource ( R.drawable.bg_call_header );
                callHolder.callText.setTextColor ( callHolder.callText.getContext ().getColor ( R.color.callHeader ) );
                callHolder.callIcon.setImageTintList ( ColorStateList.valueOf ( callHolder.callIcon.getContext ().getColor ( R.color.callHeader ) ) );
                callHolder.callText.setText
                        ( CallUtils.getCallLabel ( callHolder.callText.getContext (), model ) );
                callHolder.callDate.setText ( TimeUtils.formatDateTime ( model.getTime () ) );
            }

            return;
        }

        TextMessageViewHolder textHolder = ((TextMessageViewHolder) holder);

        // Incoming rows show the contact photo scaled to 120 by 120 pixels. Without a photo they
        // show the first character of the name upper-cased, or "?" for an empty name. Layouts
        // lacking either view skip this.
        if ( !model.getDirection ().equals ( "outgoing" ) )
        {
            if ( textHolder.userAvatar != null && textHolder.userLetter != null )
            {
                if ( contactInfo.photo != null )
                {
                    textHolder.userAvatar.setVisibility ( View.VISIBLE );
                    textHolder.userLetter.setVisibility ( View.GONE );
                    textHolder.userAvatar.setImageBitmap ( Bitmap.createScaledBitmap ( contactInfo.photo, 120, 120, false ) );
                }
                else
                {
                    textHolder.userAvatar.setVisibility ( View.GONE );
                    textHolder.userLetter.setVisibility ( View.VISIBLE );

                    String text = TextUtils.isEmpty ( contactInfo.name ) ? "?" : contactInfo.name.substring ( 0, 1 );

                    textHolder.userLetter.setText ( text.toUpperCase() );
                }
            }
        }

        // A "hidden" status shows the info icon and blurs the text, image and timestamp. For text
        // it also disables selection.
        boolean hidden = "hidden".equals ( model.getStatus () );

        if ( hidden )
        {
            textHolder.infoImage.setVisibility ( View.VISIBLE );
        }
        else
        {
            textHolder.infoImage.setVisibility ( View.GONE );
        }

        // A null type is shown like "atext" as HTML text, and "mms" shows media. Any other type
        // shows the unsupported-message string.
        if ( model.getType () == null || "atext".equals ( model.getType () ) )
        {
            textHolder.setMessageText ( model.getText_message (), hidden );
        }
        else
        {
            if ( "mms".equals ( model.getType () ) )
            {
                String text = model.getText_message ();
                String mime = model.getMime ();
                // For MMS, text_message holds the media location, not display text. When it is
                // null, no content view is shown.
                if ( text != null )
                {
                    // All four content views are hidden first and only the one matching the MIME
                    // type is shown again. A MIME type outside image, audio and video therefore
                    // leaves the bubble empty.
                    textHolder.messageText.setVisibility ( View.GONE );
                    textHolder.imageContainer.setVisibility ( View.GONE );
                    textHolder.audioView.setVisibility ( View.GONE );
                    textHolder.videoView.setVisibility ( View.GONE );

                    // An empty or missing MIME type is treated as an image, and Glide loads it
                    // from the location held in text.
                    if ( TextUtils.isEmpty ( mime ) || mime.startsWith ( "image" ) )
                    {
                        textHolder.imageContainer.setVisibility ( View.VISIBLE );
                        RequestBuilder<Drawable> request = Glide.with ( textHolder.imageMessage ).asDrawable ();
                        request.load ( text );
                        if ( hidden )
                        {
                            // Blurs hidden images (blur radius 10, sampling 8).
                            request.transform ( new BlurTransformation ( 10, 8 ) );
                        }
                        request.into ( textHolder.imageMessage );

                    }
                    else if ( mime.startsWith ( "audio" ) )
                    {
                        textHolder.audioView.setVisibility ( View.VISIBLE );
                        textHolder.loadingAudio.setVisibility ( View.GONE );
                        textHolder.playAudioButton.setVisibility ( View.GONE );
                        textHolder.stopAudioButton.setVisibility ( View.GONE );

                        // Matching compares playingMessage with this message's text_message, the
                        // audio location.
                        if ( Objects.equals ( playingMessage, textHolder.message.getText_message () ) )
                        {
                            switch ( playbackState )
                            {
                                case LOADING:
                                    textHolder.loadingAudio.setVisibility ( View.VISIBLE );
                                    break;

                                case PLAYING:
                                    textHolder.stopAudioButton.setVisibility ( View.VISIBLE );
                                    break;

                                default:
                                    textHolder.playAudioButton.setVisibility ( View.VISIBLE );
                                    break;
                            }
                        }
                        else
                        {
                            textHolder.playAudioButton.setVisibility ( View.VISIBLE );
                        }

                    }
                    else if ( mime.startsWith ( "video" ) )
                    {
                        textHolder.videoView.setVisibility ( View.VISIBLE );
                    }

                }
                else
                {
                    textHolder.setMessageText ( null, hidden );
                }
            }
            else
            {
                // Passing false means unsupported types are never blurred, even when hidden.
                textHolder.setMessageText ( textHolder.messageText.getContext ().getString ( R.string.unsupported_message ), false );
            }
        }

        String timeStamp = TimeUtils.formatDateTime( model.getTime() );
        if ( textHolder.timestamp != null )
        {
            if ( hidden )
            {
                // The blur radius is a quarter of the text size, e.g. 4 px for 16 px text. The
                // software layer is needed because mask filters are not drawn under hardware
                // acceleration.
                BlurMaskFilter filter = new BlurMaskFilter ( textHolder.timestamp.getTextSize () / 4, BlurMaskFilter.Blur.NORMAL );
                textHolder.timestamp.setLayerType ( View.LAYER_TYPE_SOFTWARE, null );
                textHolder.timestamp.getPaint ().setMaskFilter ( filter );
            }
            else
            {
                // Cleared explicitly because the paint survives recycling and would otherwise keep
                // the blur of a hidden message.
                textHolder.timestamp.getPaint ().setMaskFilter ( null );
            }

            textHolder.timestamp.setText ( timeStamp );
        }

        // Top padding is 20 dp where the view type differs from the previous row and 4 dp
        // otherwise, including on the first row. Adding 0.5 rounds to the nearest pixel: at
        // density 2.75 this gives 55 px and 11 px.
        if ( position > 0 )
        {
            if ( getItemViewType(position) != getItemViewType(position - 1) )
            {
                textHolder.root.setPadding(0, (int)(20 * density + 0.5f), 0, 0);
            }
            else
            {
                textHolder.root.setPadding(0, (int)(4 * density + 0.5f), 0, 0);
            }
        }
        else
        {
            textHolder.root.setPadding(0, (int)(4 * density + 0.5f), 0, 0);
        }

        if ( textHolder.statusText != null )
        {
            // The status is blanked rather than left over from a previous bind.
            if ( !StatusUtils.shouldShowStatus ( textHolder.message ) )
            {
                textHolder.statusText.setText ( "" );
            }
            else
            {
                if ( textHolder.statusText != null )
                {
                    // Only the four listed statuses get a label; any other status, such as
                    // "hidden", shows empty text.
                    switch ( textHolder.message.getStatus () )
                    {
                        case "failed":
                            textHolder.statusText.setText ( R.string.status_failed );
                            break;
                        case "delivered":
                            textHolder.statusText.setText ( R.string.status_delivered );
                            break;
                        case "undelivered":
                            textHolder.statusText.setText ( R.string.status_undelivered );
                            break;
                        case "sent":
                            textHolder.statusText.setText ( R.string.status_sent );
                            break;
                        default:
                            textHolder.statusText.setText ( "" );
                            break;
                    }
                }
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( @NonNull ViewGroup parent, int viewType )
    {
        // Read on each creation and shared adapter-wide, so it is set before any bind uses it.
        density = parent.getResources().getDisplayMetrics().density;

        BaseMessageViewHolder holder;

        // The numbers match getItemViewType: 0 is outgoing, 1 is incoming and 2 is a call. An
        // unknown type falls back to the incoming layout.
        switch ( viewType )
        {
            case 0:
            {
                View v =
                        LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_message_right, parent, false );
                holder = new TextMessageViewHolder ( v );
                break;
            }

            case 2:
            {
                View v =
                        LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_message_call, parent, false );
                holder = new CallMessageViewHolder ( v );
                break;
            }

            case 1:
            default:
            {
                View v =
                        LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_message_left, parent, false );
                holder = new TextMessageViewHolder ( v );
            }
        }

        // Handlers are attached once per holder, not per bind. They read holder.message at tap
        // time, so they stay correct after recycling.
        holder.setListeners ( listener );

        return holder;
    }


    /**
     * Cancels any pending Glide load before the holder is reused, so a late image cannot land in
     * another message's row.
     */
    @Override
    public void onViewRecycled ( RecyclerView.ViewHolder holder )
    {
        ((BaseMessageViewHolder)holder).clearImage ();
    }


    /**
     * Shared shape of both holder kinds, letting the adapter create, bind and recycle text and
     * call rows through the same calls.
     */
    public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set on each bind and read by click handlers when tapped. It is null until the first
         * bind.
         */
        public ChatModel message;


        public BaseMessageViewHolder ( View itemView )
        {
            super ( itemView );
        }

        public abstract void clearImage ();

        public abstract void showServiceNumber ( String number );

        public abstract void hideServiceHeader ();

        public abstract void setListeners ( MessageActionListener listener );
    }


    /**
     * Serves both outgoing and incoming text layouts. Binding null-checks the avatar, letter,
     * timestamp, status and service header, so a layout may omit them.
     */
    public class TextMessageViewHolder extends BaseMessageViewHolder
    {
        public TextView messageText;
        public TextView timestamp;
        public CircleImageView userAvatar;
        public TextView userLetter;
        public ImageView imageMessage;
        public FrameLayout imageContainer;
        public ChatMessageView chatMessage;
        public View root;
        public TextView serviceText;
        public FrameLayout serviceHeader;
        public ImageView infoImage;
        public LinearLayout rowContainer;
        public TextView statusText;
        public ImageView playAudioButton;
        public ImageView stopAudioButton;
        public View audioView;
        public View videoView;
        public ProgressBar loadingAudio;


        public TextMessageViewHolder ( View root )
        {
            super ( root );
            this.root = root;
            timestamp = root.findViewById ( R.id.timestamp );
            messageText = root.findViewById ( R.id.txtMessage );
            userAvatar = root.findViewById ( R.id.ivUserChat );
            imageMessage = root.findViewById ( R.id.imgMessage );
            imageContainer = root.findViewById ( R.id.imgMessageContainer );
            chatMessage = root.findViewById ( R.id.contentMessageChat );
            serviceHeader = root.findViewById ( R.id.service_number_header );
            serviceText = root.findViewById ( R.id.service_number_text );
            infoImage = root.findViewById ( R.id.info_image );
            rowContainer = root.findViewById ( R.id.row_container );
            statusText = root.findViewById ( R.id.messageStatus );

            // Row taps go to ActionClickListener kind 1 and play no click sound.
            rowContainer.setSoundEffectsEnabled ( false );
            playAudioButton = root.findViewById ( R.id.btn_play_audio );
            stopAudioButton = root.findViewById ( R.id.btn_stop_audio );
            audioView = root.findViewById ( R.id.audio_message_view );
            videoView = root.findViewById ( R.id.video_message_view );
            loadingAudio = root.findViewById ( R.id.progress_loading_audio );
            userLetter = root.findViewById ( R.id.user_letter );
        }


        /**
         * Lets TextMessageClickListener reach the enclosing adapter's playback marker.
         */
        ConversationMessageAdapter getAdapter ()
        {
            return ConversationMessageAdapter.this;
        }


        /**
         * Hides the media views and shows message as HTML. With hideText, every letter, digit and
         * underscore becomes x before rendering ("Hi 42" becomes "xx xx"), then the glyphs are
         * blurred and selection is turned off.
         */
        public void setMessageText ( String message, boolean hideText )
        {
            if ( messageText != null && message != null )
            {
                messageText.setVisibility ( View.GONE );
                imageContainer.setVisibility ( View.GONE );
                audioView.setVisibility ( View.GONE );
                videoView.setVisibility ( View.GONE );
                messageText.setVisibility ( View.VISIBLE );
                messageText.setText ( Html.fromHtml ( message ) );

                if ( hideText )
                {
                    message = message.replaceAll ( "[\\w\\d]", "x" );
                    messageText.setText ( Html.fromHtml ( message ) );
                    BlurMaskFilter filter = new BlurMaskFilter ( messageText.getTextSize () / 4, BlurMaskFilter.Blur.NORMAL );
                    messageText.setLayerType ( View.LAYER_TYPE_SOFTWARE, null );
                    messageText.getPaint ().setMaskFilter ( filter );
                    messageText.setTextIsSelectable ( false );
                }
                else
                {
                    // Undoes the blur and selection state a hidden bind may have left, then turns
                    // web URLs into links.
                    messageText.getPaint ().setMaskFilter ( null );
                    messageText.setTextIsSelectable ( true );
                    Linkify.addLinks ( messageText, Linkify.WEB_URLS );
                }
            }
            else if ( messageText != null )
            {
                // A message without text shows none of the content views.
                messageText.setVisibility ( View.GONE );
                imageContainer.setVisibility ( View.GONE );
                audioView.setVisibility ( View.GONE );
                videoView.setVisibility ( View.GONE );
            }
        }


        @Override
        public void showServiceNumber ( String number )
        {
            // The first reserved entry with an equal number supplies the name. With no match, the
            // number itself is shown.
            String name = number;
            if ( ConversationMessageAdapter.this.reservedNumbers != null )
            {
                for ( ReservedNumber reserved : ConversationMessageAdapter.this.reservedNumbers )
                {
                    if ( reserved.getNumber ().equals ( number ) )
                    {
                        name = reserved.getName ();
                        break;
                    }
                }
            }
            serviceText.setText ( name );
            serviceHeader.setVisibility ( View.VISIBLE );
        }


        @Override
        public void hideServiceHeader ()
        {
            serviceHeader.setVisibility ( View.GONE );
        }


        @Override
        public void clearImage()
        {
            try
            {
                // Any Throwable from clearing is logged and ignored, so recycling never fails on
                // it.
                Glide.with ( imageMessage ).clear ( imageMessage );
            }
            catch ( Throwable throwable )
            {
                Log.d ( "ATexting", "Handled error while trying to clear imageView", throwable );
            }
        }


        @Override
        public void setListeners ( MessageActionListener listener )
        {
            // One listener serves both the bubble and the info icon.
            TextMessageClickListener l = new TextMessageClickListener ( this, listener );

            chatMessage.setOnClickListener ( l );

            infoImage.setOnClickListener ( l );
            // The row uses kind 1, which closes the sticker panel. The service header uses kind 2,
            // which opens the number dialog.
            rowContainer.setOnClickListener ( new ActionClickListener ( listener, 1 ) );

            if ( serviceHeader != null )
            {
                serviceHeader.setOnClickListener ( new ActionClickListener ( listener, 2 ) );
            }
        }
    }


    /**
     * Holds the views of a call entry, which onBindViewHolder fills in its call branch.
     */
    public class CallMessageViewHolder extends BaseMessageViewHolder
    {
        public FrameLayout serviceHeader;
        public TextView serviceText;
        public TextView callText;
        public TextView callDate;
        public ImageView callIcon;
        public LinearLayout callBubble;
        public View playAudio;


        public CallMessageViewHolder ( View view )
        {
            super ( view );
            callText = view.findViewById ( R.id.call_message_text );
            callDate = view.findViewById ( R.id.call_message_date );
            callIcon = view.findViewById ( R.id.call_message_icon );
            callBubble = view.findViewById ( R.id.call_message_bubble );
            serviceHeader = view.findViewById ( R.id.service_number_header );
            serviceText = view.findViewById ( R.id.service_number_text );
            playAudio = view.findViewById ( R.id.play_audio );
        }


        /**
         * Call rows load no Glide image, so there is nothing to cancel.
         */
        @Override
        public void clearImage()
        {
            // do nothing
        }


        /**
         * Same lookup as the text holder: the reserved name if a number matches, otherwise the
         * number itself.
         */
        @Override
        public void showServiceNumber ( String number )
        {
            String name = number;
            if ( ConversationMessageAdapter.this.reservedNumbers != null )
            {
                for ( ReservedNumber reserved : ConversationMessageAdapter.this.reservedNumbers )
                {
                    if ( reserved.getNumber ().equals ( number ) )
                    {
                        name = reserved.getName ();
                        break;
                    }
                }
            }
            serviceText.setText ( name );
            serviceHeader.setVisibility ( View.VISIBLE );
        }


        @Override
        public void hideServiceHeader ()
        {
            serviceHeader.setVisibility ( View.GONE );
        }


        @Override
        public void setListeners ( MessageActionListener listener )
        {
            // The play control opens the recording, the icon starts a call and the bubble forwards
            // to onMessageClicked. The service header uses kind 0 to open the number dialog.
            playAudio.setOnClickListener ( new MessageClickHandler ( this, listener ) );
            callIcon.setOnClickListener ( new CallButtonClickListener ( this, listener ) );
            callBubble.setOnClickListener ( new CallItemClickListener ( this, listener ) );

            if ( serviceHeader != null )
            {
                serviceHeader.setOnClickListener ( new ActionClickListener ( listener, 0 ) );
            }
        }
    }


    /**
     * Declares no methods. The click handlers cast it to ConversationFragment, so only that
     * fragment works as a listener.
     */
    public interface MessageActionListener
    {
    }


    /**
     * With no current list, the new list is taken as is and announced as a full insert. Otherwise
     * DiffUtil matches items by log id, swaps the list in and dispatches the changes. A null
     * argument empties the current list in place.
     */
    public void submitList ( List<ChatModel> newMessages )
    {
        if ( newMessages != null )
        {
            if ( messages == null )
            {
                messages = newMessages;
                notifyItemRangeInserted ( 0, messages.size () );
            }
            else
            {
                // Passing false turns off move detection, so a reordered item shows as a removal
                // plus an insert.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff ( new DiffUtil.Callback ()
                {
                    @Override
                    public int getOldListSize ()
                    {
                        return messages.size ();
                    }

                    @Override
                    public int getNewListSize ()
                    {
                        return newMessages.size ();
                    }

                    @Override
                    public boolean areItemsTheSame ( int oldItemPosition, int newItemPosition )
                    {
                        return ((messages.get ( oldItemPosition ).getLogid () == newMessages.get ( newItemPosition ).getLogid ()));
                    }

                    @Override
                    public boolean areContentsTheSame ( int oldItemPosition, int newItemPosition )
                    {
                        ChatModel oldChatModel = (messages.get ( oldItemPosition ));
                        ChatModel newChatModel = (newMessages.get ( newItemPosition ));

                        // A matched item is rebound only when its status changes, and two null
                        // statuses count as equal.
                        return (oldChatModel.getLogid () == oldChatModel.getLogid ()
                                && (oldChatModel.getStatus () == null ? newChatModel.getStatus () == null :
                                oldChatModel.getStatus ().equals ( newChatModel.getStatus () )));
                    }
                }, false );

                // Swapped before dispatch so the rebinds triggered by dispatchUpdatesTo read the
                // new list. The diff has already finished, so the callback saw the old one.
                messages = newMessages;

                diffResult.dispatchUpdatesTo ( this );
            }
        }
        else if ( messages != null )
        {
            // Empties the list object last passed to submitList.
            messages.clear ();
            notifyDataSetChanged ();
        }
    }
}
