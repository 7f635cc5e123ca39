/*
 * Dialog fragment whose title, body, right button text and click handling come from a
 * DialogBuilder. An empty title or body hides its view. The right button is always wired to
 * RightButtonClickListener, which reads the listener from this dialog's builder.
 */
package com.ellano.gt.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellano.gt.R;

/**
 * 自定义Dialog
 */
public final class ContainerDialog extends DialogFragment {

    private final DialogBuilder builder;

    public ContainerDialog(DialogBuilder builder) {
        super();
        this.builder = builder;
    }

    /**
     * The system recreates a shown dialog through this constructor: its texts and listener are gone,
     * so only the right button shows, and it closes the dialog.
     */
    public ContainerDialog() {
        this(new DialogBuilder());
    }

    /**
     * Read by RightButtonClickListener to find the click listener.
     */
    public final DialogBuilder getBuilder() {
        return builder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only what the inflated layout draws, without the
        // default dialog frame.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = inflater.inflate(R.layout.dialog_custom, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvRightBtn = view.findViewById(R.id.btn_right);
        // The listener holds this dialog and reads its builder on every click, so it sees the
        // builder as it is at click time.
        tvRightBtn.setOnClickListener(new RightButtonClickListener(this));

        if (TextUtils.isEmpty(builder.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.getTitle());
        }

        if (TextUtils.isEmpty(builder.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(builder.getContent());
        }

        // With empty right text the button keeps the text set in the layout.
        if (!TextUtils.isEmpty(builder.getRightText()))
            tvRightBtn.setText(builder.getRightText());

    }
}
