package app.rubbish.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; subclasses override only the ones they need.
 */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
