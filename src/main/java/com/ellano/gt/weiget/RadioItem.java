package com.ellano.gt.weiget;

import android.graphics.Color;
import android.widget.RadioButton;

public final class RadioItem {
    public RadioButton button;
    public int selectedTextColor;
    public int normalIcon;
    public int selectedIcon;
    public String label;
    public int normalTextColor;

    /**
     * The selectedTextColor argument is accepted but never stored: the field is always white.
     * button stays null.
     */
    public RadioItem(int selectedIcon, int normalIcon, int normalTextColor, int selectedTextColor, String label) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = Color.WHITE;
        this.label = label;
    }
}
