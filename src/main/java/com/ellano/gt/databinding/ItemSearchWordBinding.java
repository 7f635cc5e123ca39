/*
 * Declares a search-word row: one word view and two bindable variables, a SearchWord and a
 * SearchWordClickHandler. The implementation shows the word's text and hands clicks on that view
 * to the handler.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.adapter.SearchWordClickHandler;
import com.ellano.gt.db.entity.SearchWord;

public abstract class ItemSearchWordBinding extends ViewDataBinding {
    @NonNull
    public final TextView wordText;
    @Bindable
    protected SearchWord mSearchWord;
    @Bindable
    protected SearchWordClickHandler mAdapter;
    protected ItemSearchWordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView wordText
    ) {
        super(_bindingComponent, _root, 0);
        this.wordText = wordText;
    }
    public abstract void setSearchWord(@Nullable SearchWord searchWord);

    public abstract void setAdapter(@Nullable SearchWordClickHandler adapter);
}
