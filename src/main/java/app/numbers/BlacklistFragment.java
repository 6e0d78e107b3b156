/*
 * Screen that lists blocked phone numbers and lets the user block a contact's number. On creation
 * it takes a ViewModel scoped to the host activity. Only when that ViewModel has no list yet, it
 * sets the repository's status to LOADING, requests the blacklist from the server and binds the
 * database query for blocked numbers. It then observes the list through BlacklistObserver and the
 * status through ScreenCallback. onViewCreated builds the list, its adapter and a button that
 * opens a phone-number picker. onActivityResult reads the picked number, strips separators,
 * formats it and asks the repository to block it.
 */
package app.numbers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ErrorReporter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;

import app.adapters.BlacklistAdapter;
import app.concurrent.PhoneNumberFormatter;
import app.concurrent.PushTokenRegistrar;
import app.messaging.BlacklistRepository;
import app.messaging.BlockedNumbersCallback;
import app.messaging.ViewState;
import app.viewmodel.BlockedNumbersViewModel;

import app.base.ToolbarActivity;

import callbacks.ScreenCallback;

public class BlacklistFragment extends Fragment implements BlacklistAdapter.BlacklistItemListener {

    public static final int NO_FLAGS = 0;
    /**
     * Views and adapter are assigned in onViewCreated and read by BlacklistObserver;
     * lifecycle-bound LiveData delivers only once the fragment is started, which is after these
     * are set.
     */
    public BlacklistAdapter adapter;
    public RecyclerView blacklistList;
    public BlockedNumbersViewModel viewModel;
    public ProgressBar loadingIndicator;
    public TextView emptyView;

    /**
     * The cast assumes the host activity is a ToolbarActivity; any other host throws here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ToolbarActivity) getActivity()).getSupportActionBar().setTitle("Blacklist");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the picker started by the button below; cancelled or unrelated
        // results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // The URI points at a single phone data row, so only its NUMBER column is queried.
                Uri contactUri = data.getData();
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getActivity().getContentResolver()
                        .query(contactUri, projection, null, null, null);
                // A null cursor or one with no rows is treated as a contact without a phone
                // number.
                if (cursor != null && cursor.moveToFirst()) {
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(numberIndex);
                    // Dashes, parentheses and spaces are removed before formatting, e.g. "(555)
                    // 123-4567" becomes "5551234567".
                    number = number.replaceAll("[-() ]", "");
                    viewModel.repository.blockNumber(PhoneNumberFormatter.formatPhoneNumber(number));
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "This contact has no phone number", Toast.LENGTH_LONG).show();
                }
                cursor.close();
            } catch (Exception e) {
                ErrorReporter.report(e);
                Toast.makeText(getActivity().getApplicationContext(), "This contact has no phone number", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Scoping to the activity keeps the ViewModel and its LiveData alive when this fragment is
        // recreated, which is what the null check below relies on.
        BlockedNumbersViewModel model = new ViewModelProvider(activity).get(BlockedNumbersViewModel.class);
        viewModel = model;
        // The blacklist is requested from the server and loaded from the database only once.
        if (model.blockedNumbers == null) {
            BlacklistRepository repository = model.repository;
            // The status holds LOADING until BlockedNumbersCallback receives the server reply; an
            // observer attached later still gets this latest value.
            repository.blockResult.setValue(new ViewState(ViewState.State.LOADING));
            // The request runs asynchronously with the repository's credential pair, and the
            // callback is given the repository and its result LiveData.
            APIClient.api().getBlacklist(repository.getCredentials().first, repository.getCredentials().second)
                    .enqueue(new BlockedNumbersCallback(repository, repository.blockResult));
            // The list on screen comes from this database query, not directly from the server
            // response.
            model.blockedNumbers = AnonymousTextingDataBase.getInstance().blockedNumberDao().getAllBlockedNumbers();
        }
        viewModel.blockedNumbers.observe(this, new BlacklistObserver(this));

        // The status LiveData is bound to the repository's result once and reused on later
        // creations.
        if (viewModel.status == null) {
            viewModel.status = viewModel.repository.blockResult;
        }
        viewModel.status.observe(this, new ScreenCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blacklist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        blacklistList = view.findViewById(R.id.blacklist_list);
        blacklistList.setLayoutManager(layoutManager);
        blacklistList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new BlacklistAdapter(this);
        blacklistList.setAdapter(adapter);

        FloatingActionButton fab = view.findViewById(R.id.fab_add_to_blacklist);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from phone data rows makes the result URI name one number rather than a
                // whole contact.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Starting an intent that no installed app handles throws, so the picker is
                // resolved first.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Request code 1 is the value onActivityResult checks.
                    startActivityForResult(intent, 1);
                } else {
                    ErrorReporter.report(new Exception("No contact app found on device"));
                    PushTokenRegistrar.showErrorSnackbar(getView(), getString(R.string.noCompatibleApp));
                }
            }
        });
        loadingIndicator = view.findViewById(R.id.progressBar);
        // The empty-state view is shown or hidden by BlacklistObserver depending on whether the
        // list is empty.
        emptyView = view.findViewById(R.id.no_data);
    }
}
