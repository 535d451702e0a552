package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Transition options for Drawable requests.
 */
public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder, Drawable> {
    public static DrawableRequestBuilder create() {
        // create() applies the default builder, so a new instance already has a transition set.
        return new DrawableRequestBuilder().withDefaults();
    }

    public DrawableRequestBuilder withDefaults() {
        return withTransitionBuilder(new DrawableCrossFadeFactory.Builder());
    }

    /**
     * Sets the {@link DrawableCrossFadeFactory.Builder} to be used to animate changes if this request
     * is successful.
     */
    public DrawableRequestBuilder withTransitionBuilder(
        DrawableCrossFadeFactory.Builder factory) {
        // The factory is built once here, so later changes to the builder don't reach this
        // request.
        return withTransition(factory.build());
    }

    /**
     * Sets the {@link DrawableCrossFadeFactory} to be used if successfully loads an image.
     */
    public DrawableRequestBuilder withTransition(
        DrawableCrossFadeFactory transition) {
        return transition(transition);
    }
}
