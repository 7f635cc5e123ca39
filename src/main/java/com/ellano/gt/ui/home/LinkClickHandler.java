package com.ellano.gt.ui.home;

import b.d.b.h;
import b.d.b.i;
import b.l;

import com.ellano.gt.download2.DownloadExecutors;

final class LinkClickHandler extends i implements b.d.a.b_2 {
    final PrivacyDialog dialog;

    LinkClickHandler(PrivacyDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public final Object a(Object obj) {
        String url = (String) obj;
        h.b(url, "it");
        // The page is opened from DownloadExecutors' runInBackground task, not inside the tap
        // callback.
        DownloadExecutors.Companion.runInBackground(new LinkClickHandler$1(this, url));
        return l.a;
    }
}
