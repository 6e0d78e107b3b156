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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.db.ChatModel;

import java.io.File;
import java.util.Date;

import actions.ClickListener;
import callbacks.CheckPurchasesCallback;
import conversation.ConversationCallback;
import app.messaging.MessagingRepository;
import app.messaging.SendMessageCallback;
import app.messaging.ViewState;
import app.dialogs.ConfirmEditDialog;
import files.ImageFiles;
import app.concurrent.ContactLookup;
import helpers.GlideRequest;
import helpers.GlideRequests;
import app.concurrent.PushTokenRegistrar;
import helpers.StreamUtils;
import app.concurrent.TimeUtils;
import network.Call2;
import app.session.CredentialsManager;
import app.numbers.AudioRecordTouchListener;
import app.numbers.CollectionsBase;
import app.numbers.DismissDialogListener;
import app.numbers.LongClickAction;
import app.numbers.MediaStateListener;
import app.numbers.NoOpDismissListener;
import app.numbers.StickerCollectionsFragment;
import viewmodel.ConversationViewModel;

/**
 * Message compose panel: text, image or recorded audio input plus send, driven by the InputState
 * machine in setInputState.
 */
public class MessageInputFragment extends Fragment
        implements View.OnClickListener, ConfirmEditDialog.ConfirmEditListener {

    public static final String TAG = MessageInputFragment.class.getSimpleName();

    /**
     * INIT clears all input; IMAGE, AUDIO and TEXT hold a draft ready to send; the SENDING states
     * lock input until SendStateObserver reports an outcome.
     */
    public enum InputState {
        INIT, IMAGE, TEXT, SENDING_TEXT, SENDING_MULTIMEDIA, AUDIO
    }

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

    public CollectionsBase inputListener;

    public ConversationCallback conversationListener;
    public ConversationViewModel viewModel;

    public Uri imageUri;
    public String draftText = "";
    public String phoneNumber;
    public MediaRecorder mediaRecorder;

    public boolean isRecording = false;
    public long recordStartTime = 0;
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
     * Updates the recording clock as minutes and seconds since recordStartTime, e.g. 75000 ms
     * elapsed shows 1 and 15.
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
            // A zero delay reposts at once, so the label refreshes on every main-loop pass until
            // the runnable is removed from the handler.
            handler.postDelayed(this, 0);
        }
    };

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        sendButton = b0.findViewById(R.id.send_button);
        messageEditText = b0.findViewById(R.id.write_message_edit_text);
        sendProgress = b0.findViewById(R.id.send_progress);
        attachImageButton = b0.findViewById(R.id.btn_attach_image);
        attachedImage = b0.findViewById(R.id.attached_image);
        attachedMediaPanel = b0.findViewById(R.id.attached_media_panel);
        clearImageButton = b0.findViewById(R.id.clear_image_button);
        attachButtonsPanel = b0.findViewById(R.id.attach_buttons_panel);
        attachGifButton = b0.findViewById(R.id.btn_attach_gif);
        writeMessageRoot = b0.findViewById(R.id.write_message_root);
        textCounter = b0.findViewById(R.id.text_counter);
        recordAudioButton = b0.findViewById(R.id.btn_record_audio);
        recordInfoPanel = b0.findViewById(R.id.record_info_panel);
        recordingCircle = b0.findViewById(R.id.recording_circle);
        recordTimeView = b0.findViewById(R.id.record_time_view);
        attachedAudioPanel = b0.findViewById(R.id.attached_audio_panel);
        attachedImagePanel = b0.findViewById(R.id.attached_image_panel);
        playAudioButton = b0.findViewById(R.id.btn_play_audio);
        stopAudioButton = b0.findViewById(R.id.btn_stop_audio);
        audioLoadingProgress = b0.findViewById(R.id.progress_loading_audio);
        costOfServiceLabel = b0.findViewById(R.id.cost_of_service_label);
        chooseNumberButton = b0.findViewById(R.id.btn_choose_number);
        sendButton.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        clearImageButton.setOnClickListener(this);
        attachGifButton.setOnClickListener(this);
        playAudioButton.setOnClickListener(this);
        stopAudioButton.setOnClickListener(this);

        chooseNumberButton.setOnClickListener(new ClickListener(this));

        // Service numbers get no audio recording, cost label or number chooser; 8 is View.GONE and
        // 0 is View.VISIBLE.
        if (ContactLookup.isServiceNumber(phoneNumber)) {
            recordAudioButton.setVisibility(8);
            costOfServiceLabel.setVisibility(8);
            chooseNumberButton.setVisibility(8);
        } else {
            recordAudioButton.setVisibility(0);
            costOfServiceLabel.setVisibility(0);
            chooseNumberButton.setVisibility(0);
        }
        recordAudioButton.setOnLongClickListener(new LongClickAction(this));
        recordAudioButton.setOnTouchListener(new AudioRecordTouchListener(this));

        messageEditText.addTextChangedListener(new CharacterCountWatcher(this));

        // Starts from a cleared panel; saved state, if any, is applied afterwards in t0.
        setInputState(InputState.INIT);
    }

    @Override
    public void X(@Nullable Bundle savedInstanceState) {
        Z = true;
        try {
            // The host activity must implement ConversationCallback; the cast failure is rethrown
            // with a clearer message.
            conversationListener = (ConversationCallback) u();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    u().toString() + " must implement ConversationCallbackListener");
        }
        // The player fragment is optional; without it, play and stop clicks do nothing.
        audioPlayerFragment = (PlayerFragment) H().I(PlayerFragment.TAG);
        if (null != audioPlayerFragment) {
            audioPlayerFragment.addListener(new MediaStateListener(this));
        }
    }

    @Override
    public void t0(@Nullable Bundle savedInstanceState) {
        Z = true;
        if (savedInstanceState != null) {
            // The image preview is rebuilt from the saved URI since the drawable itself is not
            // saved.
            if (savedInstanceState.containsKey("imageUri")) {
                imageUri = savedInstanceState.getParcelable("imageUri");
                if (null != imageUri) {
                    showImagePreview(imageUri);
                }
            }
            if (savedInstanceState.containsKey("audioUri")) {
                audioUri =  savedInstanceState.getParcelable("audioUri");
            }
            draftText = savedInstanceState.getString("text", "");
            if (draftText.length() > 0) {
                messageEditText.setText(draftText);
                messageEditText.setSelection(draftText.length());
            }
            if (savedInstanceState.containsKey("state")) {
                // Restored last so the state's views are laid out after URIs and text are back;
                // INIT would clear them again.
                inputState = (InputState) savedInstanceState.getSerializable("state");
                setInputState(inputState);
            }
        }
    }

    @Override
    public void p0(Bundle outState) {
        // Keys must match those read in t0.
        outState.putSerializable("state", inputState);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("text", draftText);
        outState.putParcelable("audioUri", audioUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                ChatModel chat = viewModel.chat;
                // A chat whose last message failed or was undelivered within the past hour
                // (3,600,000 ms) blocks sending: a warning is shown and the input is reset
                // instead.
                if (null != chat && ("failed".equalsIgnoreCase(chat.getStatus())
                        || "undelivered".equalsIgnoreCase(chat.getStatus()))) {
                    long time = TimeUtils.parseTime(chat.getTime()).getTime();
                    long diff = new Date().getTime() - time;
                    if (diff < 3_600_000) {
                        if (null != y()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(y());
                            builder.c(R.string.failed_message_warning_title);
                            builder.a(R.string.failed_message_warning_text);
                            builder.a.m = false;
                            builder.a.h = new NoOpDismissListener(this);
                            builder.a.g = "Ok";
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        setInputState(InputState.INIT);
                        hideKeyboard();
                        break;
                    }
                }
                String text = messageEditText.getText().toString();
                // Image takes precedence over audio, and any media over typed text; only one item
                // is sent per tap.
                if (null != imageUri) {
                    setInputState(InputState.SENDING_MULTIMEDIA);
                    viewModel.sendMessage(imageUri, "image");
                } else if (null != audioUri){
                    setInputState(InputState.SENDING_MULTIMEDIA);
                    viewModel.sendMessage(audioUri, "audio");
                } else {
                    setInputState(InputState.SENDING_TEXT);
                    ConversationViewModel model = viewModel;
                    model.repository.prepareSend();
                    MessagingRepository repository = model.repository;
                    String recipient = model.phoneNumber;
                    // Sets SENDING before the request so observers see progress at once;
                    // SendMessageCallback later posts the outcome to the same sendStatus.
                    String selectedNumber = model.selectedNumber.d();
                    repository.sendStatus.k(new ViewState(ViewState.Status.SENDING));
                    l2.i_2 credentials = CredentialsManager.getInstance().getCredentials();
                    // An empty sender number is sent as null
                    String senderNumber = TextUtils.isEmpty(selectedNumber) ? null : selectedNumber;
                    APIClient.api().sendMessage((String) credentials.v, (String) credentials.w, recipient, text, 0,
                            senderNumber).enqueue(new SendMessageCallback(repository, repository.sendStatus));
                }
                break;
            case R.id.btn_attach_image:
                openImagePicker();
                break;
            case R.id.clear_image_button:
                // Clearing during a media upload also cancels the pending request so its result
                // does not arrive after the reset.
                if (InputState.SENDING_MULTIMEDIA == inputState) {
                    MessagingRepository repository = viewModel.repository;
                    Call2 pendingCall = repository.pendingCall;
                    if (pendingCall != null) {
                        pendingCall.cancel();
                        repository.pendingCall = null;
                    }
                }
                setInputState(InputState.INIT);
                break;
            case R.id.btn_attach_gif:
                if (ContactLookup.isServiceNumber(phoneNumber)) {
                    if (null != y()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(y());
                        builder.c(R.string.disabled_for_cust_service_title);
                        builder.a(R.string.disabled_for_cust_service_message);
                        builder.a.m = false;
                        builder.a.h = new DismissDialogListener(this);
                        builder.a.g = "Ok";
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    dismissInputPanel();
                }
                break;
            case R.id.btn_play_audio:
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.play(audioUri.toString());
                }
                break;
            case R.id.btn_stop_audio:
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.pause(audioUri.toString());
                }
                break;
            default:
                dismissInputPanel();
        }
    }

    public final void dismissInputPanel() {
        if (null != inputListener) {
            ((StickerCollectionsFragment) inputListener).togglePanel();
            hideKeyboard();
        }
    }

    @Override
    public void b0(@Nullable Bundle savedInstanceState) {
        super.b0(savedInstanceState);
        if (null != A) {
            phoneNumber = A.getString("phoneNumber");
        }
        // Scoped to the activity, so the view model and its send status are shared with other
        // fragments of the same activity.
        viewModel = new ViewModelProvider(u()).get(ConversationViewModel.class);
        viewModel.init(phoneNumber);
        // Fall back to the repository's send status when none is set yet
        if (viewModel.sendStatus == null) {
            viewModel.sendStatus = viewModel.repository.sendStatus;
        }
        // Observers are tied to this fragment's lifecycle and stop receiving updates when it is
        // destroyed.
        viewModel.sendStatus.e(this, new SendStateObserver(this));
        viewModel.getServiceStatus().e(this, new CheckPurchasesCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i("TAG", "onRequestPermissionsResult");
        boolean granted = false;
        // Request code 1 is the storage permission asked in openImagePicker; a grant retries the
        // picker.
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
        attachButtonsPanel.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Request code 2 is the chooser started in openImagePicker.
            if (2 == requestCode) {
                // Recomputes the capture file path to compare with the returned data; this relies
                // on createImageFile yielding the same path it gave before the chooser started.
                File f = ImageFiles.createImageFile(u());
                // Without picked content, or when the camera wrote the capture file, use that file
                boolean fromCamera = null == data || null == data.getData()
                        || data.getData().toString().contains(f.toString());
                if (fromCamera) {
                    imageUri = Uri.fromFile(f);
                } else {
                    imageUri = data.getData();
                }
                showImagePreview(imageUri);
                setInputState(InputState.IMAGE);
            }
        } else {
            Log.d(TAG, "Result code is not ok: "+ resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showImagePreview(Uri uri) {
        try {
            // Reads the whole image into memory and hands the bytes to Glide; any failure is
            // reported and leaves the preview empty rather than crashing.
            byte[] bytes = StreamUtils.readBytes(
                    u().getContentResolver().openInputStream(uri));
            GlideRequests requests = (GlideRequests) Glide.with(y());
            GlideRequest request = (GlideRequest) requests.k().I(bytes);
            request.O(true).L(l2.e_2.a).F(attachedImage);
        } catch (Throwable e) {
            androidx.appcompat.widget.o_2.f(new Exception("Cannot show attached image", e));
        }
    }

    /**
     * Sets views for the given state and records it in inputState last, so the checks inside see
     * the previous state.
     */
    public void setInputState(InputState state) {
        switch (state) {
            case INIT:
                // Pauses playback of an attached clip before its URI is dropped.
                if (null != audioPlayerFragment && null != audioUri) {
                    audioPlayerFragment.pause(audioUri.toString());
                }
                messageEditText.getText().clear();
                // Resets the counter to the 320-character limit display.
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
                // Text input is locked while sending; enableTextInput restores it for every
                // non-sending state.
                messageEditText.setFocusable(false);
                messageEditText.setFocusableInTouchMode(false);
                messageEditText.setInputType(InputType.TYPE_NULL);
                break;
            case SENDING_MULTIMEDIA:
                attachedMediaPanel.setVisibility(View.VISIBLE);
                // Shows whichever media is attached, image first, matching the send order in
                // onClick.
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
        // Without storage read permission, asks for it and resumes from
        // onRequestPermissionsResult.
        if (c0.a_2.a(u(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
            return;
        }
        String[] mimeTypes = { "image/jpeg", "image/png", "image/gif" };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // The chooser offers gallery pick, camera capture and content picker; the camera writes to
        // the file from createImageFile.
        Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent2.setType("image/*");
        intent2.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        Intent captureIntent = new Intent();
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File f = ImageFiles.createImageFile(u());
        Uri uri = Uri.fromFile(f);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        Intent chooserIntent = Intent.createChooser(intent2,
                Q(R.string.pick_image_chooser_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent,
                intent });
        // Only when none of the three intents has a handler is an error shown instead of the
        // chooser.
        if (captureIntent.resolveActivity(u().getPackageManager()) == null
                && intent.resolveActivity(u().getPackageManager()) == null
                && intent2.resolveActivity(u().getPackageManager()) == null) {
            PushTokenRegistrar.showErrorSnackbar(b0, Q(R.string.noCompatibleApp));
            return;
        }
        startActivityForResult(chooserIntent, 2);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) y().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(b0.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    public final void enableTextInput() {
        messageEditText.setFocusable(true);
        messageEditText.setFocusableInTouchMode(true);
        // Input type is only reset when it differs, since setting it again would reset the editor.
        if (InputType.TYPE_CLASS_TEXT != messageEditText.getInputType()) {
            messageEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
