package com.mivorio.dev660614.app721450;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * With this module, all Glide loads prefer full-quality ARGB_8888 bitmaps.
 */
public class GlideConfiguration implements GlideModule {
	@Override
	public final void a(GlideBuilder builder) {
		// Decode bitmaps as ARGB_8888
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
