/*
 * Runs the main conversation list screen. On creation it adds its child fragments: a promo
 * container, an active-call banner, a keypad and action buttons. After the view exists it asks for
 * missing permissions, then observes the activity-scoped view model's conversations, loading
 * status and countries LiveData. Long-pressing a row opens a context menu to block, unblock, open
 * the contact or delete the conversation, and a picked contact's number is normalized before a
 * conversation opens. Receivers, preference listeners and review prompts are tied to the
 * start/stop and resume/pause lifecycle pairs.
 */
package dalvinex.anonymous.texting.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorReporter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.base.ToolbarActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.billing.AppConfig;
import androidx.core.content.ContextCompat;
import inhouse.InHouseFragment;
import rating.RatePanelPolicy;
import app.ui.ClickListener;

import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.messages.ConversationActivity;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallBannerFragment;

import app.adapters.ConversationAdapter;
import auth.ApiCredentials;
import app.concurrent.ContactLookup;
import app.concurrent.DialogUtils;
import app.concurrent.PhoneNumberFormatter;
import app.concurrent.PushTokenRegistrar;
import app.concurrent.ReferrerClearCallback;
import app.concurrent.ReferrerRequestContext;
import app.dialogs.CountryPickerDialog;
import handlers.CountryCallback;
import app.messaging.ConversationRepository;
import app.messaging.DeleteConversationOperation;
import app.messaging.DeleteConversationResponseHandler;
import app.messaging.DeleteDeletedConversationsOperation;
import app.messaging.ViewState;
import app.numbers.BackHandler;
import app.numbers.BlockTargetListener;
import app.numbers.HostCallbacks;
import app.numbers.ItemClickListener;
import app.numbers.RefreshListener;
import app.numbers.UpgradeDialogListener;
import app.session.CredentialsManager;
import app.viewmodel.ConversationListViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversationListFragment extends Fragment
		implements
		BackHandler, ActionButtonsFragment.ActionButtonsListener {
	public ListView messageList;
	public ConversationAdapter messageAdapter;
	public TextView noConversationView;
	public ProgressBar progressBar;
	public TextView bannerMessage;

	/**
	 * The adapter is built on this same list instance, and onCreateContextMenu indexes it by menu
	 * position, so it must stay in step with what the adapter shows.
	 */
	public ArrayList<ConversationModel> conversations;
	/**
	 * Holds the number from the last contact picked in onActivityResult, after separators are
	 * stripped and the prefix is rewritten.
	 */
	public String phoneNumber = "";
	/**
	 * Set in onStart when a review is due and cleared only when requestInAppReview actually
	 * launches the flow, so it stays true if review info has not arrived yet.
	 */
	public boolean shouldRequestReview = false;
	public InHouseFragment inHouseFragment;
	public KeypadFragment keypadFragment;
	public CallBannerFragment activeCallFragment;
	public ActionButtonsFragment actionButtonsFragment;
	public SwipeRefreshLayout swipeRefresh;
	public View newVersionBanner;
	public MenuItem creditsMenuItem;

	public ConversationListViewModel listViewModel;
	/**
	 * Passed to the country picker when a picked number has no international prefix.
	 */
	public ArrayList<Country> countries;
	public ReviewManager reviewManager;
	public com.google.android.play.core.review.ReviewInfo reviewInfo;
	/**
	 * Cached balance shown in the credits menu title, refreshed on resume and by the preference
	 * listener.
	 */
	public int credits = 0;

	/**
	 * Static, so it is shared by every instance and reflects whichever instance last ran onResume
	 * or onPause.
	 */
	public static boolean isResumed;

	/**
	 * Reloads conversations when an "account_updated" local broadcast arrives. It is registered in
	 * onStart and unregistered in onStop, so it only fires while the fragment is started.
	 */
	public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// listViewModel stays null until observeViewModel succeeds, for example while a
			// permission prompt is open or the user is logged out.
			if (listViewModel != null) {
				listViewModel.loadConversations(false);
			}
		}
	};

	/**
	 * Follows credit and new-version changes in preferences. It is registered in onResume and removed in
	 * onPause, so updates only reach the UI while resumed.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener
			= new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("total_credits".equals(key)) {
				// The current value is the default, so a removed key leaves the shown balance
				// unchanged.
				credits = sharedPreferences.getInt("total_credits", credits);
				updateCreditsTitle();
			} else if ("show_new_version".equals(key)) {
				updateNewVersionBanner();
			}
		}
	};

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ToolbarActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.messages));
		List<String> permissions = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_CONTACTS);
		}
		// Bluetooth is requested at most once: the "fourth_phone" flag is set as soon as the
		// permission is queued, so a later denial never prompts again. Only API 31 and up are
		// asked.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
				&& !AppGlobals.getBoolean2("fourth_phone") &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			permissions.add(android.Manifest.permission.BLUETOOTH_CONNECT);
			AppGlobals.putBoolean2("fourth_phone", true);
		}
		// Observing waits for the permission result when something is requested. onRequestPermissionsResult calls
		// observeViewModel once the user answers.
		if (!permissions.isEmpty()) {
			// We don't have permission so prompt the user
			requestPermissions(
					permissions.toArray(new String[0]),
					1
			);
		} else {
			observeViewModel();
			// The push token is registered only on this path. When a permission prompt is shown,
			// onRequestPermissionsResult observes the view model but does not register the token.
			if (!AppGlobals.getString2("fcm_token").trim().equals("") &&
					!AppGlobals.getString2("fcm_token").trim().isEmpty()) {
				PushTokenRegistrar.registerToken(AppGlobals.getString2("fcm_token"), null);
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK is handled. The result URI is queried for its phone
		// NUMBER column.
		if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
			Cursor c = null;
			try {
				Uri contactData = data.getData();
				String[] columns = {CommonDataKinds.Phone.NUMBER};
				c = getActivity().getContentResolver().query(contactData, columns, null, null, null);
				if ((c != null) && c.moveToFirst()) {
					// Separators are stripped, then an international prefix becomes "+". For
					// example, "00 44 20-1234" becomes "0044201234" and then "+44201234", and "011
					// 33 12345" becomes "+3312345".
					phoneNumber = c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER))
							.replaceAll("[-() ]", "");
					if (phoneNumber.startsWith("00")) {
						phoneNumber = "+" + phoneNumber.substring(2);
					}
					if (phoneNumber.startsWith("011")) {
						phoneNumber = "+" + phoneNumber.substring(3);
					}
					String newPhoneNumber = PhoneNumberFormatter.formatPhoneNumberForRegion(
							phoneNumber, null);
					// A number that still lacks "+" after formatting cannot be sent as is, so the
					// country picker asks the user and CountryCallback receives the number.
					if (newPhoneNumber.startsWith("+")) {
						startActivity(ConversationActivity.createIntent(getActivity(), newPhoneNumber, true));
					} else {
						CountryPickerDialog.newInstance(countries, null, "The number you chose from contacts is not in international format. Please choose number country.",
								new CountryCallback(ConversationListFragment.this, newPhoneNumber)).show(getChildFragmentManager(), "CountryPickerDialogFragment");
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "This contact has no phone number",
							Toast.LENGTH_LONG).show();
				}
				c.close();
			} catch (Exception e) {
				if (c != null) {
					c.close();
				}
				// Any failure, such as a missing column, is reported and shown with the same toast
				// as an empty contact.
				ErrorReporter.report(e);
				Toast.makeText(getActivity().getApplicationContext(), "This contact has no phone number",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// The position comes from the menu info of the row that was long-pressed.
		ConversationModel conversation = (ConversationModel) messageList.getItemAtPosition(
				info.position);
		switch (item.getItemId()) {
			case R.id.menu_unblock: {
				// Unblocking happens at once, while blocking first goes through a confirmation
				// dialog.
				listViewModel.blacklistRepository.unblockNumber(conversation.getTarget());
				break;
			}
			case R.id.menu_block: {
				DialogUtils.showBlockDialog(getContext(), new BlockTargetListener(this, conversation), null);
				break;
			}
			case R.id.menu_add_to_contacts:
			case R.id.menu_edit_contact: {
				openContact(conversation);
				break;
			}
			case R.id.menu_delete: {
				ConversationRepository repository = listViewModel.conversationRepository;
				String target = conversation.getTarget();
				// The delete runs on DatabaseExecutor, and the response handler gets the same
				// repository and target to finish the change.
				DatabaseExecutor.execute(new DeleteConversationOperation(repository, target),
						new DeleteConversationResponseHandler(repository, target));
				break;
			}
		}
		// Returning false lets the normal menu handling go on after this fragment.
		return false;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		conversations = new ArrayList<>();
		// On first creation the child fragments are added. On recreation the child fragment
		// manager has restored them, so they are looked up by container id to avoid duplicates.
		if (savedInstanceState == null) {
			inHouseFragment = new InHouseFragment();
			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.in_house_container, inHouseFragment, null);
			transaction.commit();
		} else {
			inHouseFragment = (InHouseFragment) getChildFragmentManager().findFragmentById(R.id.in_house_container);
		}
		if (savedInstanceState == null) {
			activeCallFragment = new CallBannerFragment();
			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.active_call_container, activeCallFragment, null);
			transaction.commit();
		} else {
			activeCallFragment = (CallBannerFragment) getChildFragmentManager().findFragmentById(R.id.active_call_container);
		}
		// Request review info from the Play Store service
		Context context = getContext();
		Context applicationContext = context.getApplicationContext();
		// The application context is preferred, with the fragment context as a fallback.
		Context reviewContext = applicationContext != null ? applicationContext : context;
		reviewManager = ReviewManagerFactory.create(reviewContext);
		// Without a Play Store connection the request fails with a ReviewException, so the
		// completion listener still runs.
		reviewManager.requestReviewFlow().addOnCompleteListener(new HostCallbacks(this, 0));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
		// Lets the activity add its own items before the row-specific ones.
		requireActivity().onCreateContextMenu(menu, view, menuInfo);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		ConversationModel conversation = conversations.get(info.position);

		// Support numbers get no contact, block or unblock items, only Delete.
		if (!ContactLookup.isSupportNumber(conversation.getTarget())) {
			if ((conversation.getContactInfo() != null) && !TextUtils.isEmpty(
					conversation.getContactInfo().contactId)) {
				menu.add(0, R.id.menu_edit_contact, 0, R.string.edit_contact);
			} else {
				menu.add(0, R.id.menu_add_to_contacts, 0, R.string.add_to_contacts);
			}
		}
		if (!ContactLookup.isSupportNumber(conversation.getTarget())) {
			if (conversation.isBlocked()) {
				menu.add(0, R.id.menu_unblock, 0, R.string.unblock_number);
			} else {
				menu.add(0, R.id.menu_block, 0, R.string.block_number);
			}
		}
		// Delete is offered for every row.
		menu.add(0, R.id.menu_delete, 0, R.string.delete);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		View root = inflater.inflate(R.layout.fragment_messags_list, container, false);
		swipeRefresh = root.findViewById(R.id.swipe_refresh);
		noConversationView = root.findViewById(R.id.no_conversation);
		messageList = root.findViewById(R.id.message_list);
		progressBar = root.findViewById(R.id.progressBar);
		newVersionBanner = root.findViewById(R.id.new_version_banner_container);
		bannerMessage = root.findViewById(R.id.banner_message);
		root.findViewById(R.id.btn_update).setOnClickListener(new ClickListener(this));

		// A restored keypad is reused. A new one gets its mode as the enum name under the "mode"
		// argument.
		keypadFragment = (KeypadFragment) getChildFragmentManager().findFragmentById(R.id.keypad_container);
		if (keypadFragment == null) {
			KeypadFragment.InputMode mode = KeypadFragment.InputMode.PHONE;
			KeypadFragment fragment = new KeypadFragment();
			Bundle args = new Bundle();
			args.putString("mode", mode.name());
			fragment.setArguments(args);
			keypadFragment = fragment;
			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.keypad_container, keypadFragment, null);
			transaction.commit();
		}
		actionButtonsFragment = (ActionButtonsFragment) getChildFragmentManager().findFragmentById(R.id.action_buttons_container);
		if (actionButtonsFragment == null) {
			actionButtonsFragment = new ActionButtonsFragment();
			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.action_buttons_container, actionButtonsFragment, null);
			transaction.commit();
		}
		// Set on both paths, whether the child was found or created, so either one reports to this
		// fragment.
		actionButtonsFragment.listener = this;
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		messageList.setOnItemClickListener(new ItemClickListener(this));
		messageList.setOnCreateContextMenuListener(this);
		messageAdapter = new ConversationAdapter(conversations, new HostCallbacks(this, 4));
		messageList.setAdapter(messageAdapter);
		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The credits dialog only opens when the host is MainActivity. Otherwise the click falls
		// through.
		if (item.getItemId() == R.id.menu_credits_balance
				&& getActivity() instanceof MainActivity) {
			AlertDialog.Builder builder =
					new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.credits_balance_title);
			builder.setMessage(R.string.credits_balance_message);
			builder.setPositiveButton(R.string.ok, null);
			builder.setNegativeButton(R.string.btn_pricing, new UpgradeDialogListener(this, 0));
			builder.setNeutralButton(R.string.buy_credits, new UpgradeDialogListener(this, 1));
			builder.show();

		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_main_screen, menu);
		creditsMenuItem = menu.findItem(R.id.menu_credits_balance);
		updateCreditsTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the static flag and stops preference updates until the next onResume.
		isResumed = false;
		AppGlobals.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only to close a visible keypad. Otherwise the host handles it.
		if ((keypadFragment != null) && keypadFragment.keypadVisible) {
			keypadFragment.hideKeypadIfVisible();
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	) {
		Log.i("TAG", "onRequestPermissionsResult");
		if (requestCode == 1) {
			boolean contactsRequested = false;
			boolean contactsGranted = true;
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
					// Only READ_CONTACTS affects the outcome, and its result is taken from the
					// matching index in grantResults.
					contactsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					contactsRequested = true;
				}
			}
			// A denial counts only if contacts were actually requested. A Bluetooth-only request
			// goes on to observeViewModel whatever the answer.
			boolean contactsDenied = contactsRequested && !contactsGranted;
			if (contactsDenied) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
						.setTitle("Permission request");
				builder.setMessage("Requested permissions are required in order to use the App, Please allow the permissions.");
				// The dialog cannot be dismissed, and its OK button finishes the activity, so the
				// app cannot be used without contacts access.
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								getActivity().finish();
							}
						})
						.show();
			} else {
				observeViewModel();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Credits are re-read because the listener was off while paused.
		credits = AppGlobals.getInt2("total_credits");
		updateCreditsTitle();
		AppGlobals.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
		isResumed = true;
		if (listViewModel != null) {
			ViewState.State loading = ViewState.State.LOADING;
			// The status is taken lazily from the repository state, the same way observeViewModel
			// does it.
			if (listViewModel.status == null) {
				listViewModel.status = listViewModel.conversationRepository.state;
			}
			// A reload is skipped while one is already loading. This reads getValue() and assumes
			// the status LiveData already holds a value.
			if (!loading.equals(listViewModel.status.getValue().state)) {
				listViewModel.loadConversations(false);
			}
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		if (inHouseFragment != null) {
			inHouseFragment.refreshContent();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				accountReceiver, new IntentFilter("account_updated")
		);
		AppConfig.getInstance().refreshPurchases(false);
		final ReferrerRequestContext requestContext = new ReferrerRequestContext();
		// A referral code is claimed only for a logged-in, non-guest account that has a stored
		// code.
		if (CredentialsManager.getInstance().isLoggedIn()
				&& !CredentialsManager.getInstance().isGuest()) {
			String referrerCode = AppGlobals.getString2("referrerCode");
			if (!TextUtils.isEmpty(referrerCode)) {
				ApiCredentials
						credentials = CredentialsManager.getInstance().getCredentials();
				APIClient.api().claimReferrerCode(credentials.first, credentials.second, referrerCode).enqueue(
						new ReferrerClearCallback(requestContext));
			}
		}
		// The rate flags and timestamps are written before the review is asked for, so the panel
		// is not shown again on the next start.
		if (AppGlobals.getBoolean2("should_show_rate_panel") &&
				RatePanelPolicy.isReviewDue()) {
			AppGlobals.putLong2("last_review_timestamp", System.currentTimeMillis());
			AppGlobals.putBoolean2("should_show_rate_panel", false);
			AppGlobals.putBoolean2("should_show_in_house_rate_panel", false);
			AppGlobals.putLong2("rate_panel_last_time_dismissed",
					Calendar.getInstance().getTimeInMillis()
			);
			shouldRequestReview = true;
			// This may return early if review info is not ready, leaving shouldRequestReview true.
			requestInAppReview();
		}
		updateNewVersionBanner();
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
	}

	public void openContact(ConversationModel conversation) {
		if (conversation == null) {
			return;
		}
		// Without a contact id, the show-or-create intent gets a tel: URI, for example target
		// "+123" becomes "tel:+123". With an id, the existing contact is opened by id.
		if ((conversation.getContactInfo() == null)
				|| TextUtils.isEmpty(conversation.getContactInfo().contactId)) {
			Intent intent = new Intent(
					ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, ContactsContract.Contacts.CONTENT_URI);
			intent.setData(Uri.parse(new StringBuilder("tel:")
					.append(conversation.getTarget())
					.toString()));
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, conversation.getContactInfo().contactId);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	public final void observeViewModel() {
		// When logged out nothing is observed and listViewModel stays null, so the receiver and
		// onResume skip reloading.
		if (!CredentialsManager.getInstance().isLoggedIn()) {
			return;
		}
		// The observers below bind to getViewLifecycleOwner, which needs a created view.
		if (getView() == null) {
			ErrorReporter.report(new IllegalStateException("getView() is null. Cannot init viewModel."));
			return;
		}

		// Scoped to the activity, so the same view model outlives this fragment's recreation.
		listViewModel = new ViewModelProvider(getActivity()).get(ConversationListViewModel.class);
		ConversationRepository repository = listViewModel.conversationRepository;
		// Deleted conversations are purged on each call before the list is observed.
		DatabaseExecutor.execute(new DeleteDeletedConversationsOperation(repository));
		// Loads only when no conversations LiveData exists yet. The next line observes it, so this
		// call has to populate it.
		if (listViewModel.conversations == null) {
			listViewModel.loadConversations(false);
		}
		listViewModel.conversations.observe(getViewLifecycleOwner(), new HostCallbacks(this, 2));
		if (listViewModel.status == null) {
			listViewModel.status = listViewModel.conversationRepository.state;
		}
		listViewModel.status.observe(getViewLifecycleOwner(), new Observer<ViewState>() {
			@Override
			public void onChanged(ViewState status) {
				if (status == null) {
					return;
				}
				switch (status.state) {
					case LOADING: {
						progressBar.setVisibility(View.VISIBLE);
						// The progress bar shows for every load. The swipe spinner follows only
						// user-forced refreshes.
						if (listViewModel.forceRefresh) {
							swipeRefresh.setRefreshing(true);
						}
						break;
					}
					case SUCCESS: {
						progressBar.setVisibility(View.GONE);
						if (listViewModel.forceRefresh) {
							swipeRefresh.setRefreshing(false);
						}
						listViewModel.forceRefresh = false;
						break;
					}
					case ERROR: {
						progressBar.setVisibility(View.GONE);
						// Errors from loads that were not forced stay silent apart from hiding the
						// progress bar.
						if (!listViewModel.forceRefresh) {
							return;
						}
						swipeRefresh.setRefreshing(false);
						listViewModel.forceRefresh = false;
						if (status.error == null) {
							return;
						}
						// Alerts are shown only while resumed, so no dialog opens on a
						// backgrounded screen.
						if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
							return;
						}
						switch (status.error) {
							case ERROR_NETWORK: {
								AppGlobals.showAlert(getActivity(), getString(R.string.failed),
										getString(R.string.check_internet));
								break;
							}
							case ERROR_SERVER: {
								AppGlobals.showAlert(getActivity(), getString(R.string.failed),
										getString(R.string.server_error));
								break;
							}
						}
						break;
					}
				}
			}
		});

		// Countries are fetched once for each view model and shared by later observers.
		if (listViewModel.countries == null) {
			listViewModel.countries = listViewModel.countryRepository.fetchCountries(true);
		}
		listViewModel.countries.observe(getViewLifecycleOwner(), new HostCallbacks(this, 3));
	}

	public final void requestInAppReview() {
		// If any of the review info, manager or activity is missing, nothing happens and
		// shouldRequestReview stays set.
		if ((reviewInfo == null) || (reviewManager == null) || (getActivity() == null)) {
			return;
		}
		shouldRequestReview = false;
		// Play shows the review dialog, or completes at once when no dialog is due.
		reviewManager.launchReviewFlow(getActivity(), reviewInfo).addOnCompleteListener(new HostCallbacks(this, 1));
	}

	public final void updateNewVersionBanner() {
		if (AppGlobals.getBoolean2("show_new_version")) {
			if (newVersionBanner != null) {
				String details = AppGlobals.getString2("new_version_message");
				if (TextUtils.isEmpty(details)) {
					details = getString(R.string.new_version_message);
				}
				// A server-provided message is used when present. Otherwise the bundled text is
				// shown.
				bannerMessage.setText(details);
				newVersionBanner.setVisibility(View.VISIBLE);
			}
		} else if (newVersionBanner != null) {
			newVersionBanner.setVisibility(View.GONE);
		}
	}

	public final void updateCreditsTitle() {
		// Before the menu is inflated there is no item. onCreateOptionsMenu applies the title afterwards.
		if (creditsMenuItem != null) {
			// The balance is formatted into the string resource as its argument.
			creditsMenuItem.setTitle(getString(R.string.credits_balance, credits));
		}
	}
}
