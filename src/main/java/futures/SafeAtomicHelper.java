/*
 * Carries out the AtomicHelper operations through one AtomicReferenceFieldUpdater per field. The
 * thread and next updaters act on a Waiter, while the waiters, listeners and value updaters act on
 * an AbstractFuture. The lazySet methods write without waiting for the value to become visible to
 * other threads. Each cas method retries until it either succeeds or sees that the field no longer
 * holds the expected value.
 */
package futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import concurrent.AtomicHelper;

public final class SafeAtomicHelper extends AtomicHelper {
  public final AtomicReferenceFieldUpdater threadUpdater;
  public final AtomicReferenceFieldUpdater nextUpdater;
  public final AtomicReferenceFieldUpdater waitersUpdater;
  public final AtomicReferenceFieldUpdater listenersUpdater;
  public final AtomicReferenceFieldUpdater valueUpdater;

  /**
   * The updaters are stored as given with no check, so each one must target the field its
   * parameter name refers to.
   */
  public SafeAtomicHelper(
      AtomicReferenceFieldUpdater threadUpdater,
      AtomicReferenceFieldUpdater nextUpdater,
      AtomicReferenceFieldUpdater waiters,
      AtomicReferenceFieldUpdater listeners,
      AtomicReferenceFieldUpdater value) {
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.waitersUpdater = waiters;
    this.listenersUpdater = listeners;
    this.valueUpdater = value;
  }

  @Override
  public final void lazySetNext(Waiter waiter, Waiter next) {
    nextUpdater.lazySet(waiter, next);
  }

  @Override
  public final void lazySetThread(Waiter waiter, Thread newValue) {
    threadUpdater.lazySet(waiter, newValue);
  }

  @Override
  public final boolean casListeners(
      AbstractFuture future, Listener expect, Listener update) {
    // The loop keeps retrying while the field still reads as expect, and it returns false only
    // once another value is seen. casValue and casWaiters use the same pattern.
    while (!listenersUpdater.compareAndSet(future, expect, update)) {
      if (listenersUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean casValue(AbstractFuture future, Object expect, Object update) {
    while (!valueUpdater.compareAndSet(future, expect, update)) {
      if (valueUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean casWaiters(
      AbstractFuture future,
      Waiter expect,
      Waiter update) {
    while (!waitersUpdater.compareAndSet(future, expect, update)) {
      if (waitersUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }
}
