/*
 * Collects settings for an image request and turns them into an ImageRequest. build() takes each
 * value from the builder when it is set, and otherwise from the ImageConfig in defaults or from
 * fixed empty values. It also looks for a Lifecycle by walking the Context, then passes everything
 * to ImageRequest's constructor. The second constructor seeds a builder from an existing request,
 * and keeps that request's lifecycle, override resolver and override scale only when the Context
 * is the very same object.
 */
package app.image;

import U5.x_2;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cache.CachePolicy;
import canvas.CanvasTransform;
import decoder.DecoderFactory;
import defaults.DefaultConfigs;
import defaults.ImageDefaults;
import size.DefaultSizeResolver;
import size.Precision;
import size.Scale;
import size.SizeResolver;
import size.ViewSizeResolver;
import app.ui.compose.SubscriptionComposables;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

import y5.A;
import y5.u_2;

public final class ImageRequestBuilder {
    public final Context context;
    /**
     * Source of the bitmap config, default precision, decoder factory, inexact-size flag, the
     * three ImagePolicy values, the three CachePolicy values and the option that build() copies
     * into the request.
     */
    public ImageConfig defaults;
    public Object data;
    public CanvasTransform target;
    public Precision precision;
    public final u_2 dispatcher;
    public final Headers.Builder headersBuilder;
    public final LinkedHashMap parameters;
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public final TagHolder tags;
    public Lifecycle lifecycle;
    public SizeResolver sizeResolver;
    public Scale scale;
    /**
     * Consulted by build() only when sizeResolver is null; scaleOverride is likewise used only
     * when scale is null.
     */
    public SizeResolver sizeResolverOverride;
    public Scale scaleOverride;

    public ImageRequestBuilder(Context context) {
        this.context = context;
        this.defaults = DefaultConfigs.DEFAULT;
        this.data = null;
        this.target = null;
        this.precision = null;
        this.dispatcher = u_2.h;
        // With this constructor the headers builder, parameters and tags start as null and, being
        // final, stay null, so build() uses EMPTY_HEADERS, HeaderSet.EMPTY and TagSet.EMPTY.
        this.headersBuilder = null;
        this.parameters = null;
        this.allowHardware = true;
        this.allowRgb565 = true;
        this.tags = null;
        this.sizeResolver = null;
        this.scale = null;
        this.lifecycle = null;
        this.sizeResolverOverride = null;
        this.scaleOverride = null;
    }

