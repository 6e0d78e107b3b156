/*
 * Runs the message composer for one conversation, with one click handler and setInputState, which
 * sets the panels, send button, progress bar and text field editability for each InputState. A
 * text send is posted straight to APIClient with a SendMessageCallback that writes its outcome to
 * the repository's state LiveData. An image or audio send goes through the shared
 * ConversationViewModel. SendStateObserver watches that status and moves the fragment back out of
 * its sending state. Picking an image runs through openImagePicker, the permission callback and
 * onActivityResult, linked by request codes 1 and 2. The input state, attachment URIs and draft
 * survive recreation through onSaveInstanceState and onViewStateRestored.
 */
package dalvinex.anonymous.texting.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.db.ChatModel;

import java.io.File;
import java.util.Date;

import app.ui.ClickListener;
import callbacks.ScreenCallback;
import callbacks.ConversationCallback;
import app.messaging.MessagingRepository;
import app.messaging.SendMessageCallback;
import app.messaging.ViewState;
import app.dialogs.ConfirmEditDialog;
import files.ImageFiles;
import app.concurrent.ContactLookup;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.concurrent.PushTokenRegistrar;
import app.concurrent.StreamUtils;
import app.concurrent.TimeUtils;
import retrofit2.Call;
import app.session.CredentialsManager;
import app.numbers.AudioRecordTouchListener;
import app.numbers.CollectionsBase;
import app.numbers.DismissDialogListener;
import app.numbers.LongClickAction;
import app.numbers.MediaStateListener;
import app.numbers.NoOpDismissListener;
import app.numbers.StickerCollectionsFragment;
import app.viewmodel.ConversationViewModel;

