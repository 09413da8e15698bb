package com.fendalia.animate_image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type; GlideRequests turns plain RequestOptions into it.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
