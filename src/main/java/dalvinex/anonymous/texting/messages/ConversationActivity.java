/*
 * Hosts one conversation with one phone number. onCreate reads the number and a create-new flag
 * from the launching intent, prepares the view model and creates the conversation record on the
 * database executor when asked. It then clears the conversation's notification, titles the screen
 * from contact data and attaches the fragments, reusing any the fragment manager restored. Back
 * and the home button both go through exitWithAd, which counts exits in app-wide storage to decide
 * when an interstitial is shown. A local sign-in broadcast, received only between onStart and
 * onStop, reloads the screen.
 */
package dalvinex.anonymous.texting.messages;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Lifecycle;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.ads.LifecycleInterstitialAd;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.fragments.ConversationFragment;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.fragments.PlayerFragment;
import dalvinex.anonymous.texting.utils.AppGlobals;

import app.base.BaseActivity;
import callbacks.ConversationCallback;

import auth.ApiCredentials;

import app.session.CredentialsManager;

import app.numbers.CollectionsBase;
import app.numbers.InternationalBottomBarFragment;
import app.numbers.StickerCollectionsFragment;

import app.messages.drawables.ConversationActivityListener;

import app.viewmodel.ConversationViewModel;

import app.messaging.ConversationRepository;
import app.messaging.CreateConversationOperation;
import app.messaging.MessagingRepository;
import app.messaging.SendStickerCallback;
import app.messaging.ViewState;

import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;

public class ConversationActivity extends BaseActivity implements ConversationCallback {

    /**
     * Container id 0 adds a fragment without a view, so it can only be found again by its tag.
     */
    public static final int NO_CONTAINER = 0;

    public ConversationFragment conversationFragment;
    public MessageInputFragment composerFragment;
    public StickerCollectionsFragment collectionsFragment;
    public PlayerFragment playerFragment;
    public InternationalBottomBarFragment bottomBarFragment;
    public ConversationViewModel viewModel;

    public String userPhone;
    public LifecycleInterstitialAd lifecycleAd;
    /**
     * A guest sign-in relaunches this screen with its own intent and finishes this instance, so
     * everything is rebuilt for the new session.
     */
    public BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("sign_in_completed".equals(intent.getAction()) &&
                    intent.getBooleanExtra("isGuest", false)) {
                // reload the activity
                startActivity(getIntent());
                finish();
                // Zero animations make the reload look like a refresh rather than a new screen.
                overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * The extra keys here must match the ones onCreate reads back; onCreate treats a missing
     * create_new as false.
     */
    public static Intent createIntent(Context context, String phoneNumber, boolean isNewConversation) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("user_phone", phoneNumber);
        intent.putExtra("create_new", isNewConversation);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        userPhone = getIntent().getStringExtra("user_phone");
        boolean isNewConversation = getIntent().getBooleanExtra("create_new", false);

        // The provider returns the view model kept for this activity, so a recreated activity
        // reuses it.
        this.viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        this.viewModel.init(userPhone);
        // The same listener class also serves as the ad host below, with a different int argument.
        this.viewModel.getServiceStatus().observe(this, new ConversationActivityListener(this, 0));
        // The record is created off the main thread, and only when the caller asked for a new
        // conversation.
        if (isNewConversation) {
            ConversationRepository conversationRepository = this.viewModel.conversationRepository;
            DatabaseExecutor.execute(new CreateConversationOperation(conversationRepository, userPhone));
        }
        // dismiss possible notifications for this conversation
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // This only removes a notification posted with this phone number as its tag and this same
        // id.
        notificationManager.cancel(userPhone, 10001010);

        // set title and subtitle
        ContactInfo contactInfo = ContactLookup.lookupContact(getApplicationContext(), userPhone, false);
        // With no contact name the number is the title and no subtitle is set. With a name, the
        // subtitle is the contact's type label, followed by ", " and the number when isNumberOnly
        // returns false for it.
        if (TextUtils.isEmpty(contactInfo.name)) {
            setTitle(userPhone);
        } else {
            setTitle(contactInfo.name);
            String subtitle = contactInfo.typeLabel;
            if (!ContactLookup.isNumberOnly(userPhone)) {
                subtitle = subtitle + ", " + userPhone;
            }
            getSupportActionBar().setSubtitle(subtitle);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each lookup below finds a fragment the system restored after recreation, so a new one is
        // only added when none exists and no duplicates stack up.
        this.playerFragment = (PlayerFragment) fragmentManager.findFragmentByTag(PlayerFragment.TAG);
        if (this.playerFragment == null) {
            this.playerFragment = new PlayerFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(NO_CONTAINER, this.playerFragment, PlayerFragment.TAG);
            transaction.commit();
        }
        this.collectionsFragment = (StickerCollectionsFragment)
                getSupportFragmentManager().findFragmentById(R.id.collections_fragment_container);
        if (this.collectionsFragment == null) {
            this.collectionsFragment = new StickerCollectionsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.collections_fragment_container, this.collectionsFragment, null);
            transaction.commit();
        }
        this.conversationFragment = (ConversationFragment)
                getSupportFragmentManager().findFragmentById(R.id.conversation_container);
        if (this.conversationFragment == null) {
            this.conversationFragment = new ConversationFragment();
            Bundle arguments = new Bundle();
            arguments.putString("phoneNumber", this.userPhone);
            this.conversationFragment.setArguments(arguments);
            // The conversation fragment is linked to the collections fragment only when it is
            // created here.
            this.conversationFragment.collectionsBase = this.collectionsFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.conversation_container, this.conversationFragment, null);
            transaction.commit();
        }