public class MessageInputFragment extends Fragment
        implements View.OnClickListener, ConfirmEditDialog.ConfirmEditListener {

    public static final String TAG = MessageInputFragment.class.getSimpleName();

    /**
     * INIT empties everything, IMAGE and AUDIO show an attachment preview, TEXT shows the send
     * button, and the two SENDING states lock input behind a progress bar. The value is saved as a
     * Serializable under "state", so renaming a constant changes what an older saved bundle
     * restores to.
     */
    public enum InputState {
        INIT, IMAGE, TEXT, SENDING_TEXT, SENDING_MULTIMEDIA, AUDIO
    }

    /**
     * Holds the last value passed to setInputState; SendStateObserver reads it to decide whether a
     * send result belongs to a send started here. The TEXT default is replaced by INIT in
     * onViewCreated.
     */
    public InputState inputState = InputState.TEXT;
    public ImageView sendButton;
    public ImageView recordAudioButton;
    public FrameLayout writeMessageRoot;
    public TextView textCounter;
    public ImageView attachImageButton;
    public ImageView attachedImage;
    public ImageView attachGifButton;
    public View chooseNumberButton;

    public LinearLayout attachedMediaPanel;
    public LinearLayout attachButtonsPanel;
    public ImageButton clearImageButton;

    public ProgressBar sendProgress;
    public EditText messageEditText;

    public View recordInfoPanel;
    public View recordingCircle;
    public TextView recordTimeView;

    /**
     * dismissInputPanel casts this to StickerCollectionsFragment; while it is null, panel toggling
     * and the keyboard hiding that goes with it are skipped.
     */
    public CollectionsBase inputListener;

    public ConversationCallback conversationListener;
    public ConversationViewModel viewModel;

    /**
     * When both URIs are set, onClick sends the image and ignores the audio; entering INIT sets
     * both back to null.
     */
    public Uri imageUri;
    public String draftText = "";
    public String phoneNumber;
    public MediaRecorder mediaRecorder;

    public boolean isRecording = false;
    /**
     * Epoch millis that recordTimerRunnable measures elapsed recording time from.
     */
    public long recordStartTime = 0;
    /**
     * Bound to the main looper, so recordTimerRunnable can touch views from its callbacks.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public View attachedAudioPanel;
    public View attachedImagePanel;
    public View playAudioButton;
    public View stopAudioButton;
    public Uri audioUri;
    public ProgressBar audioLoadingProgress;

    public PlayerFragment audioPlayerFragment;
    public View costOfServiceLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.type_message_layout, container, false);
        return root;
    }

    /**
     * Formats whole seconds since recordStartTime as minutes and seconds: 125000 ms elapsed gives
     * 125 s, so 2 min 5 s. It re-posts itself on handler and keeps running until it is removed
     * from that handler. The null check skips the text update while the view is not bound.
     */
    public Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis();
            int time = (int) ((millis - recordStartTime) / 1000);
            int min = time / 60;
            int sec = time % 60;
            if (null != recordTimeView)
                recordTimeView.setText(getString(R.string.record_timer_text, min, sec));
            handler.postDelayed(this, 0);
        }
    };

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        // Every lookup below expects the id in type_message_layout; a missing id yields null and
        // fails at the first listener or visibility call.
        sendButton = root.findViewById(R.id.send_button);
        messageEditText = root.findViewById(R.id.write_message_edit_text);
        sendProgress = root.findViewById(R.id.send_progress);
        attachImageButton = root.findViewById(R.id.btn_attach_image);
        attachedImage = root.findViewById(R.id.attached_image);
        attachedMediaPanel = root.findViewById(R.id.attached_media_panel);
        clearImageButton = root.findViewById(R.id.clear_image_button);
        attachButtonsPanel = root.findViewById(R.id.attach_buttons_panel);
        attachGifButton = root.findViewById(R.id.btn_attach_gif);
        writeMessageRoot = root.findViewById(R.id.write_message_root);
        textCounter = root.findViewById(R.id.text_counter);
        recordAudioButton = root.findViewById(R.id.btn_record_audio);
        recordInfoPanel = root.findViewById(R.id.record_info_panel);
        recordingCircle = root.findViewById(R.id.recording_circle);
        recordTimeView = root.findViewById(R.id.record_time_view);
        attachedAudioPanel = root.findViewById(R.id.attached_audio_panel);
        attachedImagePanel = root.findViewById(R.id.attached_image_panel);
        playAudioButton = root.findViewById(R.id.btn_play_audio);
        stopAudioButton = root.findViewById(R.id.btn_stop_audio);
        audioLoadingProgress = root.findViewById(R.id.progress_loading_audio);
        costOfServiceLabel = root.findViewById(R.id.cost_of_service_label);
        chooseNumberButton = root.findViewById(R.id.btn_choose_number);
        // These six buttons all route to the onClick switch; the number chooser, record button and
        // text field get separate helper objects that are handed this fragment.
        sendButton.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        clearImageButton.setOnClickListener(this);
        attachGifButton.setOnClickListener(this);
        playAudioButton.setOnClickListener(this);
        stopAudioButton.setOnClickListener(this);

        chooseNumberButton.setOnClickListener(new ClickListener(this));

        // Service numbers get no audio recording, cost label or number chooser.
        if (ContactLookup.isSupportNumber(phoneNumber)) {
            // phoneNumber comes from the arguments read in onCreate, which runs before
            // onViewCreated, so the support-number check sees the real value here.
            recordAudioButton.setVisibility(View.GONE);
            costOfServiceLabel.setVisibility(View.GONE);
            chooseNumberButton.setVisibility(View.GONE);
        } else {
            recordAudioButton.setVisibility(View.VISIBLE);
            costOfServiceLabel.setVisibility(View.VISIBLE);
            chooseNumberButton.setVisibility(View.VISIBLE);
        }
        recordAudioButton.setOnLongClickListener(new LongClickAction(this));
        recordAudioButton.setOnTouchListener(new AudioRecordTouchListener(this));

        messageEditText.addTextChangedListener(new CharacterCountWatcher(this));

        // Starts from a cleared panel; saved state, if any, is applied afterwards in onViewStateRestored.
        setInputState(InputState.INIT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity must implement ConversationCallback; otherwise the cast failure is
        // rethrown with a message naming the activity.
        super.onActivityCreated(savedInstanceState);
        try {
            conversationListener = (ConversationCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement ConversationCallbackListener");
        }
        // The player is optional. If no fragment with PlayerFragment.TAG exists, the play and stop
        // buttons do nothing and INIT skips pausing audio.
        audioPlayerFragment = (PlayerFragment) getParentFragmentManager().findFragmentByTag(PlayerFragment.TAG);
        if (null != audioPlayerFragment) {
            audioPlayerFragment.addListener(new MediaStateListener(this));
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // The order matters: the image preview and URIs are restored first and the state last, so
        // setInputState sees the restored URIs, for example to choose the image or audio panel in
        // SENDING_MULTIMEDIA. A restored INIT runs the INIT reset again, which empties the text
        // and URIs just restored.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("imageUri")) {
                imageUri = savedInstanceState.getParcelable("imageUri");
                if (null != imageUri) {
                    showImagePreview(imageUri);
                }
            }
            if (savedInstanceState.containsKey("audioUri")) {
                audioUri =  savedInstanceState.getParcelable("audioUri");
            }
            // A missing key yields the empty default, so only a non-empty draft is written back
            // and the cursor placed at its end.
            draftText = savedInstanceState.getString("text", "");
            if (draftText.length() > 0) {
                messageEditText.setText(draftText);
                messageEditText.setSelection(draftText.length());
            }
            if (savedInstanceState.containsKey("state")) {
                inputState = (InputState) savedInstanceState.getSerializable("state");
                setInputState(inputState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onViewStateRestored.
        outState.putSerializable("state", inputState);
        // putParcelable accepts a null URI; on restore, the null check before showImagePreview
        // handles that case.
        outState.putParcelable("imageUri", imageUri);
        outState.putString("text", draftText);
        outState.putParcelable("audioUri", audioUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                // A send is blocked when the last chat's status is "failed" or "undelivered" and
                // its time is less than 3,600,000 ms (one hour) ago. For example, a failure 20
                // minutes ago gives a diff of 1,200,000, so a warning shows and nothing is sent; a
                // failure two hours ago lets the send go ahead. The INIT reset also drops the
                // draft.
                ChatModel chat = viewModel.chat;
                if (null != chat && ("failed".equalsIgnoreCase(chat.getStatus())
                        || "undelivered".equalsIgnoreCase(chat.getStatus()))) {
                    // The chat time is converted with TimeUtils.convertToServerTime and compared
                    // to the device clock as epoch millis.
                    long time = TimeUtils.convertToServerTime(chat.getTime()).getTime();
                    long diff = new Date().getTime() - time;
                    if (diff < 3_600_000) {
                        // The dialog is shown only while a context is attached; the reset and
                        // keyboard hiding below run either way.
                        if (null != getContext()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.failed_message_warning_title);
                            builder.setMessage(R.string.failed_message_warning_text);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new NoOpDismissListener(this));
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        setInputState(InputState.INIT);
                        hideKeyboard();
                        break;
                    }
                }
                // The text is read before any state change; the attachment branches below do not
                // send it.
                String text = messageEditText.getText().toString();
                if (null != imageUri) {
                    setInputState(InputState.SENDING_MULTIMEDIA);
                    viewModel.sendMessage(imageUri, "image");
                } else if (null != audioUri){
                    setInputState(InputState.SENDING_MULTIMEDIA);
                    viewModel.sendMessage(audioUri, "audio");
                } else {
                    setInputState(InputState.SENDING_TEXT);
                    ConversationViewModel model = viewModel;
                    // Pending repository calls are cancelled before this new text request is
                    // queued.
                    model.messageRepository.cancelPendingCalls();
                    MessagingRepository repository = model.messageRepository;
                    String recipient = model.conversationId;
                    // Sets SENDING before the request so observers see progress at once;
                    // SendMessageCallback later posts the outcome to the same state.
                    String selectedNumber = model.userId.getValue();
                    repository.state.setValue(new ViewState(ViewState.State.SENDING));
                    auth.ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
                    // An empty sender number is sent as null
                    String senderNumber = TextUtils.isEmpty(selectedNumber) ? null : selectedNumber;
                    // The two parts of the stored credentials are passed as the first two
                    // arguments. SendMessageCallback gets both the repository and its state
                    // LiveData, which is the one observed through viewModel.status by default.
                    APIClient.api().sendMessage(credentials.first, credentials.second, recipient, text, 0,
                            senderNumber).enqueue(new SendMessageCallback(repository, repository.state));
                }
                break;
            case R.id.btn_attach_image:
                openImagePicker();
                break;
            case R.id.clear_image_button:
                // Only during a media send is the repository's in-flight call cancelled; the
                // reference is set to null so it is not cancelled again later. INIT then drops the
                // attachment.
                if (InputState.SENDING_MULTIMEDIA == inputState) {
                    MessagingRepository repository = viewModel.messageRepository;
                    Call pendingCall = repository.call;
                    if (pendingCall != null) {
                        pendingCall.cancel();
                        repository.call = null;
                    }
                }
                setInputState(InputState.INIT);
                break;
            case R.id.btn_attach_gif:
                // Support-number conversations get an explanation dialog instead of the sticker
                // panel.
                if (ContactLookup.isSupportNumber(phoneNumber)) {
                    if (null != getContext()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.disabled_for_cust_service_title);
                        builder.setMessage(R.string.disabled_for_cust_service_message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DismissDialogListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    dismissInputPanel();
                }
                break;
            case R.id.btn_play_audio:
                // Playback is addressed by the URI string, so both the player fragment and an
                // audio attachment must be present.
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.play(audioUri.toString());
                }
                break;
            case R.id.btn_stop_audio:
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.pause(audioUri.toString());
                }
                break;
            // Any other view id passed here toggles the sticker panel.
            default:
                dismissInputPanel();
        }
    }

    public final void dismissInputPanel() {
        // Both the toggle and the keyboard hiding depend on inputListener being set.
        if (null != inputListener) {
            ((StickerCollectionsFragment) inputListener).togglePanel();
            hideKeyboard();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // Without arguments, phoneNumber stays null and is passed to the view model as null.
            phoneNumber = getArguments().getString("phoneNumber");
        }
        // The view model is scoped to the activity, so every fragment of that activity using
        // ConversationViewModel gets the same instance and the same status LiveData.
        viewModel = new ViewModelProvider(getActivity()).get(ConversationViewModel.class);
        viewModel.init(phoneNumber);
        // Fall back to the repository's send status when none is set yet
        if (viewModel.status == null) {
            viewModel.status = viewModel.messageRepository.state;
        }
        // Both observers are bound to this fragment's lifecycle and are removed when it is
        // destroyed.
        viewModel.status.observe(this, new SendStateObserver(this));
        viewModel.getServiceStatus().observe(this, new ScreenCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i("TAG", "onRequestPermissionsResult");
        boolean granted = false;
        // Code 1 is the storage-permission request from openImagePicker; the picker reopens only
        // when exactly one result came back and it is granted. A denial does nothing.
        if(requestCode == 1) {
            if (grantResults.length == 1) {
                granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            openImagePicker();
        }
    }

    public final void showSendButton() {
        // Swaps the attach buttons for the send button; INIT reverses this.
        attachButtonsPanel.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Code 2 is the chooser launched by openImagePicker; other request codes fall through
            // to super.
            if (2 == requestCode) {
                File f = ImageFiles.createImageFile(getActivity());
                // Without picked content, or when the camera wrote the capture file, use that file
                boolean fromCamera = null == data || null == data.getData()
                        || data.getData().toString().contains(f.toString());
                if (fromCamera) {
                    imageUri = Uri.fromFile(f);
                } else {
                    imageUri = data.getData();
                }
                // The preview loads before the state switch; if loading fails, the error is
                // reported and IMAGE is still entered with an empty preview.
                showImagePreview(imageUri);
                setInputState(InputState.IMAGE);
            }
        } else {
            Log.d(TAG, "Result code is not ok: "+ resultCode);
        }
        // super is called for OK and non-OK results alike.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showImagePreview(Uri uri) {
        // Reads the whole stream into memory and hands Glide the bytes with disk caching off. Any
        // Throwable, including a null activity or an unreadable URI, is caught and reported
        // instead of propagating, which leaves the image view unchanged.
        try {
            byte[] bytes = StreamUtils.readBytes(
                    getActivity().getContentResolver().openInputStream(uri));
            Glide.with(getContext()).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).into(attachedImage);
        } catch (Throwable e) {
            androidx.appcompat.widget.ErrorReporter.report(new Exception("Cannot show attached image", e));
        }
    }

    public void setInputState(InputState state) {
        // Each case sets only the views it needs; the chosen state is stored after the switch, so
        // code that reads inputState inside a case still sees the previous state.
        switch (state) {
            case INIT:
                // Pausing must come before audioUri is set to null a few lines down, because the
                // pause is addressed by that URI.
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.pause(audioUri.toString());
                }
                messageEditText.getText().clear();
                // Resets the counter to "0/320", matching the emptied text.
                textCounter.setText("0/320");
                textCounter.setVisibility(View.GONE);
                imageUri = null;
                audioUri = null;
                attachedImage.setImageDrawable(null);
                attachedMediaPanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                enableTextInput();
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.VISIBLE);
                hideSendProgress();
                break;
            case IMAGE:
                attachedMediaPanel.setVisibility(View.VISIBLE);
                attachedImagePanel.setVisibility(View.VISIBLE);
                attachedAudioPanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.GONE);
                showSendButton();
                hideSendProgress();
                enableTextInput();
                break;
            case AUDIO:
                attachedMediaPanel.setVisibility(View.VISIBLE);
                attachedAudioPanel.setVisibility(View.VISIBLE);
                attachedImagePanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.GONE);
                showSendButton();
                hideSendProgress();
                enableTextInput();
                break;
            case TEXT:
                attachedMediaPanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                showSendButton();
                hideSendProgress();
                enableTextInput();
                break;
            case SENDING_TEXT:
                attachedMediaPanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                // The field stays visible with the text in it, but focus and input type are turned
                // off so the draft cannot change during the send; enableTextInput restores them.
                messageEditText.setFocusable(false);
                messageEditText.setFocusableInTouchMode(false);
                messageEditText.setInputType(InputType.TYPE_NULL);
                break;
            case SENDING_MULTIMEDIA:
                attachedMediaPanel.setVisibility(View.VISIBLE);
                // With neither URI set, both attachment panels keep their previous visibility.
                if (null != imageUri) {
                    attachedImagePanel.setVisibility(View.VISIBLE);
                    attachedAudioPanel.setVisibility(View.GONE);
                } else if (null != audioUri) {
                    attachedImagePanel.setVisibility(View.GONE);
                    attachedAudioPanel.setVisibility(View.VISIBLE);
                }
                messageEditText.setVisibility(View.GONE);
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                messageEditText.setFocusable(false);
                messageEditText.setFocusableInTouchMode(false);
                messageEditText.setInputType(InputType.TYPE_NULL);
                break;
            default:
                break;
        }
        inputState = state;
    }

    public final void hideSendProgress() {
        sendProgress.setVisibility(View.GONE);
    }

    public final void openImagePicker() {
        // Without storage permission, request code 1 is sent and this returns;
        // onRequestPermissionsResult calls back in here once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
            return;
        }
        String[] mimeTypes = { "image/jpeg", "image/png", "image/gif" };
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        contentIntent.setType("image/*");
        contentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // Three sources are offered: the gallery pick is the chooser's main intent, and camera
        // capture and generic content are added as initial intents. All limit types to JPEG, PNG
        // or GIF except the camera.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        Intent captureIntent = new Intent();
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its capture to this file URI; onActivityResult uses
        // ImageFiles.createImageFile to decide whether a result is that capture.
        File f = ImageFiles.createImageFile(getActivity());
        Uri uri = Uri.fromFile(f);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        Intent chooserIntent = Intent.createChooser(pickIntent,
                getString(R.string.pick_image_chooser_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent,
                contentIntent });
        // The chooser launches only if at least one of the three intents resolves; otherwise a
        // snackbar is shown.
        if (captureIntent.resolveActivity(getActivity().getPackageManager()) == null
                && contentIntent.resolveActivity(getActivity().getPackageManager()) == null
                && pickIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            PushTokenRegistrar.showErrorSnackbar(getView(), getString(R.string.noCompatibleApp));
            return;
        }
        startActivityForResult(chooserIntent, 2);
    }

    public final void hideKeyboard() {
        // Needs an attached context and a created view, because the keyboard is hidden through the
        // view's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    public final void enableTextInput() {
        messageEditText.setFocusable(true);
        messageEditText.setFocusableInTouchMode(true);
        // The input type is reset only when it differs from TYPE_CLASS_TEXT, which undoes the
        // TYPE_NULL set by the sending states.
        if (InputType.TYPE_CLASS_TEXT != messageEditText.getInputType()) {
            messageEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
