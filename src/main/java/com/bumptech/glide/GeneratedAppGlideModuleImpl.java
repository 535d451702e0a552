package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.drawable.DrawableDecoder;
import app.drawable.WebpDecoder;
import app.net.CustomRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, under the name Glide looks up at start (the class its annotation
 * processor would generate): request managers are CustomRequestManagers, so
 * GlideUtil.getGlide(context) chains keep the custom types, and the app's drawable decoders are
 * registered.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            registry.prepend(Registry.BUCKET_ANIMATION, InputStream.class, Drawable.class,
                WebpDecoder.streamDecoder(registry.getImageHeaderParsers(), glide.getArrayPool()));
            registry.prepend(Registry.BUCKET_ANIMATION, ByteBuffer.class, Drawable.class,
                WebpDecoder.byteBufferDecoder(registry.getImageHeaderParsers(), glide.getArrayPool()));
        }
        registry.prepend(Drawable.class, Drawable.class, new DrawableDecoder());
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return CustomRequestManager::new;
    }
}
