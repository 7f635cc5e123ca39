/*
 * Binds the app detail layout: it finds the views, attaches click listeners and copies the fields
 * of an AppInfo into text, icon, rating and visibility settings. Each setter stores its variable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the views tied to them. Clicks go through
 * ItemClickListener instances, each calling onItemClick with a fixed position. onItemClick then
 * calls whichever handler is current at that moment, so replacing the handler needs no view
 * update.
 */
package com.ellano.gt.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellano.gt.R;
import com.ellano.gt.adapter.AppIconBinder;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.ui.detail.DetailClickHandler;
import com.ellano.gt.weiget.MyTextView;

public class ActivityAppDetailBindingImpl extends ActivityAppDetailBinding implements ItemClickCallback {

    /**
     * There are no included layouts. sViewsWithIds maps the resource ids of views found by id to
     * slots 18 through 24 of the bindings array, after slots 0 through 17, which hold views found
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_downloading, 18);
        sViewsWithIds.put(R.id.tv_download_progress, 19);
        sViewsWithIds.put(R.id.tv_apk_size, 20);
        sViewsWithIds.put(R.id.tv_obb_size, 21);
        sViewsWithIds.put(R.id.tv_developer, 22);
        sViewsWithIds.put(R.id.tv_publisher, 23);
        sViewsWithIds.put(R.id.tv_current_version, 24);
    }
    /**
     * These views are not exposed by the base class; all of them except the root scroll view
     * receive text or visibility in executeBindings.
     */
    @NonNull
    private final ScrollView rootScrollView;
    @NonNull
    private final TextView scoreText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final MyTextView titleText;
    @NonNull
    private final LinearLayout infoLayout;
    @NonNull
    private final TextView developerTagText;
    @NonNull
    private final View infoDivider;
    @NonNull
    private final TextView versionTagText;
    /**
     * One listener per clickable view, each carrying the position that onItemClick switches on: 3
     * for the download button, 2 for the OBB size layout and 1 for the back button.
     */
    @Nullable
    private final View.OnClickListener downloadClickListener;
    @Nullable
    private final View.OnClickListener layoutClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;