    public final ImageRequest build() {
        Object obj = this.data;
        // A null data becomes NullMarker.INSTANCE, so the request never carries null data.
        Object requestData = obj == null ? NullMarker.INSTANCE : obj;
        CanvasTransform canvasTransform = this.target;
        ImageConfig imageConfig = this.defaults;
        Bitmap.Config config = imageConfig.bitmapConfig;
        Precision precision = this.precision;
        // A precision set on the builder wins over the config's.
        Precision resolvedPrecision = precision == null ? imageConfig.precision : precision;
        DecoderFactory decoderFactory = imageConfig.decoderFactory;
        Headers.Builder builder = this.headersBuilder;
        Headers headers;
        if (builder != null) {
            headers = builder.build();
        } else {
            headers = null;
        }
        if (headers == null) {
            headers = ImageDefaults.EMPTY_HEADERS;
        } else {
            // the value is not used; only the static field is read
            Bitmap.Config defaultBitmapConfig = ImageDefaults.DEFAULT_BITMAP_CONFIG;
        }
        LinkedHashMap linkedHashMap = this.parameters;
        HeaderSet headerSet;
        // Parameters pass through toUnmodifiableMap before they are wrapped; with no map, the
        // fallback below uses HeaderSet.EMPTY.
        if (linkedHashMap != null) {
            Map unmodifiableMap = SubscriptionComposables.toUnmodifiableMap(linkedHashMap);
            headerSet = new HeaderSet(unmodifiableMap);
        } else {
            headerSet = null;
        }
        HeaderSet headerSet2 = headerSet == null ? HeaderSet.EMPTY : headerSet;
        boolean allowInexactSize = imageConfig.allowInexactSize;
        ImagePolicy imagePolicy = imageConfig.readPolicy;
        ImagePolicy imagePolicy2 = imageConfig.writePolicy;
        ImagePolicy imagePolicy3 = imageConfig.diskPolicy;
        x_2 option = imageConfig.option;
        CachePolicy cachePolicy = imageConfig.memoryCachePolicy;
        CachePolicy cachePolicy2 = imageConfig.diskCachePolicy;
        CachePolicy cachePolicy3 = imageConfig.networkCachePolicy;
        Lifecycle resolvedLifecycle = this.lifecycle;
        Context context = this.context;
        // An explicitly set lifecycle is used as is; otherwise the Context chain is searched, and
        // if it ends at a Context that is neither a LifecycleOwner nor a ContextWrapper,
        // EmptyLifecycle.INSTANCE is used.
        if (resolvedLifecycle == null) {
            // walk the ContextWrapper chain to the first LifecycleOwner
            Context context2 = context;
            Lifecycle found = null;
            while (true) {
                if (context2 instanceof LifecycleOwner) {
                    found = ((LifecycleOwner) context2).getLifecycle();
                    break;
                }
                if (context2 instanceof ContextWrapper) {
                    context2 = ((ContextWrapper) context2).getBaseContext();
                    continue;
                }
                break;
            }
            resolvedLifecycle = found == null ? EmptyLifecycle.INSTANCE : found;
        }
        SizeResolver sizeResolver = this.sizeResolver;
        SizeResolver resolvedSizeResolver;
        // Order: sizeResolver, then sizeResolverOverride, and if neither is set, a new
        // DefaultSizeResolver for the context is created on each build().
        if (sizeResolver == null) {
            SizeResolver sizeResolver2 = this.sizeResolverOverride;
            resolvedSizeResolver = sizeResolver2 == null ? new DefaultSizeResolver(context) : sizeResolver2;
        } else {
            resolvedSizeResolver = sizeResolver;
        }
        Scale scale = this.scale;
        // Scale follows the same order, scale then scaleOverride; when both are null the result is
        // Scale.FIT, whichever resolver is set.
        if (scale == null) {
            scale = this.scaleOverride;
            if (scale == null) {
                if (sizeResolver instanceof ViewSizeResolver) {
                    scale = Scale.FIT;
                }
                scale = Scale.FIT;
            }
        }
        TagHolder tagHolder = this.tags;
        TagSet tagSet;
        if (tagHolder != null) {
            Map unmodifiableMap2 = SubscriptionComposables.toUnmodifiableMap(tagHolder.map);
            tagSet = new TagSet(unmodifiableMap2);
        } else {
            tagSet = null;
        }
        TagSet tagSet2 = tagSet == null ? TagSet.EMPTY : tagSet;
        // Stores the builder's own sizeResolver, scale and precision, which may be null, rather
        // than the resolved values, so the copy constructor reads back only what was set
        // explicitly; for example, a builder with no scale gives a request scaled FIT whose
        // resolution.scale is null.
        ResolutionConfig resolutionConfig = new ResolutionConfig(this.sizeResolver, this.scale, this.precision);
        ImageConfig imageConfig2 = this.defaults;
        // The twelfth argument is always false; allowHardware and allowRgb565 come from the
        // builder, and allowInexactSize comes from the config.
        return new ImageRequest(context, requestData, canvasTransform, config, resolvedPrecision, this.dispatcher, decoderFactory, headers, headerSet2, this.allowHardware, allowInexactSize, false, this.allowRgb565, imagePolicy, imagePolicy2, imagePolicy3, option, cachePolicy, cachePolicy2, cachePolicy3, resolvedLifecycle, resolvedSizeResolver, scale, tagSet2, resolutionConfig, imageConfig2);
    }

    public ImageRequestBuilder(ImageRequest imageRequest, Context context) {
        this.context = context;
        this.defaults = imageRequest.defaults;
        this.data = imageRequest.data;
        this.target = imageRequest.target;
        ResolutionConfig resolutionConfig = imageRequest.resolution;
        this.precision = resolutionConfig.precision;
        this.dispatcher = imageRequest.dispatcher;
        // newBuilder() seeds a builder with the request's headers, so a later build() reproduces
        // them instead of falling back to EMPTY_HEADERS.
        this.headersBuilder = imageRequest.headers.newBuilder();
        this.parameters = A.H(imageRequest.parameters.map);
        this.allowHardware = imageRequest.allowHardware;
        this.allowRgb565 = imageRequest.allowRgb565;
        TagSet tagSet = imageRequest.tags;
        TagHolder tagHolder = new TagHolder(tagSet);
        this.tags = tagHolder;
        this.sizeResolver = resolutionConfig.sizeResolver;
        this.scale = resolutionConfig.scale;
        // The contexts are compared by identity: for any other Context object, the lifecycle and
        // both overrides are cleared so that build() derives them again from the new Context.
        if (imageRequest.context != context) {
            this.lifecycle = null;
            this.sizeResolverOverride = null;
            this.scaleOverride = null;
        } else {
            this.lifecycle = imageRequest.lifecycle;
            this.sizeResolverOverride = imageRequest.sizeResolverOverride;
            this.scaleOverride = imageRequest.scaleOverride;
        }
    }
}
