/*
 * Holds the views of the number search form so that screen code can reach them as plain fields.
 * The constructor copies each argument as given, with no checks, so a null view stays null in its
 * field.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The views of the number search form (layout fragment_search_number).
 */
public final class FormBinding {
    /**
     * The country picker row; the three countryPicker text views below it show the chosen
     * country's flag, name and prefix.
     */
    public final LinearLayout countryPicker;
    public final TextView countryPickerFlag;
    public final TextView countryPickerName;
    public final TextView countryPickerPrefix;
    public final TextView countryPrefix;
    /**
     * Result area: noResultsText, progressBar and searchNumberList cover an empty result, loading
     * and the numbers found.
     */
    public final TextView noResultsText;
    public final TextView numberTypeInfoMessage;
    public final ProgressBar progressBar;
    public final EditText searchEdit;
    public final RecyclerView searchNumberList;
    public final LinearLayout contentLayout;
    /**
     * Toggle group for the three number-type buttons below: local, mobile and toll-free.
     */
    public final MaterialButtonToggleGroup toggleNumberType;
    public final MaterialButton toggleTypeLocal;
    public final MaterialButton toggleTypeMobile;
    public final MaterialButton toggleTypeTollFree;
    public final TextView tollFreePrefix;
    public final LinearLayout tollFreePrefixContainer;

    /**
     * Arguments follow the field order, apart from root, which comes first. Swapping two views of
     * the same type still compiles, so callers must keep this order.
     */
    public FormBinding(LinearLayout root, LinearLayout countryPicker, TextView countryPickerFlag,
                       TextView countryPickerName, TextView countryPickerPrefix, TextView countryPrefix,
                       TextView noResultsText, TextView numberTypeInfoMessage, ProgressBar progressBar,
                       EditText searchEdit, RecyclerView searchNumberList, LinearLayout contentLayout,
                       MaterialButtonToggleGroup toggleNumberType, MaterialButton toggleTypeLocal,
                       MaterialButton toggleTypeMobile, MaterialButton toggleTypeTollFree,
                       TextView tollFreePrefix, LinearLayout tollFreePrefixContainer) {
        this.countryPicker = countryPicker;
        this.countryPickerFlag = countryPickerFlag;
        this.countryPickerName = countryPickerName;
        this.countryPickerPrefix = countryPickerPrefix;
        this.countryPrefix = countryPrefix;
        this.noResultsText = noResultsText;
        this.numberTypeInfoMessage = numberTypeInfoMessage;
        this.progressBar = progressBar;
        this.searchEdit = searchEdit;
        this.searchNumberList = searchNumberList;
        this.contentLayout = contentLayout;
        this.toggleNumberType = toggleNumberType;
        this.toggleTypeLocal = toggleTypeLocal;
        this.toggleTypeMobile = toggleTypeMobile;
        this.toggleTypeTollFree = toggleTypeTollFree;
        this.tollFreePrefix = tollFreePrefix;
        this.tollFreePrefixContainer = tollFreePrefixContainer;
    }
}
