/*
 * Receives Firebase Cloud Messaging pushes and turns them into local data changes and system
 * notifications. Data messages that carry a "type" key are dispatched by type: chat messages,
 * delivery statuses and call records are written through MessagingRepository or the database, and
 * most types end in showNotification, which calls showNotificationWithIcon. Data messages without
 * "type" are offered to the Twilio Voice SDK, whose callbacks forward call invites and
 * cancellations to CallService, and a push with no data shows its notification payload.
 * showNotificationWithIcon picks the tap target from the notification id when no intent is given.
 * onNewToken stores each new token and registers it while a user is logged in.
 */
package dalvinex.anonymous.texting.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.ErrorReporter;
import androidx.core.app.NotificationCompat;

import app.concurrent.AppExecutors;
import app.concurrent.ContactLookup;
import app.concurrent.PhoneNumberFormatter;
import app.concurrent.PushTokenRegistrar;
import app.handlers.SharedRunnable;
import app.messaging.MessagingRepository;
import app.messaging.UpdateMessageStatusOperation;
import app.messaging.UpsertChatMessageOperation;
import app.session.CredentialsManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.InviteFriendActivity;
import dalvinex.anonymous.texting.backend.MessageStatus;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.ConversationFragment;
import dalvinex.anonymous.texting.messages.ConversationActivity;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallService;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Service extends FirebaseMessagingService {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Reassigned on every showNotificationWithIcon call; null until the first notification is
     * posted.
     */
    public NotificationManager notificationManager = null;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("PushNotificationService", "push notification received");
        Log.d("PushNotificationService", "notification data: " + message.getData());

        // Only data messages are dispatched here. A push with an empty data map goes to the final
        // else branch and shows its notification title and body.
        if (message.getData().size() > 0) {
            if (message.getData().containsKey("type")) {
                String notificationData = null;

                // Each case reads its payload as a JSON string from the "data" entry.
                switch (message.getData().get("type")) {
                    case "message":
                        // A chat push is dropped entirely when no one is logged in: no counter
                        // change, no storage and no notification.
                        if(!CredentialsManager.getInstance().isLoggedIn()) return;

                        // Counts every chat push received while logged in, including pushes that
                        // end without a notification.
                        AppGlobals.putInt2("received_messages_counter", AppGlobals.getInt2("received_messages_counter") + 1);

                        notificationData = message.getData().get("data");

                        Gson gson = new Gson();

                        // The "data" JSON is parsed as a ConversationItem and converted to the
                        // local ChatModel before anything is stored.
                        ChatModel chatModel = ChatModel.convert(gson.fromJson(notificationData, ConversationItem.class));

                        String name = ContactLookup.getContactName(getApplicationContext(), chatModel.getTarget());
                        // Falls back to the raw target number when the contacts lookup returns
                        // null or an empty name.
                        if (name == null || "".equals(name))
                            name = chatModel.getTarget();
                        // Stores "1" in shared preferences under the sender's target as the key;
                        // the call_status case writes the same marker for missed incoming calls.
                        AppGlobals.getPrefs().edit().putString(chatModel.getTarget(), "1").apply();

                        MessagingRepository repository = new MessagingRepository();
                        repository.saveMessage(chatModel);

                        // If a conversation already exists for this target, its deleted flag is
                        // cleared and it is written back; no conversation is created here.
                        ConversationModel conversationModel = AnonymousTextingDataBase.getInstance()
                                .conversationDao().findByTarget(chatModel.getTarget());
                        if (conversationModel != null) {
                            conversationModel.setDeleted(false);
                            AnonymousTextingDataBase.getInstance()
                                    .conversationDao()
                                    .update(conversationModel);
                        }

                        String text;
                        // A hidden status wins over the type, so a hidden mms still shows the
                        // hidden-message text. Types other than mms and atext leave the switch
                        // here: the message is saved but no notification is shown.
                        if("hidden".equals(chatModel.getStatus())) {
                            text = getString(R.string.hidden_message_notification_text);
                        } else if ("mms".equals(chatModel.getType())) {
                            text = getString(R.string.photo_message);
                        } else if ("atext".equals(chatModel.getType())) {
                            text = chatModel.getText_message();
                        } else {
                            break;
                        }

                        // Nothing is shown while the conversation screen is active, or when an
                        // atext message has null text. Id 10001010 with a null intent makes
                        // showNotificationWithIcon open this conversation.
                        if (!ConversationFragment.isActive && text != null) {
                            Log.i("PushNotificationService", "Notifying User");
                            Log.i("PushNotificationService", "number " + chatModel.getTarget());
                            showNotification(getApplicationContext(),
                                    10001010,
                                    name,
                                    text,
                                    chatModel.getTarget(), null);
                        }
                        break;
                    case "free_credits":
                        // A missing "message" or "title" key throws JSONException, so no
                        // notification is shown and the error goes to ErrorReporter.report.
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject freeCreditsData = new JSONObject(notificationData);
                            String freeCreditsText = freeCreditsData.getString("message");
                            String title = freeCreditsData.getString("title");

                            // A tap opens the invite screen in place of the default target for
                            // this id.
                            Intent intent = new Intent(this, InviteFriendActivity.class);

                            showNotification(getApplicationContext(), 10001011, title, freeCreditsText, null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse system push notification: " + notificationData, e));
                        }
                        break;
                    case "promo":
                        try {
                            // A missing "data" entry is parsed as "{}", which then fails getInt
                            // and lands in the catch, so no notification is shown.
                            JSONObject promoData = new JSONObject(message.getData().containsKey("data") ? message.getData().get("data") : "{}");
                            // promo_length is both passed to BuyCredits and saved through
                            // AppGlobals before the notification is built.
                            int promoLength = promoData.getInt("promo_length");
                            Intent intent = new Intent(getApplicationContext(), BuyCredits.class);
                            intent.putExtra("promotionLength", promoLength);
                            AppGlobals.setPromotionDuration(promoLength);
                            // Title and body come from the notification payload, not from the data
                            // map.
                            showNotification(getApplicationContext(), 10001013, message.getNotification().getTitle(), message.getNotification().getBody(), null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse system push notification: " + message.getData().get("data"), e));
                        }
                        break;
                    case "message_no_credits":
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject noCreditsData = new JSONObject(notificationData);
                            String noCreditsText = noCreditsData.getString("message");
                            String title = noCreditsData.getString("title");
                            String target = null;

                            Intent intent = new Intent(this, BuyCredits.class);

                            if (noCreditsData.has("target")) {
                                target = noCreditsData.getString("target");
                            }

                            // Posted with a null target, so it shares the null tag and id 10001011
                            // with the free_credits, call_disconnected, call_no_credits and system
                            // pushes; a newer one replaces the older one on screen.
                            showNotification(getApplicationContext(), 10001011, title, noCreditsText, null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse no credits notification: " + notificationData, e));
                        }
                        break;
                    case "status":
                        // Same login guard as for chat messages.
                        if(!CredentialsManager.getInstance().isLoggedIn()) return;

                        notificationData = message.getData().get("data");
                        gson = new Gson();
                        MessageStatus messageStatus = gson.fromJson(notificationData, MessageStatus.class);
                        MessagingRepository repo = new MessagingRepository();
                        // The status update is queued on DatabaseExecutor, so it runs whether or
                        // not a notification follows.
                        DatabaseExecutor.execute(new UpdateMessageStatusOperation(repo, messageStatus));
                        if(!ConversationFragment.isActive && !TextUtils.isEmpty(messageStatus.target)) {
                            name = ContactLookup.getContactName(getApplicationContext(), messageStatus.target);
                            if (name == null || "".equals(name))
                                name = messageStatus.target;

                            String messageStatusString;
                            // Only the failed and undelivered statuses notify; any other status
                            // leaves the switch after the update. Id 10001014 opens the
                            // conversation for this target.
                            if ("failed".equals(messageStatus.status)) {
                                messageStatusString = getString(R.string.message_failed);
                            } else if ("undelivered".equals(messageStatus.status)) {
                                messageStatusString = getString(R.string.message_undelivered);
                            } else {
                                break;
                            }
                            showNotification(getApplicationContext(),
                                    10001014,
                                    name,
                                    messageStatusString, messageStatus.target, null);
                        }
                        break;
                    case "call_disconnected":
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject noCreditsData = new JSONObject(notificationData);
                            String noCreditsText = noCreditsData.getString("message");
                            String title = noCreditsData.getString("title");

                            // Handled the same way as message_no_credits: a tap opens BuyCredits.
                            Intent intent = new Intent(this, BuyCredits.class);

                            String target = null;
                            if(noCreditsData.has("target")) target = noCreditsData.getString("target");

                            showNotification(getApplicationContext(), 10001011, title, noCreditsText, null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse no credits notification: " + notificationData, e));
                        }
                        break;
                    case "call_no_credits":
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject noCreditsData = new JSONObject(notificationData);
                            String noCreditsText = noCreditsData.getString("message");
                            String title = noCreditsData.getString("title");

                            // Same handling as call_disconnected, apart from the case label.
                            Intent intent = new Intent(this, BuyCredits.class);

                            String target = null;
                            if(noCreditsData.has("target")) target = noCreditsData.getString("target");

                            showNotification(getApplicationContext(), 10001011, title, noCreditsText, null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse no credits notification: " + notificationData, e));
                        }
                        break;
                    case "call_status":
                        notificationData = message.getData().get("data");
                        gson = new Gson();
                        // A call record arrives in the same ConversationItem shape as a chat
                        // message.
                        ChatModel callItem = ChatModel.convert(gson.fromJson(notificationData, ConversationItem.class));

                        MessagingRepository callRepo = new MessagingRepository();
                        // Queued before any notification decision, so the record is written for
                        // every call_status push.
                        DatabaseExecutor.execute(new UpsertChatMessageOperation(callRepo, callItem));

                        if(!ConversationFragment.isActive && !TextUtils.isEmpty(callItem.getTarget())) {
                            name = ContactLookup.getContactName(getApplicationContext(), callItem.getTarget());
                            if (name == null || "".equals(name)) {
                                name = callItem.getTarget();
                            }

                            // Only an unanswered incoming call notifies, using the missed-call
                            // icon in place of the default one; other calls are stored without a
                            // notification.
                            if ("no-answer".equals(callItem.getStatus())
                                    && "incoming".equals(callItem.getDirection())) {
                                AppGlobals.getPrefs().edit().putString(callItem.getTarget(), "1").apply();

                                String missedCallText = getString(R.string.missed_call);
                                showNotificationWithIcon(getApplicationContext(),
                                        10001014,
                                        name,
                                        missedCallText,
                                        callItem.getTarget(), null, R.drawable.ic_missed_call);
                            }
                        }
                        break;
                    case "system":
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject systemNotes = new JSONObject(notificationData);
                            String systemMessage = systemNotes.getString("message");
                            String title = systemNotes.getString("title");

                            // A null intent with id 10001011 falls to the default branch of
                            // showNotificationWithIcon, so a tap opens MainActivity.
                            showNotification(getApplicationContext(), 10001011, title, systemMessage, null, null);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse system push notification: " + notificationData, e));
                        }
                        break;
                    case "number_expire":
                        try {
                            notificationData = message.getData().get("data");
                            JSONObject systemNotes = new JSONObject(notificationData);
                            String noCreditsText = systemNotes.getString("message");
                            String title = systemNotes.getString("title");
                            // number is required: a missing key throws JSONException and nothing
                            // is shown, while an empty value only skips the SharedRunnable.
                            String number = systemNotes.getString("number");

                            if(!TextUtils.isEmpty(number)) {
                                AppExecutors.getNetworkExecutor().execute(new SharedRunnable(number));
                            }

                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("navigationId", R.id.nav_numbers);

                            showNotification(getApplicationContext(), 10001015, title, noCreditsText, null, intent);
                        } catch (JSONException e) {
                            ErrorReporter.report(new Exception("Unable to parse expireNumber push notification: " + notificationData, e));
                        }
                        break;
                    default:
                        // An unknown type is reported and shows no notification.
                        ErrorReporter.report(new Exception("unknown notification type: " + message.getData().get("type")));
                }
            } else if (Voice.handleMessage(this, message.getData(), new MessageListener() {
                // Voice.handleMessage returns true when the data is a Twilio Voice payload and
                // then invokes one of these callbacks. Each callback starts CallService with its
                // own action and extra name, carrying the invite object.
                @Override
                public void onCallInvite(CallInvite callInvite) {
                    Intent intent = new Intent(Service.this, CallService.class);
                    intent.setAction("ACTION_INCOMING_CALL");
                    intent.putExtra("INCOMING_CALL_INVITE", callInvite);
                    Service.this.startService(intent);
                }

                @Override
                public void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite,
                                                  CallException callException) {
                    Intent intent = new Intent(Service.this, CallService.class);
                    intent.setAction("ACTION_CANCEL_CALL");
                    intent.putExtra("CANCELLED_CALL_INVITE", cancelledCallInvite);
                    Service.this.startService(intent);
                };

            })) {
                // Handled by the Twilio Voice SDK
            } else {
                // Data without a type that the Twilio SDK does not accept is only logged; nothing
                // is shown.
                Log.e("PushNotificationService", "The message was not a valid Twilio Voice SDK payload: " +
                        message.getData());
            }
        } else {
            // Id 10001012 with no intent falls to the default branch, so a tap opens MainActivity.
            showNotification(getApplicationContext(), 10001012, message.getNotification().getTitle(), message.getNotification().getBody(), null, null);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.i("TOKEN", "FCM TOKEN received");
        // Read before the new token overwrites it, so the previous value can be sent along at
        // registration.
        String oldToken = AppGlobals.getString2("fcm_token");
        // A null or blank token is ignored: nothing is stored or registered.
        if (null != token && !token.trim().isEmpty()) {
            AppGlobals.putString2("fcm_token", token);
            // oldToken stays set when it is blank or differs from the new token, and becomes null
            // when the two are equal. For example, old "abc" and new "abc" register with a null
            // old token, while old "abc" and new "xyz" pass "abc".
            if (oldToken.trim().equals("") || oldToken.trim().isEmpty() || !oldToken.equals(token)) {

            } else {
                oldToken = null;
            }
            // Registration needs a logged-in user whose credentials hold a token; otherwise the
            // new token is only stored locally.
            if(CredentialsManager.getInstance().isLoggedIn() && CredentialsManager.getInstance().getCredentials().token != null) {
                PushTokenRegistrar.registerToken(token, oldToken);
            }
        }
    }

    /**
     * Posts with the default notification icon; the tap target is chosen in
     * showNotificationWithIcon.
     */
    public void showNotification(Context context, int notificationId, String title, String body, String target, Intent intent) {
        showNotificationWithIcon(context, notificationId, title, body, target, intent, R.drawable.ic_notification);
    }

    public void showNotificationWithIcon(Context context, int notificationId, String title,
                                         String body, String target, Intent intent, int iconId) {

        // The package name also serves as the notification channel id.
        String notificationTag = context.getPackageName();
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // The formatted number, not the raw one, goes into the conversation intent, the request
        // code and the notification tag.
        if (target != null) target = PhoneNumberFormatter.formatPhoneNumber(target);

        Intent openActivityIntent = null;
        if (intent == null) {
            // Used only when the caller gave no intent: 10001010 and 10001014 open the
            // conversation for the target, 10001013 opens BuyCredits, and every other id opens
            // MainActivity.
            switch (notificationId) {
                case 10001010:
                case 10001014:
                    openActivityIntent = ConversationActivity.createIntent(context, target, false);
                    break;
                case 10001013:
                    openActivityIntent = new Intent(context, BuyCredits.class);
                    break;
                default:
                    openActivityIntent = new Intent(context, MainActivity.class);
                    break;
            }
        } else {
            openActivityIntent = intent;
        }

        @SuppressLint("WrongConstant") TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for the target screen, so Back from a screen opened
        // by a notification walks up that stack.
        stackBuilder.addNextIntentWithParentStack(openActivityIntent);

        // FLAG_IMMUTABLE stops the receiver from filling in the intent. Each id and target has its
        // own request code, so FLAG_UPDATE_CURRENT only replaces that notification's extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                Objects.hash(notificationId, target),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationTag);


        notificationBuilder.setContentText(body);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        notificationBuilder.setContentIntent(pendingIntent);
        // Tapping the notification dismisses it.
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
        notificationBuilder.setColorized(true);

        notificationBuilder.setSmallIcon(iconId);
        // Must match the id of the channel created below on Android O and later.
        notificationBuilder.setChannelId(notificationTag);

        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultRingtoneUri);

        // A null or empty title leaves the content title unset.
        if (title != null && !"".equals(title)) {
            notificationBuilder.setContentTitle(title);
        }

        // Channels exist only from Android O onward. Creating a channel that already exists does
        // not change its importance, so IMPORTANCE_HIGH applies only when the channel is first
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(notificationTag, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId(notificationTag);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Tag and id together identify the notification, so a repeat for the same target and id
        // replaces the old one. With a null target and id 10001011, the request code above is
        // Objects.hash(10001011, null) = 31 * (31 + 10001011) = 310032302, the same for every push
        // posted that way.
        notificationManager.notify(target, notificationId, notificationBuilder.build());
    }
}