        // The ad is a lifecycle observer, so it follows this activity's lifecycle events from here
        // on.
        lifecycleAd = new LifecycleInterstitialAd(this, R.string.main_screen_interstitial_id);
        LifecycleInterstitialAd.ActivityHost adHost = new ConversationActivityListener(this, 1);
        lifecycleAd.setHost(adHost);
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(lifecycleAd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result for request code 3 carries stickerId and stickerCollection extras and is only
        // sent when a composer fragment is set.
        if (Activity.RESULT_OK == resultCode) {
            if (3 == requestCode) {
                MessageInputFragment composer = this.composerFragment;
                if (composer != null) {
                    // send the picked sticker
                    String stickerId = data.getStringExtra("stickerId");
                    String stickerCollection = data.getStringExtra("stickerCollection");
                    CollectionsBase collections = composer.inputListener;
                    // An open sticker panel is closed before sending.
                    if (collections != null && ((StickerCollectionsFragment) collections).panelVisible) {
                        ((StickerCollectionsFragment) collections).togglePanel();
                    }
                    ConversationViewModel composerViewModel = composer.viewModel;
                    // Pending calls are cancelled first, so an earlier call cannot update the
                    // state after this send.
                    composerViewModel.messageRepository.cancelPendingCalls();
                    MessagingRepository repository = composerViewModel.messageRepository;
                    String phoneNumber = composerViewModel.conversationId;
                    String senderNumber = composerViewModel.userId.getValue();
                    // The state becomes SENDING before the request is queued; SendStickerCallback
                    // gets the repository and that state so it can report the outcome.
                    repository.state.setValue(new ViewState(ViewState.State.SENDING));
                    // An empty sender number is sent as null rather than as an empty string.
                    String sender = TextUtils.isEmpty(senderNumber) ? null : senderNumber;
                    ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
                    APIClient.api().sendSticker(credentials.first, credentials.second, phoneNumber,
                                    stickerCollection, stickerId, sender)
                            .enqueue(new SendStickerCallback(repository, repository.state));
                    composer.setInputState(MessageInputFragment.InputState.SENDING_TEXT);
                }
            }
        } else if (5 == requestCode && data != null && data.getBooleanExtra("sign_in", false)) {
            // attach the sign-in fragment
            CredentialsManager.getInstance().attachSignInFragment(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button leaves through the same ad path as back.
        if (item.getItemId() == android.R.id.home) {
            exitWithAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void exitWithAd() {
        ConversationViewModel fragmentViewModel = this.conversationFragment.viewModel;
        if (fragmentViewModel != null) {
            fragmentViewModel.messageRepository.cancelPendingCalls();
        }

        // Each exit adds one to the stored counter, and an ad is due once the counter reaches
        // ads_count. For example, with ads_count 3 and a stored counter of 2, nextAdCounter is 3
        // and 3 <= 3 shows an ad; with a stored 1 it is only saved as 2 and the screen finishes.
        // An ads_count of 0 never shows an ad.
        int adCounter = AppGlobals.getInt2("interstitial_ad_counter");
        int nextAdCounter = adCounter + 1;
        int interstitialAdsCount = AppGlobals.getInt2("ads_count");
        boolean shouldShowAd = interstitialAdsCount != 0 && interstitialAdsCount <= nextAdCounter;
        if (shouldShowAd) {
            LifecycleInterstitialAd ad = lifecycleAd;
            boolean adIsShown;
            // When an ad is loaded it is shown and this method does not finish the activity. When
            // none is loaded, the host's activity is finished and no ad is shown.
            if (ad.getInterstitialAd() != null) {
                Log.d("LifecycleInterstitialAd", "Showing lifecycle interstitial");
                com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = ad.getInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.show(ad.getActivity());
                }
                adIsShown = true;
            } else {
                Log.d("LifecycleInterstitialAd", "Failed to show lifecycle interstitial. Ad is not loaded.");
                LifecycleInterstitialAd.ActivityHost host = ad.getHost();
                if (host != null) {
                    ((ConversationActivityListener) host).activity.finish();
                }
                adIsShown = false;
            }
            // reset the counter only when an ad was shown
            AppGlobals.putInt2("interstitial_ad_counter", adIsShown ? 0 : nextAdCounter);
        } else {
            AppGlobals.putInt2("interstitial_ad_counter", nextAdCounter);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker panel and only leaves when the panel is hidden.
        if (this.collectionsFragment != null && this.collectionsFragment.panelVisible) {
            this.collectionsFragment.togglePanel();
        } else {
            exitWithAd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only while the activity is started and removed in onStop, so
        // a broadcast sent while it is stopped is missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.signInReceiver, new IntentFilter("sign_in_completed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.signInReceiver);
    }

    @Override
    public void onNumberExpired() {
        // The fragment may not exist yet, so the callback is ignored until it does.
        if (this.conversationFragment != null) {
            this.conversationFragment.onNoValidNumber();
        }
    }

    @Override
    public void chooseNumber() {
        // chooseNumber passes null to the dialog and, unlike onNumberExpired, does not check that
        // the fragment exists.
        this.conversationFragment.showChooseNumberDialog(null);
    }
}
