/*
 * Holds the messaging-side writes: saving a message, attaching an own number to a conversation,
 * preparing an image file for upload and queueing synced messages. saveMessage edits preferences
 * on the calling thread and hands its database work to DatabaseExecutor. setMyNumber calls the DAO
 * directly and is invoked from SetMyNumberOperation. prepareImage copies GIFs byte for byte,
 * re-encodes other images as JPEG and returns null on most failures.
 */
package app.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.utils.AppGlobals;
import files.ImageFiles;
import retrofit2.Call;
import app.concurrent.ContactLookup;
import app.concurrent.StreamUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagingRepository extends BaseConversationRepository {

    public Call call = null;

    public androidx.lifecycle.MutableLiveData<ViewState> state = new androidx.lifecycle.MutableLiveData<>();
    public static final int DEFAULT_INDEX;

    public void saveMessage(final ChatModel chat) {
        // Only outgoing messages get a status and clear a pending caller-ID request; messages in
        // other directions go straight to the database step.
        if ("outgoing".equals(chat.getDirection())) {
            final String requestedLookupNumber = chat.getTarget();

            // Copied into a new set because the set returned by SharedPreferences must not be
            // changed in place.
            Set<String> requestedLookupNumbers = new HashSet<>(AppGlobals.getPrefs().getStringSet(
                    "requested_caller_ids",
                    new HashSet<String>())
            );

            if (requestedLookupNumbers.contains(requestedLookupNumber)) {
                requestedLookupNumbers.remove(requestedLookupNumber);
                // commit writes the change synchronously on the calling thread.
                AppGlobals.getPrefs().edit().putStringSet("requested_caller_ids", new HashSet<>(requestedLookupNumbers)).commit();
            }

            // Support numbers are marked delivered at once; every other outgoing target starts as
            // sent.
            if (ContactLookup.isSupportNumber(chat.getTarget())) {
                chat.setStatus("delivered");
            } else {
                chat.setStatus("sent");
            }
        }

        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                AnonymousTextingDataBase.getInstance().messageDao().insertMessage(chat);

                // The conversation's preview (text, time and type) follows the newest saved
                // message, and fromSync is cleared because the change is local.
                ConversationModel conversationModel = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(chat.getTarget());

                if (conversationModel != null) {
                    conversationModel.setText_message(chat.getText_message());
                    conversationModel.setTime(chat.getTime());
                    conversationModel.setType(chat.getType());
                    conversationModel.setFromSync(false);
                    AnonymousTextingDataBase.getInstance().conversationDao().update(conversationModel);
                } else {
                    // When no conversation exists yet, one is built from the chat and flagged
                    // local.
                    conversationModel = ConversationModel.convert(chat);
                    conversationModel.setLocal(true);
                    AnonymousTextingDataBase.getInstance().conversationDao().insert(conversationModel);
                }

                return null;
            }
        });
    }

    /**
     * Runs its DAO calls directly on the calling thread.
     */
    public void setMyNumber(String target, String number) {
        ConversationModel conversationModel = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(target);

        if (conversationModel == null) {
            conversationModel = new ConversationModel();
            conversationModel.setTarget(target);
            conversationModel.setLocal(true);
            // A new row is inserted first so that the update below has a row to change; for
            // example, a new target gets an insert followed by an update carrying the number.
            AnonymousTextingDataBase.getInstance().conversationDao().insert(conversationModel);
        }

        conversationModel.setMyNumber(number);
        AnonymousTextingDataBase.getInstance().conversationDao().update(conversationModel);
    }

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Returns a file ready to upload, or null when preparing it fails; a too big image throws
     * IllegalArgumentException.
     */
    public static File prepareImage(MessagingRepository repository, Uri imageUri) {
        File tmpImage = null;
        Context context = AppGlobals.appContext;
        // The content resolver's MIME type picks the branch; an unknown type falls through to the
        // JPEG path.
        String mimeType = context.getContentResolver().getType(imageUri);


        // GIFs skip re-encoding, because a round trip through a single Bitmap would keep only one
        // frame.
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            InputStream is = null;
            OutputStream os = null;

            // The file name is fixed, so each GIF prepared overwrites the previous one.
            tmpImage = new File(AppGlobals.appContext.getExternalCacheDir(), "image.gif");

            try {
                is = AppGlobals.appContext.getContentResolver().openInputStream(imageUri);

                if (tmpImage.exists()) {
                    tmpImage.delete();
                }
                try {
                    os = new FileOutputStream(tmpImage);
                    byte[] buffer = new byte[4096];
                    int c;
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((c = is.read(buffer)) != -1) {
                        os.write(buffer, 0, c);
                    }
                    os.flush();
                } catch (Throwable t) {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    throw t;
                }
                is.close();
                os.close();
            } catch (Exception e) {
                tmpImage = null;
                androidx.appcompat.widget.ErrorReporter.report(new Exception("Error when prepare gif for sending", e));
            }

        } else {
            tmpImage = ImageFiles.createImageFile(AppGlobals.appContext);

            try {
                // The whole image is read into memory and Glide loads it from the bytes, with the
                // memory and disk caches turned off so every call decodes afresh.
                byte[] bb = StreamUtils.readBytes(AppGlobals.appContext.getContentResolver().openInputStream(imageUri));

                FutureTarget<Bitmap> futureTarget = Glide.with(AppGlobals.appContext).asBitmap()
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new ImageTransformation(repository)).load(bb)
                        // Load synchronously; Integer.MIN_VALUE keeps the original size
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

                // Blocks until the transformed bitmap is ready or the load fails.
                Bitmap bitmap = futureTarget.get();

                Log.d("m", "IMAGE SCALED SIZE IS: " + bitmap.getWidth() + "x" + bitmap.getHeight());

                if (tmpImage.exists()) {
                    tmpImage.delete();
                }
                OutputStream os = new FileOutputStream(tmpImage);
                // Re-encoded as JPEG at quality 75, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
                os.close();
            } catch (Throwable e) {
                // An out-of-memory failure inside Glide becomes IllegalArgumentException for the
                // caller; every other failure is logged and gives no file.
                if (e.getCause() != null && e.getCause() instanceof GlideException) {
                    GlideException exception = (GlideException) e.getCause();
                    for (Throwable t : exception.getRootCauses()) {
                        if (t instanceof OutOfMemoryError) {
                            throw new IllegalArgumentException("The image is too big!");
                        }
                    }
                }
                tmpImage = null;
                androidx.appcompat.widget.ErrorReporter.report(new Exception("error while prepare image for sending.", e));
            }
        }
        return tmpImage;
    }

    /**
     * The raw List is passed on to InsertMessagesOperation, whose items must be ConversationItem.
     */
    public static void saveSyncedMessages(MessagingRepository repository, List items) {
        DatabaseExecutor.execute(new InsertMessagesOperation(repository, items));
    }

}
