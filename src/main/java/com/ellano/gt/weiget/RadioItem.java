package com.ellano.gt.weiget;

import android.widget.RadioButton;

public final class RadioItem {
    public RadioButton button;
    public int checkedIndex;
    public int group;
    public int id;
    public String label;
    public int position;

    /**
     * count is accepted but never stored. checkedIndex starts at -1 and button stays null.
     */
    public RadioItem(int id, int group, int position, int count, String label) {
        this.id = id;
        this.group = group;
        this.position = position;
        checkedIndex = -1;
        this.label = label;
    }
}
