package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Transition options for Drawable requests.
 */
public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {
    public static DrawableTransitionOptions create() {
        // create() applies the default builder, so a new instance already has a transition set.
        return new DrawableTransitionOptions().withDefaults();
    }

    public DrawableTransitionOptions withDefaults() {
        return withTransitionBuilder(new DrawableCrossFadeFactory.Builder());
    }

    /**
     * Sets the {@link DrawableCrossFadeFactory.Builder} to be used to animate changes if this request
     * is successful.
     */
    public DrawableTransitionOptions withTransitionBuilder(
        DrawableCrossFadeFactory.Builder factory) {
        // The factory is built once here, so later changes to the builder don't reach this
        // request.
        return withTransition(factory.build());
    }

    /**
     * Sets the {@link DrawableCrossFadeFactory} to be used if successfully loads an image.
     */
    public DrawableTransitionOptions withTransition(
        DrawableCrossFadeFactory transition) {
        return transition(transition);
    }
}
