package com.mivorio.dev908196.app1056432;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
  @Override
  public final void a(GlideBuilder builder) {
    // ARGB_8888 takes 4 bytes per pixel, against 2 for RGB_565.
    builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
  }
}
