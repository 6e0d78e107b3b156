/*
 * Lists ReservedNumber entries as single-choice rows, each with a radio button, and tracks which
 * one is chosen. The selection can come from a number string passed to the constructor, which is
 * matched against each row as it is drawn, or from a position, which is 0 when auto_select is set.
 * getSelectedNumber returns the item at the tracked position, or null.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ReservedNumber;

public class NumberChooserAdapter extends ArrayAdapter<ReservedNumber> {

    /**
     * When non-empty, this string decides which radio is checked, and it overwrites
     * selectedPosition whenever the matching row is drawn.
     */
    public String selectedNumber;
    /**
     * -1 means no selection.
     */
    public int selectedPosition = -1;

    public NumberChooserAdapter(Context context, String selected_number, boolean auto_select) {
        super(context, R.layout.item_choose_number);
        selectedNumber = selected_number;
        // auto_select only takes effect when selected_number is empty, because getView gives the
        // number string precedence.
        if (auto_select)
            selectedPosition = 0;
    }

    public ReservedNumber getSelectedNumber() {
        try {
            // getItem throws when the position is past the end, for example after items were
            // removed; the catch turns that into a null result.
            if (selectedPosition >= 0)
                return getItem(selectedPosition);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_number, parent, false);

        ReservedNumber model = getItem(position);
        TextView primaryText = convertView.findViewById(R.id.number_primary_text);
        TextView secondaryText = convertView.findViewById(R.id.number_secondary_text);
        RadioButton radioButton = convertView.findViewById(R.id.number_radio);

        if (model == null) {
            primaryText.setText("");
            secondaryText.setText("");
            radioButton.setChecked(false);
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(selectedNumber)) {
                if (selectedNumber.equals(model.getNumber())) {
                    radioButton.setChecked(true);
                    // The position is learned only when the matching row is drawn. Until then,
                    // getSelectedNumber returns the item at the earlier position, or null if it is
                    // still -1.
                    selectedPosition = position;
                } else {
                    radioButton.setChecked(false);
                }
            } else {
                // Without a number string, the check state follows selectedPosition alone.
                radioButton.setChecked(position == selectedPosition);
            }

            if (TextUtils.isEmpty(model.getName())) {
                primaryText.setText("");
            } else {
                primaryText.setText(model.getName());
            }
            // An empty number hides the second line entirely rather than leaving a blank gap.
            if (!TextUtils.isEmpty(model.getNumber())) {
                secondaryText.setVisibility(View.VISIBLE);
                secondaryText.setText(model.getNumber());
            } else {
                secondaryText.setText("");
                secondaryText.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

}
