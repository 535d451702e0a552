package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders and default options use the custom subclasses.
 */
public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * The casts in asBitmap(), asDrawable() and load() hold only while the base class builds its
     * builders through as().
     */
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> as(
        Class<ResourceType> resourceClass) {
        return new CustomRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomRequestBuilder<Drawable> load(String string) {
        return (CustomRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions defaultOptions) {
        // Options already of the custom type are kept as they are. Others are passed to apply() on a
        // new CustomRequestOptions, so later calls stay narrowed.
        RequestOptions requestOptions =
            defaultOptions instanceof CustomRequestOptions
                ? defaultOptions
                : new CustomRequestOptions().apply(defaultOptions);
        super.setRequestOptions(requestOptions);
    }
}
