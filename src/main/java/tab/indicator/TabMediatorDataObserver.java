/*
 * Keeps a TabLayoutMediator in step with a RecyclerView adapter. Every kind of data notification
 * calls the mediator's a() with no arguments: full change, range change with or without payload,
 * insert, move and remove. Positions, counts and payloads are ignored, so each event causes the
 * same call.
 */
package tab.indicator;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayoutMediator;

public final class TabMediatorDataObserver extends RecyclerView.AdapterDataObserver {
    
    public final TabLayoutMediator mediator;

    public TabMediatorDataObserver(TabLayoutMediator mediator) {
        this.mediator = mediator;
    }

    public void onChanged() {
        mediator.a();
    }

    public void onItemRangeChanged(int startPosition, int itemCount) {
        mediator.a();
    }

    public void onItemRangeChanged(int startPosition, int itemCount, Object payload) {
        mediator.a();
    }

    public void onItemRangeInserted(int startPosition, int itemCount) {
        mediator.a();
    }

    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        mediator.a();
    }

    public void onItemRangeRemoved(int startPosition, int itemCount) {
        mediator.a();
    }
}
