/*
 * Glide builds this with a Context that it ignores, then asks it for options, exclusions and a
 * request manager factory. applyOptions hands the builder to the one MyGlideModule kept for the
 * instance's life.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.ellano.gt.GlideRequestManager;
import com.ellano.gt.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for an app's Glide module (Glide looks it up by
 * this name): it applies MyGlideModule and has Glide.with hand out GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule = new MyGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits RequestManagerFactory, so every RequestManager Glide
        // makes is a new GlideRequestManager.
        return GlideRequestManager::new;
    }
}
