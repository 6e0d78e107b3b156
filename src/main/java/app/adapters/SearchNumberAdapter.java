/*
 * Binds phone number search results to a RecyclerView and reports taps. Each new
 * SearchNumberViewHolder registers itself as its row's click listener, and onBindViewHolder fills
 * the row from the items list. onClick maps the tapped view back to a position in that same list
 * and hands the item to the SearchNumberListener.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.SearchNumberItem;

import java.util.ArrayList;
import java.util.List;

public class SearchNumberAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is read directly by binding and clicks, so callers that change it must
     * notify the adapter themselves.
     */
    public List<SearchNumberItem> items = new ArrayList<>();
    public SearchNumberListener listener;

    public SearchNumberAdapter(SearchNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_number, parent, false);
        return new SearchNumberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchNumberViewHolder viewHolder = (SearchNumberViewHolder) holder;
        // A position past the list end, a null item or a missing view leaves that part of the row
        // untouched.
        if (items.size() > position) {
            SearchNumberItem number = items.get(position);
            if (viewHolder.primaryText != null && number != null) {
                // The raw number is shown only when the friendly name is null or empty.
                String text = TextUtils.isEmpty(number.friendlyName) ? number.number : number.friendlyName;
                viewHolder.primaryText.setText(text);
            }

            if (viewHolder.detailsText != null && number != null) {
                StringBuffer buffer = new StringBuffer();

                if (!TextUtils.isEmpty(number.locality)) {
                    buffer.append(number.locality);
                }
                if (!TextUtils.isEmpty(number.region)) {
                    buffer.append(new StringBuilder(" ").append(number.region).toString());
                }
                if (!TextUtils.isEmpty(number.postalCode)) {
                    buffer.append(new StringBuilder(" ").append(number.postalCode).toString());
                }

                if (buffer.length() > 0) {
                    // Trim drops the leading space left when locality is missing: no locality,
                    // region CA and postal 94105 give "CA 94105".
                    String text = buffer.toString().trim();
                    viewHolder.detailsText.setText(text);
                } else {
                    viewHolder.detailsText.setText("");
                }
            }
        }
    }

    public class SearchNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView primaryText;
        public TextView detailsText;

        public SearchNumberViewHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.number_text);
            detailsText = itemView.findViewById(R.id.details_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Position of this holder within its bound adapter, or -1 if unbound
                int position = RecyclerView.NO_POSITION;
                // A position is accepted only when the RecyclerView's own adapter is this holder's
                // binding adapter. Inside a wrapper such as a ConcatAdapter the two differ and the
                // tap is dropped.
                RecyclerView.Adapter bindingAdapter = getBindingAdapter();
                if (bindingAdapter != null) {
                    // The parent is cast to RecyclerView, so the row view has to be a direct child
                    // of one.
                    RecyclerView owner = (RecyclerView) itemView.getParent();
                    if (owner != null) {
                        RecyclerView.Adapter adapter = owner.getAdapter();
                        if (adapter != null) {
                            int globalPosition = owner.getChildAdapterPosition(itemView);
                            if (globalPosition != RecyclerView.NO_POSITION && bindingAdapter == adapter) {
                                position = globalPosition;
                            }
                        }
                    }
                }
                // When the position stays -1 the row is no longer in the list, so the tap is ignored.
                if (position != RecyclerView.NO_POSITION) listener.onNumberSelected(items.get(position));
            }
        }
    }

    /**
     * onClick invokes this only when a listener is set and the tapped position resolves.
     */
    public interface SearchNumberListener {
        void onNumberSelected(SearchNumberItem item);
    }
}
