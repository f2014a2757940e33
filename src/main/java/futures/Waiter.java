/*
 * A node that holds a thread and a link to the next node. The no-argument constructor records the
 * calling thread through AbstractFuture.f.
 */
package futures;

import androidx.work.impl.utils.futures.AbstractFuture;

public final class Waiter {
  public static final Waiter NONE = new Waiter(0);

  public volatile Thread thread;
  public volatile Waiter next;

  public Waiter() {
    AbstractFuture.f.lazySetThread(this, Thread.currentThread());
  }

  // Creates a waiter without registering the current thread.
  public Waiter(int ignored) {}
}
