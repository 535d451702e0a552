package app.net;

import android.content.Context;
import android.graphics.Bitmap;

import bitmap.DownsampleStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import engine.DiskCacheStrategy;
import load.Key;
import load.Option;
import load.Transformation;
import request.BaseRequestOptions;
import request.RequestListener;

/**
 * Narrows every chaining method of RequestBuilder to CustomRequestBuilder, so call chains keep
 * this type without casts at the call site.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private; CustomRequestManager.as() is the shown place that creates these.
     */
    CustomRequestBuilder(
        Glide glide,
        RequestManager requestManager,
        Class<TranscodeType> transcodeClass,
        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The cast depends on clone keeping the runtime class of this builder.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder<TranscodeType>)super.clone();
    }

    /**
     * Each override only calls super and casts. The casts hold only while the base methods return
     * this builder or a builder of the same class.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> j0(RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.j0(requestListener);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> b(BaseRequestOptions<?> requestOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> h(Class<?> resourceClass) {
        return (CustomRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> i(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> j(DownsampleStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.j(strategy);
    }

    /**
     * Both load overloads are overridden. Otherwise load(String) would resolve to the base method
     * and return the base type.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> load(Object model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(String model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> O() {
        return (CustomRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> P() {
        return (CustomRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> Q() {
        return (CustomRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> R() {
        return (CustomRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> U(int width, int height) {
        return (CustomRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> V(int value) {
        return (CustomRequestBuilder<TranscodeType>) super.V(value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> W(Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public <Y> CustomRequestBuilder<TranscodeType> a0(Option<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> b0(Key key) {
        return (CustomRequestBuilder<TranscodeType>) super.b0(key);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> c0(float value) {
        return (CustomRequestBuilder<TranscodeType>) super.c0(value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> d0(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.d0(flag);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> e0(Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    /**
     * transition is overridden like the others, so setting a transition mid-chain keeps the
     * narrowed type.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * A chaining method added to RequestBuilder needs an override here, or chains lose the custom
     * type after calling it.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> i0(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.i0(flag);
    }

}
