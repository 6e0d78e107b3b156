/*
 * Shows the user's reserved numbers in a list backed by a view model shared across the activity.
 * The list is refreshed on every start and when a request with code 1 returns RESULT_OK.
 * onViewCreated wires the new-number button, the list and its empty view, then observes both the
 * numbers LiveData and the repository state through NumbersObserver. That observer reads and
 * writes the adapter, loading, hasError and loadingDialog fields declared here. A LOADING state
 * opens the loading dialog, and other states close it through hideLoading.
 */
package app.searchnumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.adapters.ReservedNumberAdapter;
import app.base.ToolbarActivity;
import app.ui.ClickListener;
import app.numbers.ItemClickListener;
import app.numbers.LoadingDialogFragment;
import app.viewmodel.ReservedNumbersViewModel;
import dalvinex.anonymous.texting.R;

public class NumbersFragment extends Fragment {
    public static final String TAG = NumbersFragment.class.getSimpleName();
    public ReservedNumberAdapter adapter;
    public ListView numbersList;
    public ReservedNumbersViewModel viewModel;
    public LoadingDialogFragment loadingDialog;
    /**
     * Set to true by the observer when it shows the dialog. It stops a second LOADING state from
     * showing the dialog again.
     */
    public boolean loading = false;
    /**
     * The observer sets this on ERROR and clears it on any other non-null state. While it is true,
     * list updates leave the adapter empty.
     */
    public boolean hasError;

    public final void hideLoading() {
        // When there is no context or no dialog, nothing happens and the loading flag keeps its
        // value.
        if (getContext() != null && loadingDialog != null) {
            loading = false;
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ToolbarActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_numbers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 combined with RESULT_OK triggers a refresh. Every other result is
        // just passed on to the superclass.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            viewModel.reservedRepository.refreshReservedNumbers();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_numbers, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view model is assigned in onViewCreated, so this check covers a start that comes
        // before it has been fetched.
        if (viewModel != null) {
            viewModel.reservedRepository.refreshReservedNumbers();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View btnNew = view.findViewById(R.id.btn_get_new_number);
        btnNew.setOnClickListener(new ClickListener(this));

        adapter = new ReservedNumberAdapter(getContext());
        numbersList = view.findViewById(R.id.numbers_list);
        numbersList.setAdapter(adapter);
        numbersList.setOnItemClickListener(new ItemClickListener(this));
        numbersList.setEmptyView(view.findViewById(R.id.no_numbers));

        // Scoping to the activity means a recreated view or fragment gets the same view model
        // instance and the LiveData it already holds.
        viewModel = new ViewModelProvider(requireActivity()).get(ReservedNumbersViewModel.class);
        // The numbers LiveData is fetched from the repository only once per view model. Later
        // views observe that same instance.
        if (viewModel.reservedNumbers == null) {
            viewModel.reservedNumbers = viewModel.reservedRepository.getReservedNumbers();
        }

        // Observers are bound to the view, so a fragment left on the back stack without its view
        // gets no updates, and a recreated view does not stack another pair.
        viewModel.reservedNumbers.observe(getViewLifecycleOwner(), new NumbersObserver(this, 0));

        // The repository's state LiveData is likewise stored once, and later views reuse it.
        if (viewModel.status == null) {
            viewModel.status = viewModel.reservedRepository.state;
        }

        viewModel.status.observe(getViewLifecycleOwner(), new NumbersObserver(this, 1));
    }
}
