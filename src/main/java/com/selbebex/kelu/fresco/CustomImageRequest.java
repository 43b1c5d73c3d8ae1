/*
 * A Fresco ImageRequest subclass whose only constructor passes the given builder to ImageRequest
 * unchanged. It adds no state or behaviour of its own.
 */
package com.selbebex.kelu.fresco;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image request built straight from a builder, so callers can pass their own subclass of
 * Fresco's ImageRequest to a controller.
 */
public class CustomImageRequest extends ImageRequest {

	public CustomImageRequest(ImageRequestBuilder builder) {
		super(builder);
	}
}
