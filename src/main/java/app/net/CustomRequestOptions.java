/*
 * A final RequestOptions subclass whose overridden setters return CustomRequestOptions, so option
 * chains stay typed. Each override calls the base method and casts. The cast holds while the base
 * returns this object or an Object.clone copy of it. CustomRequestManager.setRequestOptions turns
 * plain options into this type by applying them onto a new instance.
 */
package app.net;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestOptions extends RequestOptions {

    @Override
    public CustomRequestOptions placeholder(int value) {
        return (CustomRequestOptions) super.placeholder(value);
    }

    @Override
    public CustomRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    /**
     * Option and value share Y, so a value of the wrong type fails at compile time.
     */
    @Override
    public <Y> CustomRequestOptions set(Option<Y> option, Y value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public CustomRequestOptions signature(Key key) {
        return (CustomRequestOptions) super.signature(key);
    }

    @Override
    public CustomRequestOptions sizeMultiplier(float value) {
        return (CustomRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public CustomRequestOptions skipMemoryCache(boolean flag) {
        return (CustomRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public CustomRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * The route CustomRequestManager uses: an options object of any subclass is applied onto this
     * one, and the result keeps this class.
     */
    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> options) {
        return (CustomRequestOptions) super.apply(options);
    }

    @Override
    public CustomRequestOptions autoClone() {
        return (CustomRequestOptions) super.autoClone();
    }

    @Override
    public CustomRequestOptions centerCrop() {
        return (CustomRequestOptions) super.centerCrop();
    }

    /**
     * Returns the custom type, so a copied options object can be changed and applied with no cast
     * at the call site.
     */
    @Override
    public CustomRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public CustomRequestOptions decode(Class<?> resourceClass) {
        return (CustomRequestOptions) super.decode(resourceClass);
    }

    @Override
    public CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public CustomRequestOptions downsample(DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.downsample(strategy);
    }

    @Override
    public CustomRequestOptions format(DecodeFormat format) {
        return (CustomRequestOptions) super.format(format);
    }

    /**
     * The optional variants are overridden one by one beside centerCrop; each needs its own
     * override to keep the narrowed return type.
     */
    @Override
    public CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CustomRequestOptions optionalCircleCrop() {
        return (CustomRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public CustomRequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    /**
     * Last of the narrowed setters; a base setter missing from this list returns plain
     * RequestOptions.
     */
    @Override
    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

}