    /**
     * Maps the view tree into a 25-slot array, indices 0 to 24, and hands it to the private
     * constructor.
     */
    public ActivityAppDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityAppDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[12]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[11]
            , (RatingBar) bindings[9]
            , (TextView) bindings[20]
            , (TextView) bindings[13]
            , (TextView) bindings[24]
            , (TextView) bindings[17]
            , (TextView) bindings[22]
            , (TextView) bindings[15]
            , (TextView) bindings[19]
            , (TextView) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[14]
            , (TextView) bindings[23]
            , (TextView) bindings[16]
            );
        // Each view reached through slots 0 to 17 has its tag reset to null after mapping; the
        // label views in slots 18 to 24 keep their tags.
        this.downloadButton.setTag(null);
        this.backButton.setTag(null);
        this.iconImage.setTag(null);
        this.obbSizeLayout.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.scoreText = (TextView) bindings[10];
        this.scoreText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.titleText = (MyTextView) bindings[4];
        this.titleText.setTag(null);
        this.infoLayout = (LinearLayout) bindings[5];
        this.infoLayout.setTag(null);
        this.developerTagText = (TextView) bindings[6];
        this.developerTagText.setTag(null);
        this.infoDivider = (View) bindings[7];
        this.infoDivider.setTag(null);
        this.versionTagText = (TextView) bindings[8];
        this.versionTagText.setTag(null);
        this.ratingBar.setTag(null);
        this.apkSizeText.setTag(null);
        this.versionText.setTag(null);
        this.developerText.setTag(null);
        this.obbSizeText.setTag(null);
        this.publisherText.setTag(null);
        // Tags the root view with this binding so that the binding can be found again from its
        // root.
        setRootTag(root);
        // The listeners are created before invalidateAll, so the full rebind it requests has
        // non-null listeners to attach.
        downloadClickListener = new ItemClickListener(this, 3);
        layoutClickListener = new ItemClickListener(this, 2);
        backClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x4 alone, the full-rebind bit. executeBindings still refills
     * the app views, because it tests the 0x6 mask, which includes 0x4.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings has not yet consumed a change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by numeric id: 7 goes to setDetailHandler and 1 to setAppInfo, the same
     * ids these setters pass to notifyPropertyChanged. Any other id returns false. A value of the
     * wrong type throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setDetailHandler((DetailClickHandler) variable);
        }
        else if (1 == variableId) {
            setAppInfo((AppInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setDetailHandler(@Nullable DetailClickHandler DetailHandler) {
        this.detailHandler = DetailHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable AppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The field is read once into a local; a change made after this point applies on the next
        // pass.
        AppInfo appInfo = this.appInfo;
        // bits 0x6: app info changed or full rebind
        long appInfoDirty = dirtyFlags & 0x6L;
        String version = null;
        String developer;
        String publisher;
        boolean versionEmpty;
        String versionLabel;
        boolean developerEmpty;
        String apkSize;
        int infoVisibility;
        float score;
        int versionVisibility;
        String scoreLabel;
        int developerVisibility;
        String icon;
        String obbSize;
        String name;
        // When the app record is null, every string stays null and the score stays null, which
        // later becomes a rating of 0.
        if (appInfoDirty != 0L) {
            Float scope;
            if (appInfo != null) {
                apkSize = appInfo.getDisapksize();
                obbSize = appInfo.getDisobbsize();
                version = appInfo.getVersion();
                developer = appInfo.getDeveloper();
                publisher = appInfo.getPublisher();
                icon = appInfo.getIcon();
                name = appInfo.getName();
                scope = appInfo.getScope();
            } else {
                apkSize = null;
                scope = null;
                obbSize = null;
                developer = null;
                publisher = null;
                icon = null;
                name = null;
            }
            // The version label gets a V prefix, so version 2.1 gives V2.1. A null version gives
            // Vnull, but versionEmpty is then true, so that view is hidden.
            versionEmpty = TextUtils.isEmpty(version);
            versionLabel = "V" + version;
            developerEmpty = TextUtils.isEmpty(developer);
            // safeUnbox turns a null score into 0, which shows as rating 0 with the label 0.0. A
            // score of 4.5 gives the label 4.5.
            score = ViewDataBinding.safeUnbox(scope);
            if (appInfoDirty != 0L) {
                dirtyFlags |= versionEmpty ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x6L) != 0L) {
                if (developerEmpty) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x200L;
                }
            }
            // Each tag view is hidden when its own value is empty, but the info row is hidden only
            // when both are empty. For example, a developer with an empty version keeps the row
            // visible, showing only the developer tag.
            versionVisibility = versionEmpty ? View.GONE : View.VISIBLE;
            developerVisibility = developerEmpty ? View.GONE : View.VISIBLE;
            boolean bothEmpty = developerEmpty & versionEmpty;
            scoreLabel = String.valueOf(score);
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= bothEmpty ? 0x1000L : 0x800L;
            }
            infoVisibility = bothEmpty ? View.GONE : View.VISIBLE;
        } else {
            scoreLabel = null;
            icon = null;
            versionLabel = null;
            name = null;
            developer = null;
            publisher = null;
            obbSize = null;
            version = null;
            apkSize = null;
            infoVisibility = 0;
            versionVisibility = 0;
            developerVisibility = 0;
            developerEmpty = false;
            versionEmpty = false;
            score = 0.0F;
        }
        long dividerDirty = dirtyFlags & 0x6L;
        int dividerVisibility;
        if (dividerDirty != 0L) {
            // the divider is hidden when either the developer or the version is missing
            if (developerEmpty) {
                // Overwriting versionEmpty here leaves the version tag unaffected only because
                // versionVisibility and bothEmpty were already computed from its original value.
                // Moving this line higher would hide the version tag whenever the developer is
                // empty.
                versionEmpty = true;
            }
            if (dividerDirty != 0L) {
                dirtyFlags |= versionEmpty ? 0x100L : 0x80L;
            }
            if (versionEmpty) {
                dividerVisibility = View.GONE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
        } else {
            dividerVisibility = 0;
        }
        // Listeners are attached only on a full rebind; they stay in place afterward and need no
        // refresh when the handler changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.downloadButton.setOnClickListener(downloadClickListener);
            this.backButton.setOnClickListener(backClickListener);
            this.obbSizeLayout.setOnClickListener(layoutClickListener);
        }
        // The same name fills both nameText and titleText, and AppIconBinder loads the icon from
        // its string.
        if ((dirtyFlags & 0x6L) != 0) {
            AppIconBinder.loadIcon(this.iconImage, icon);
            TextViewBindingAdapter.setText(this.scoreText, scoreLabel);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.titleText, name);
            this.infoLayout.setVisibility(infoVisibility);
            TextViewBindingAdapter.setText(this.developerTagText, developer);
            this.developerTagText.setVisibility(developerVisibility);
            this.infoDivider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.versionTagText, versionLabel);
            this.versionTagText.setVisibility(versionVisibility);
            RatingBarBindingAdapter.setRating(this.ratingBar, score);
            TextViewBindingAdapter.setText(this.apkSizeText, apkSize);
            TextViewBindingAdapter.setText(this.versionText, version);
            TextViewBindingAdapter.setText(this.developerText, developer);
            TextViewBindingAdapter.setText(this.obbSizeText, obbSize);
            TextViewBindingAdapter.setText(this.publisherText, publisher);
        }
    }

    @Override
    public final void onItemClick(int index) {
        // The handler is copied into a local once, so the null check and the call see the same
        // object.
        DetailClickHandler detailHandler = this.detailHandler;

        switch(index) {
            case 1: {
                if (detailHandler != null) {
                    detailHandler.goBack();
                }
                break;
            }
            case 2: {
                if (detailHandler != null) {
                    detailHandler.onDownloadClick(0);
                }
                break;
            }
            case 3: {
                if (detailHandler != null) {
                    detailHandler.onDownloadClick(0);
                }
                break;
            }
        }
    }

    // bit 0x1: detail handler, bit 0x2: app info, bit 0x4: full rebind
    private  long mDirtyFlags = -1L;
}
