/*
 * Stand-in for ImagePicker's ImageProvider (com.github.dhaval2404.imagepicker.constant,
 * JitPack-only): where the image comes from.
 */
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    GALLERY, CAMERA
}
