/*
 * Sends the view's current position in its window to a coroutine producer each time its view tree
 * scrolls, so every scroll event yields a fresh Rect on the producer's channel.
 */
package androidx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class c0_2 implements ViewTreeObserver.OnScrollChangedListener {
   public final ProducerScope a;
   public final View b;

   public c0_2(ProducerScope producer, View view) {
      this.a = producer;
      this.b = view;
   }

   @Override
   public final void onScrollChanged() {
      Rect position = PipHintTrackerKt._access$trackPipAnimationHintView$positionInWindow(this.b);
      // trySend never suspends, so this listener can run on the UI thread; if the channel cannot
      // take the value, the send fails rather than waiting.
      this.a.trySend_JP2dKIU(position);
   }
}
