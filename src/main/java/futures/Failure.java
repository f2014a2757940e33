/*
 * Wraps a throwable as the result of a failed future, and rejects null. FAILURE is a shared
 * instance whose cause is a u0 built with a fixed message.
 */
package futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.android.gms.internal.play_billing.u0;

import java.util.Objects;

/** Holds the throwable that a future failed with. */
public final class Failure {
  public static final Failure FAILURE =
      new Failure(
          new u0("Failure occurred while trying to finish a future.", 4));
  public final Throwable cause;

  public Failure(Throwable exception) {
    // Reading the flag makes sure AbstractFuture is initialized first.
    boolean flag = AbstractFuture.d;
    // A null exception throws NullPointerException here, so cause is never null on a built
    // instance.
    this.cause = Objects.requireNonNull(exception);
  }
}
