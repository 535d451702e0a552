/*
 * A Glide RequestBuilder whose overridden chain methods return CustomRequestBuilder, so a chain
 * started from CustomRequestManager keeps this type. Each override calls the base method and casts
 * its result. The cast holds while the base returns this builder or an Object.clone copy of it,
 * which keeps the runtime class. A base method not overridden here returns the plain
 * RequestBuilder type and ends the narrowing.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private: CustomRequestManager.as creates the builders, passing itself as the request
     * manager together with the wanted resource class.
     */
    CustomRequestBuilder(
        Glide glide,
        RequestManager requestManager,
        Class<TranscodeType> transcodeClass,
        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Narrowed so a copy of a configured builder can branch into a second request without losing
     * the custom type.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * apply takes settings from any options object, a CustomRequestOptions included; the returned
     * builder keeps the custom type.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (CustomRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Object model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Overridden alongside load(Object) because a String argument binds to this overload by its
     * static type; without it, a String load would return the base RequestBuilder.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> load(String model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalCenterInside() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalFitCenter() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> override(int width, int height) {
        return (CustomRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> placeholder(int value) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Y ties the value to the option's type, so an Option<Boolean> accepts only a Boolean.
     */
    @Override
    public <Y> CustomRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> signature(Key key) {
        return (CustomRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> sizeMultiplier(float value) {
        return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    /**
     * Takes a Bitmap transformation whatever TranscodeType is, so a Drawable request can still be
     * given one.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * The "? super TranscodeType" bound lets options written for a supertype apply; a
     * DrawableTransitionOptions fits a CustomRequestBuilder<Drawable>.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Like the other overrides, this only passes the flag to the base builder; the class adds no
     * state of its own.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

}
