/*
 * State of a LiveData fed from a background source (DispatchRunnable kind 24): each new input goes
 * through mapper under lock, and liveData gets a value only when the mapped value changes.
 */
package livedata;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

public final class LiveDataMapping {
    public final Object lock = new Object();
    public final Function mapper;
    public final MutableLiveData liveData;
    public Object value;

    public LiveDataMapping(Function mapper, MutableLiveData liveData) {
        this.mapper = mapper;
        this.liveData = liveData;
    }
}
