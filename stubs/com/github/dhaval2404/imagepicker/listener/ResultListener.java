/*
 * Stand-in for ImagePicker's ResultListener (com.github.dhaval2404.imagepicker.listener,
 * JitPack-only): receives the choice made in a picker dialog.
 */
package com.github.dhaval2404.imagepicker.listener;

public interface ResultListener<T> {
    void onResult(T t);
}
