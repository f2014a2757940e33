/*
 * Carries out the same AtomicHelper operations with plain field writes and locks instead of
 * updaters. Each cas method locks on the future, compares one field by reference and replaces it
 * only on a match. The lazySet methods write the Waiter's volatile fields directly.
 */
package futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import concurrent.AtomicHelper;

public final class SynchronizedAtomicHelper extends AtomicHelper {

  @Override
  public final void lazySetNext(Waiter waiter, Waiter next) {
    waiter.next = next;
  }

  @Override
  public final void lazySetThread(Waiter waiter, Thread newValue) {
    waiter.thread = newValue;
  }

  @Override
  public final boolean casListeners(
      AbstractFuture future,
      Listener expect,
      Listener update) {
    // Because the lock is the future itself, all cas calls made through this helper on one future
    // run one at a time. The match is by identity, not equals.
    synchronized (future) {
      if (future.b_2 == expect) {
        future.b_2 = update;
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean casValue(AbstractFuture future, Object expect, Object update) {
    synchronized (future) {
      if (future.a == expect) {
        future.a = update;
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean casWaiters(
      AbstractFuture future,
      Waiter expect,
      Waiter update) {
    synchronized (future) {
      if (future.c == expect) {
        future.c = update;
        return true;
      }
    }
    return false;
  }
}
