/*
 * Abstract data binding for a load-more layout. It exposes the root LinearLayout as a public field
 * and keeps the progress bar and text view private, so they can only be supplied through the
 * constructor.
 */
package org.pelvivel.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutLoadMoreBinding extends ViewDataBinding {

    @NonNull
    private TextView loadTextView;

    @NonNull
    private ProgressBar progressBar;

    @NonNull
    public final LinearLayout container;

    protected LayoutLoadMoreBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ProgressBar progressBar, TextView loadTextView) {
        // Zero observable local fields are passed to ViewDataBinding, whatever localFieldCount
        // holds.
        super(bindingComponent, root, 0);
        this.container = container;
        this.progressBar = progressBar;
        this.loadTextView = loadTextView;
    }
}
