/*
 * Lets a caller give an Animation an anonymous subclass that overrides only the events it handles,
 * for example just onAnimationEnd.
 */
package com.ellano.gt.adapter;

import android.view.animation.Animation;

/**
 * An AnimationListener with empty callbacks; subclasses override the ones they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
