/*
 * A callback that receives the position of a tapped photo.
 */
package com.mivorio.dev908196.app1056432;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
