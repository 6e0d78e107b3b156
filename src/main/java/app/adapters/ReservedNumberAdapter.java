/*
 * Renders reserved numbers, each row showing a name, a details line, a date line and an
 * expiring-soon marker. The details line is the number plus either a toll-free label or locality,
 * region and postal code. The date line's prefix depends on the number's kind and cancel state.
 * The adapter starts empty because the constructor passes no list, so items reach it through
 * ArrayAdapter's own storage.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ReservedNumber;

import java.text.DateFormat;

public class ReservedNumberAdapter extends ArrayAdapter<ReservedNumber> {

    public ReservedNumberAdapter(Context context) {
        super(context, R.layout.item_choose_number);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows inflate item_reserved_number here, not the layout given to the superclass
            // constructor.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_reserved_number, parent, false);
        }

        ReservedNumber item = getItem(position);
        TextView primaryText = convertView.findViewById(R.id.number_primary_text);
        TextView secondaryText = convertView.findViewById(R.id.number_secondary_text);
        TextView expireDate = convertView.findViewById(R.id.number_expire_date);
        View expireSoon = convertView.findViewById(R.id.expire_soon);

        // A null item clears every field so a recycled row shows nothing from its previous item.
        if (item == null) {
            primaryText.setText("");
            secondaryText.setText("");
            expireDate.setText("");
            expireSoon.setVisibility(View.GONE);
            return convertView;
        }

        if (!TextUtils.isEmpty(item.getName())) {
            primaryText.setText(item.getName());
        } else {
            primaryText.setText("");
        }

        StringBuilder detailsBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(item.getNumber())) {
            // The number always gets a trailing space. A toll-free number 8005550100 therefore
            // yields "8005550100 , " followed by the toll-free label.
            detailsBuilder.append(item.getNumber()+" ");
        }

        if ("toll-free".equals(item.getServiceType())) {
            detailsBuilder.append(", ");
            detailsBuilder.append(getContext().getString(R.string.toll_free));
        } else {
            // Location goes on a second line, and each later part is space-prefixed. Number
            // 5550100 with locality Austin and region TX gives "5550100 \nAustin TX".
            detailsBuilder.append("\n");
            if (!TextUtils.isEmpty(item.getLocality())) {
                detailsBuilder.append(item.getLocality());
            }
            if (!TextUtils.isEmpty(item.getRegion())) {
                detailsBuilder.append(new StringBuilder(" ")
                        .append(item.getRegion()).toString());
            }
            if (!TextUtils.isEmpty(item.getPostalCode())) {
                detailsBuilder.append(new StringBuilder(" ")
                        .append(item.getPostalCode()).toString());
            }
        }

        // Trimming drops the outer spaces and newline, and a trailing comma left after trimming is
        // cut. With no number or location, the lone newline trims to an empty line.
        if (detailsBuilder.length() > 0) {
            String text = detailsBuilder.toString().trim();
            if (text.endsWith(",")) {
                text = text.substring(0, text.length() - 1);
            }
            secondaryText.setText(text);
        } else {
            secondaryText.setText("");
        }

        if (item.getExpireDate() != null) {
            DateFormat dateFormat = DateFormat.getDateInstance();
            // User-type numbers take the expire prefix first. Otherwise a canceled number takes
            // the cancel prefix and any other the renew prefix, each followed by the date in the
            // default locale's medium style.
            if (item.isUserType()) {
                String date = getContext().getString(R.string.expire_prefix, dateFormat.format(item.getExpireDate()));
                expireDate.setText(date);
            } else if (item.canceled) {
                String date = getContext().getString(R.string.cancel_prefix, dateFormat.format(item.getExpireDate()));
                expireDate.setText(date);
            } else {
                String date = getContext().getString(R.string.renew_prefix, dateFormat.format(item.getExpireDate()));
                expireDate.setText(date);
            }
        } else {
            expireDate.setText("");
        }

        if (item.isExpireSoon()) {
            expireSoon.setVisibility(View.VISIBLE);
        } else {
            expireSoon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
