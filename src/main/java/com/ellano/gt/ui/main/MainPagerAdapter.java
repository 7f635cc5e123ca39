/*
 * Hands the fragment list straight to the base adapter, which does all page handling. It also
 * keeps the activity and a shared Ref.ObjectRef holding the pages.
 */
package com.ellano.gt.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Ref;

import java.util.List;

import org.pelvivel.sdk.adapter.BaseFragmentPagerAdapter;

public final class MainPagerAdapter extends BaseFragmentPagerAdapter<Fragment> {

    MainPagerAdapter(MainActivity activity, Ref.ObjectRef pages, FragmentManager manager, Context context, List fragments) {
        super(manager, context, fragments);
        this.activity = activity;
        this.pages = pages;
    }

    private MainActivity activity;

    private Ref.ObjectRef pages;
}
