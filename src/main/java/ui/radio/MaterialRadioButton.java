/*
 * A radio button that can tint its button from theme colors. The constructor wraps the context
 * with a theme overlay and reads two styled attributes: an explicit button tint and a flag for
 * theme colors. When the flag is on and no tint is set, onAttachedToWindow builds a four-state
 * ColorStateList from the theme and applies it. setUseMaterialThemeColors switches that tint on or
 * off at any time.
 */
package ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import colors.ThemeColors;

import dalvinex.anonymous.texting.R;

import resources.ColorResources;

import styleables.Styleables;

import styling.StyledAttributes;

import theme.ThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {

    /**
     * Row order matters: each row lines up by index with the colors array built in
     * getMaterialThemeColorsTintList, and a ColorStateList uses the first row that matches the
     * view's state.
     */
    public static final int[][] ENABLED_CHECKED_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Built on first use and reused after that, so theme changes made later are not picked up.
     */
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
        Context context1 = getContext();

        TypedArray buttonAttributes = StyledAttributes.obtain(context1, attrs, Styleables.RADIO_BUTTON, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        // Index 0 of the styled attributes is the button tint. It is set only when present, and
        // once set it keeps onAttachedToWindow from replacing it.
        if(buttonAttributes.hasValue(0)) {
            setButtonTintList(ColorResources.getColorStateList(context1, buttonAttributes, 0));
        }

        useMaterialThemeColors = buttonAttributes.getBoolean(1, false);

        // Recycled after both reads; the TypedArray cannot be used afterwards.
        buttonAttributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if(materialTintList == null) {
            int colorControlActivated = ThemeColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = ThemeColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = ThemeColors.getColor(this, R.attr.colorSurface);
            int[][] states = ENABLED_CHECKED_STATES;

            int[] colors = new int[states.length];
            // The fractions 1.0, 0.54 and 0.38 are passed to ThemeColors.blend with colorSurface
            // as the base, and both disabled states use the same 0.38 value.
            int checkedColor = ThemeColors.blend(colorSurface, colorControlActivated, 1.0f);
            int uncheckedColor = ThemeColors.blend(colorSurface, colorOnSurface, 0.54f);
            int disabledCheckedColor = ThemeColors.blend(colorSurface, colorOnSurface, 0.38f);
            int disabledUncheckedColor = ThemeColors.blend(colorSurface, colorOnSurface, 0.38f);

            colors[0] = checkedColor;
            colors[1] = uncheckedColor;
            colors[2] = disabledCheckedColor;
            colors[3] = disabledUncheckedColor;

            materialTintList = new ColorStateList(states, colors);
        }

        return materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied only when no tint list exists, so an explicit tint from XML or
        // code wins.
        if(useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if(useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any button tint, including one that did not come from
            // the theme.
            setButtonTintList(null);
        }
    }
}
