package app.net;

import android.graphics.Bitmap;

import bitmap.DownsampleStrategy;
import com.bumptech.glide.Priority;
import engine.DiskCacheStrategy;
import load.DecodeFormat;
import load.Key;
import load.Option;
import load.Transformation;
import request.BaseRequestOptions;
import request.RequestOptions;

/**
 * Narrows the return type of each chaining method to CustomRequestOptions, so chained calls need
 * no casts.
 */
public final class CustomRequestOptions extends RequestOptions {

    /**
     * Each override only calls super and casts. The casts hold only while the base methods return
     * this instance or one of the same runtime class.
     */
    @Override
    public CustomRequestOptions V(int value) {
        return (CustomRequestOptions) super.V(value);
    }

    @Override
    public CustomRequestOptions W(Priority priority) {
        return (CustomRequestOptions) super.W(priority);
    }

    @Override
    public <Y> CustomRequestOptions a0(Option<Y> option, Y value) {
        return (CustomRequestOptions) super.a0(option, value);
    }

    @Override
    public CustomRequestOptions b0(Key key) {
        return (CustomRequestOptions) super.b0(key);
    }

    @Override
    public CustomRequestOptions c0(float value) {
        return (CustomRequestOptions) super.c0(value);
    }

    @Override
    public CustomRequestOptions d0(boolean flag) {
        return (CustomRequestOptions) super.d0(flag);
    }

    @Override
    public CustomRequestOptions e0(Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.e0(transformation);
    }

    @Override
    public CustomRequestOptions i0(boolean flag) {
        return (CustomRequestOptions) super.i0(flag);
    }

    @Override
    public CustomRequestOptions b(BaseRequestOptions<?> options) {
        return (CustomRequestOptions) super.b(options);
    }

    @Override
    public CustomRequestOptions c() {
        return (CustomRequestOptions) super.c();
    }

    @Override
    public CustomRequestOptions d() {
        return (CustomRequestOptions) super.d();
    }

    /**
     * The cast depends on clone keeping the runtime class.
     */
    @Override
    public CustomRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public CustomRequestOptions h(Class<?> resourceClass) {
        return (CustomRequestOptions) super.h(resourceClass);
    }

    @Override
    public CustomRequestOptions i(DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.i(strategy);
    }

    @Override
    public CustomRequestOptions j(DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.j(strategy);
    }

    @Override
    public CustomRequestOptions k(DecodeFormat format) {
        return (CustomRequestOptions) super.k(format);
    }

    @Override
    public CustomRequestOptions O() {
        return (CustomRequestOptions) super.O();
    }

    @Override
    public CustomRequestOptions P() {
        return (CustomRequestOptions) super.P();
    }

    @Override
    public CustomRequestOptions Q() {
        return (CustomRequestOptions) super.Q();
    }

    @Override
    public CustomRequestOptions R() {
        return (CustomRequestOptions) super.R();
    }

    /**
     * A chaining method added to the base class needs a matching override here, or chains fall
     * back to the base type.
     */
    @Override
    public CustomRequestOptions U(int width, int height) {
        return (CustomRequestOptions) super.U(width, height);
    }

}
