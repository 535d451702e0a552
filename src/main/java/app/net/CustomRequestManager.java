package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import manager.Lifecycle;
import manager.RequestTracker;
import request.RequestOptions;

/**
 * Request manager whose builders and default options use the custom subclasses.
 */
public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle,
                                RequestTracker requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }


    /**
     * The casts in g(), n() and load() hold only while the base class builds its builders through
     * as().
     */
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> as(
        Class<ResourceType> resourceClass) {
        return new CustomRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public CustomRequestBuilder<Bitmap> g() {
        return (CustomRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public CustomRequestBuilder<Drawable> n() {
        return (CustomRequestBuilder<Drawable>) super.n();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomRequestBuilder<Drawable> load(String string) {
        return (CustomRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void y(RequestOptions defaultOptions) {
        // Options already of the custom type are kept as they are. Others are passed to b() on a
        // new CustomRequestOptions, so later calls stay narrowed.
        RequestOptions requestOptions =
            defaultOptions instanceof CustomRequestOptions
                ? defaultOptions
                : new CustomRequestOptions().b(defaultOptions);
        super.y(requestOptions);
    }
}
