/*
 * Thin typed wrappers over Intent's extra getters that take a Class argument. Each returns exactly
 * what Intent returns, and each is marked DoNotInline so the call stays in its own method.
 */
package compat.android;

import android.content.Intent;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class IntentExtrasCompat {
    @DoNotInline
    public static <T> T[] getParcelableArray(@NonNull Intent intent, @Nullable String name, @NonNull Class<T> cls) {
        return intent.getParcelableArrayExtra(name, cls);
    }

    @DoNotInline
    public static <T> ArrayList<T> getParcelableArrayList(@NonNull Intent intent, @Nullable String name, @NonNull Class<? extends T> cls) {
        // The class may be a subtype of T, so the list is typed by the caller's T rather than by
        // the class passed in.
        return intent.getParcelableArrayListExtra(name, cls);
    }

    @DoNotInline
    public static <T> T getParcelable(@NonNull Intent intent, @Nullable String name, @NonNull Class<T> cls) {
        return intent.getParcelableExtra(name, cls);
    }

    @DoNotInline
    public static <T extends Serializable> T getSerializable(@NonNull Intent intent, @Nullable String name, @NonNull Class<T> cls) {
        // T is bounded by Serializable, matching the Serializable-only getter this calls.
        return intent.getSerializableExtra(name, cls);
    }
}
