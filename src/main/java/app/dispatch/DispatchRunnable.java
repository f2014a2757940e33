/*
 * Runs one of twenty-nine small actions, chosen by the integer kind and applied to a target object
 * and an optional argument that the constructors store. The run method casts target and argument
 * to the types its branch expects, so each kind must be paired with matching objects or the cast
 * throws ClassCastException. The branches cover a timed thread interrupt, RecyclerView change
 * animations, text-field listener removal, printer writes, WorkManager future completion, Play
 * services task continuations and LiveData posting. Only kind 8 changes what toString prints.
 */
package app.dispatch;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.q_2;
import androidx.appcompat.widget.f2_2;
import androidx.core.app.n_2;
import androidx.core.app.o_2;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s_2;
import androidx.recyclerview.widget.t_2;
import androidx.recyclerview.widget.u_2;
import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.Worker;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.DelayedWorkTracker;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.PreferenceUtils;
import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import app.ble2.ScanCallbackPresenter;

import callbacks.MessageChannelCallbackHolder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.google.android.gms.internal.play_billing.zzbc;
import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzbj;
import com.google.android.gms.internal.play_billing.zzcs;
import com.google.android.gms.internal.play_billing.zzdf;
import com.google.android.gms.internal.play_billing.zzdg;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.i_2;
import com.google.android.material.textfield.l_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.driver.bluetooth.EdrDriver;
import com.rt.printerlibrary.driver.usb.UsbPrintDriver;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import livedata.LiveDataMapping;

import tasks.CompletionListenerHolder;
import tasks.ContinuationListener;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * on a target object with an optional argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * The object the selected action works on; run casts it per kind, for example to Duration in
     * kind 0 or to UsbPrintDriver in kinds 13 and 14.
     */
    public final Object target;
    /**
     * Second input of the action. It is not final, so it can be assigned after construction, which
     * the printer-only constructor needs because it never sets it.
     */
    public Object argument;
    /**
     * Selects the branch in run. Any value outside 0 to 28, negative ones included, falls to the
     * default branch, which treats target as a CompletionListenerHolder.
     */
    public final int kind;

    public DispatchRunnable(int kind, Object target, Object argument, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    /**
     * Fixes kind 14, the USB write branch, and leaves argument null until it is assigned the bytes
     * to write.
     */
    public DispatchRunnable(UsbPrintDriver printer) {
        this.kind = 14;
        this.target = printer;
    }
    /**
     * Takes argument before target, the reverse of the four-parameter constructor, so swapping
     * them breaks the casts in run.
     */
    public DispatchRunnable(Object argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
    /**
     * Used by kind 25: runs target, then calls a() on the SerialExecutorImpl held in argument
     * while holding that object's d monitor.
     */
    private void runAndScheduleNext() {
        try {
            ((Runnable) target).run();
        } finally {
            // Being in finally, this runs even when target throws, and the exception propagates
            // only after a() has returned.
            synchronized (((SerialExecutorImpl) argument).d) {
                ((SerialExecutorImpl) argument).a();
            }
        }
    }
    /** Starts a daemon thread that interrupts the calling thread once the duration has elapsed. */
    public static Thread interruptAfter(Duration duration) {
        Thread thread;
        Thread currentThread = Thread.currentThread();
        // Zero or negative durations start no thread and return null, so callers must handle null.
        // For example, Duration.ofMillis(500) starts a thread that interrupts the caller about 500
        // ms later.
        if (!duration.isZero() && !duration.isNegative()) {
            // The calling thread goes in as argument and the duration as target, which matches the
            // casts in kind 0.
            DispatchRunnable runnable = new DispatchRunnable(currentThread, duration, 0);
            thread = new Thread(runnable, DispatchRunnable.class.getSimpleName());
            // As a daemon, the timer does not keep the JVM running if it is still sleeping when
            // other threads finish.
            thread.setDaemon(true);
            thread.start();
        } else {
            thread = null;
        }
        // Interrupting the returned thread before it fires cancels the timeout, because kind 0
        // returns quietly on InterruptedException.
        return thread;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Duration duration = (Duration) target;
                try {
                    long nowMillis = System.currentTimeMillis();
                    long timeout = duration.toMillis();
                    // The deadline is fixed once in wall-clock time, so repeated sleeps add up to
                    // the original duration instead of restarting it.
                    long deadlineMillis = nowMillis + timeout;

                    while (true) {
                        Thread.sleep(timeout);
                        // Remaining time is recomputed after each sleep. If the clock shows 20 ms
                        // still left, the loop sleeps 20 ms more instead of firing early.
                        long sleepMillis = deadlineMillis - System.currentTimeMillis();
                        if (sleepMillis <= 0) {
                            ((Thread) argument).interrupt();
                            return;
                        }
                        timeout = sleepMillis;
                    }
                } catch (final InterruptedException unused) {
                    return;
                }
            }
            case 1: {
                ((n_2) argument).a = target;
                return;
            }
            case 2: {
                ((Application) argument).unregisterActivityLifecycleCallbacks((n_2) target);
                return;
            }
            case 3: {
                // Only the framework's own "Unable to stop" failures are rethrown.
                Method method;
                // Reading o_2.d sits under the same handlers as the call, so a failure there ends
                // the action by the same rules.
                try {
                    method = o_2.d;
                } catch (RuntimeException failure) {
                    // The class check is exact. A subclass such as IllegalStateException with the
                    // same message is swallowed, and so is any RuntimeException with a null
                    // message.
                    if (failure.getClass() == RuntimeException.class && failure.getMessage() != null) {
                        if (failure.getMessage().startsWith("Unable to stop")) {
                            throw failure;
                        }
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    // Errors and checked exceptions are logged under the ActivityRecreator tag,
                    // never rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", error);
                    return;
                }

                Object parameter = target;
                Object receiver = argument;
                try {
                    // When o_2.d is null, the fallback o_2.e is invoked with two arguments instead
                    // of three. Argument is the receiver and target the first parameter.
                    if (method != null) {
                        method.invoke(receiver, parameter, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        o_2.e.invoke(receiver, parameter, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException failure) {
                    if (failure.getClass() == RuntimeException.class && failure.getMessage() != null) {
                        if (failure.getMessage().startsWith("Unable to stop")) {
                            throw failure;
                        }
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", error);
                    return;
                }
            }
            case 4: {
                ((Lifecycle) argument).removeObserver((WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1) target);
                return;
            }
            case 5: {
                ArrayList changes = (ArrayList) argument;
                Iterator it = changes.iterator();
                DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) target;
                while (it.hasNext()) {
                    // Each entry may hold an old holder, a new holder or both; a null holder skips
                    // its half of the animation.
                    u_2 changeInfo = (u_2) it.next();
                    RecyclerView.ViewHolder oldHolder = changeInfo.a;
                    View newView = null;
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = changeInfo.b;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    }
                    ArrayList changeAnimations = defaultItemAnimator.r;
                    if (oldView != null) {
                        ViewPropertyAnimator oldAnimator = oldView.animate().setDuration(defaultItemAnimator.getChangeDuration());
                        // The holder is added to defaultItemAnimator.r before its animation
                        // starts.
                        changeAnimations.add(changeInfo.a);
                        // The old view moves by e minus c horizontally and f minus d vertically
                        // while fading to zero alpha. For example, c = 10 and e = 40 gives
                        // translationX 30.
                        oldAnimator.translationX(changeInfo.e - changeInfo.c);
                        oldAnimator.translationY(changeInfo.f - changeInfo.d);
                        oldAnimator.alpha(0.0f).setListener(new s_2(defaultItemAnimator, changeInfo, oldAnimator, oldView)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimator = newView.animate();
                        changeAnimations.add(changeInfo.b);
                        // The new view animates back to zero translation and full opacity over the
                        // same change duration.
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(defaultItemAnimator.getChangeDuration()).alpha(1.0f).setListener(new t_2(defaultItemAnimator, changeInfo, newAnimator, newView)).start();
                    }
                }
                // The batch is cleared and removed from n only after every entry has been started,
                // so the loop never walks a list being emptied.
                changes.clear();
                defaultItemAnimator.n.remove(changes);
                return;
            }


            case 6: {
                ((Consumer) argument).accept(target);
                return;
            }
            case 7: {
                List devices = (List) argument;
                ScanCallbackPresenter scanCallbackPresenter = (ScanCallbackPresenter) target;
                BleScanAndConnectCallback bleScanAndConnectCallback = (BleScanAndConnectCallback) scanCallbackPresenter.callback;
                // Connects only to the first device. An empty list throws
                // IndexOutOfBoundsException from get(0), and any further devices are ignored.
                BleManager.getInstance().connect((BleDevice) devices.get(0), bleScanAndConnectCallback);
                return;
            }
            case 8: {
                Future future = (Future) argument;
                zzcs callback = (zzcs) target;

                // A zzdf future is first checked through zzdg.zza. A non-null result goes straight
                // to callback.zza without calling get().
                if (((future) instanceof zzdf)) {
                    Throwable failure = zzdg.zza((zzdf) future);
                    if (failure != null) {
                        callback.zza(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // get() is called only on a done future. An unfinished one raises
                    // IllegalStateException, which the outer catch passes to callback.zza.
                    if (((future).isDone())) {
                        boolean interrupted = false;
                        while (true) {
                            try {
                                value = future.get();
                                break;
                            } catch (final InterruptedException ignored) {
                                interrupted = true;
                            } catch (final Throwable error) {
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                                // The rethrow lands in the outer handlers. An ExecutionException
                                // reports its cause, and anything else, such as a cancellation, is
                                // reported as it is.
                                throw error;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        throw new IllegalStateException(zzbj.zza("Future was expected to be done: %s", future));
                    }
                } catch (final ExecutionException executionException) {
                    callback.zza(executionException.getCause());
                    return;
                } catch (final Throwable error) {
                    callback.zza(error);
                    return;
                }
                // Reached only when get() returned normally.
                callback.zzb(value);
                return;
            }
            case 9: {
                com.google.android.material.textfield.b delegate = (com.google.android.material.textfield.b) target;
                EditText editText = (EditText) argument;
                f2_2 watcher = delegate.a.e;
                // The watcher is removed first, so it is already detached when delegate.a.e(true)
                // runs.
                editText.removeTextChangedListener(watcher);
                delegate.a.e(true);
                return;
            }
            case 10: {
                // The popup state is read once, so h and field l receive the same value. h is
                // called before l is assigned, so while h runs, l still holds the previous state.
                boolean isPopupShowing = ((AutoCompleteTextView) argument).isPopupShowing();
                i_2 watcher = (i_2) target;
                ((com.google.android.material.textfield.o_2) watcher.b).h(isPopupShowing);
                ((com.google.android.material.textfield.o_2) watcher.b).l = isPopupShowing;
                return;
            }
            case 11: {
                // Removes the i_2 watcher reached through the l_2 target from the
                // AutoCompleteTextView in argument.
                i_2 watcher = ((l_2) target).a.e;
                ((AutoCompleteTextView) argument).removeTextChangedListener(watcher);
                return;
            }
            case 12: {
                com.google.android.material.textfield.u_2 delegate = (com.google.android.material.textfield.u_2) target;
                EditText editText = (EditText) argument;
                // Detaches the delegate's i_2 watcher from the EditText in argument.
                i_2 watcher = delegate.a.e;
                editText.removeTextChangedListener(watcher);
                return;
            }
            case 13: {
                ((UsbPrintDriver) target).printListener.onPrinterStatus((PrinterStatusBean) argument);
                return;
            }
            case 14: {
                ((UsbPrintDriver) target).writeMsg((byte[]) argument);
                return;
            }
            case 15: {
                ((MessageChannelCallbackHolder) target).callback.onMessageChannelReady((Bundle) argument);
                return;
            }
            case 16: {
                CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) argument;
                Unit unit = Unit.INSTANCE;
                ((CancellableContinuation) target).resumeUndispatched(coroutineDispatcher, unit);
                return;
            }
            case 17: {
                SettableFuture foregroundFuture = (SettableFuture) argument;
                try {
                    // Catching Throwable means the future is always completed, either with
                    // getForegroundInfo's result or with its failure, so nothing waiting on it is
                    // left pending.
                    foregroundFuture.set(((Worker) target).getForegroundInfo());
                } catch (Throwable error) {
                    foregroundFuture.setException(error);
                }
                return;
            }
            case 18: {
                SettableFuture timeFuture = (SettableFuture) argument;
                try {
                    // Same completion rule, here for the last cancel-all time, boxed as a Long.
                    timeFuture.set(((PreferenceUtils) target).getLastCancelAllTimeMillis());
                } catch (Throwable error) {
                    timeFuture.setException(error);
                }
                return;
            }
            case 19: {
                WorkerWrapper workerWrapper = (WorkerWrapper) target;
                // If r is already cancelled, nothing runs and argument is never awaited.
                if (workerWrapper.r.isCancelled()) {
                    return;
                }
                try {
                    ListenableFuture listenableFuture = (ListenableFuture) argument;
                    // get() blocks until argument completes. A failure there, or one thrown by
                    // startWork, completes r exceptionally instead of starting work.
                    listenableFuture.get();
                    Logger.get().debug(WorkerWrapper.t, "Starting work for " + workerWrapper.e.workerClassName);
                    // setFuture ties r to the future returned by startWork, so r completes when
                    // that future does.
                    workerWrapper.r.setFuture(workerWrapper.f.startWork());
                } catch (Throwable error) {
                    workerWrapper.r.setException(error);
                }
                return;
            }
            case 20: {
                DelayedWorkTracker delayedWorkTracker = (DelayedWorkTracker) target;
                WorkSpec workSpec = (WorkSpec) argument;
                Logger.get().debug(DelayedWorkTracker.d, "Scheduling work " + workSpec.id);
                // Logs the spec id, then passes the spec to the scheduler held in field a.
                delayedWorkTracker.a.schedule(workSpec);
                return;
            }
            case 21: {
                SystemForegroundDispatcher systemForegroundDispatcher = (SystemForegroundDispatcher) target;
                String workSpecId = (String) argument;
                WorkSpec runningWorkSpec = systemForegroundDispatcher.a.getProcessor().getRunningWorkSpec(workSpecId);
                // Specs that are no longer running or have no constraints are skipped.
                if (runningWorkSpec == null || !runningWorkSpec.hasConstraints()) {
                    return;
                }
                // Lock c covers f, g and the replace call together. g is updated before h.replace,
                // so the set passed in already contains the new spec.
                synchronized (systemForegroundDispatcher.c) {
                    systemForegroundDispatcher.f.put(WorkSpecKt.generationalId(runningWorkSpec), runningWorkSpec);
                    systemForegroundDispatcher.g.add(runningWorkSpec);
                    systemForegroundDispatcher.h.replace(systemForegroundDispatcher.g);
                }
                return;
            }
            case 22: {
                ((EdrDriver) target).printListener.onPrinterStatus((PrinterStatusBean) argument);
                return;
            }
            case 23: {
                ((EdrDriver) target).write((byte[]) argument);
                return;
            }
            case 24: {
                synchronized (((LiveDataMapping) target).lock) {
                    LiveDataMapping source = ((LiveDataMapping) target);
                    // The mapper runs under the lock, so concurrent calls are applied one at a
                    // time.
                    Object mapped = source.mapper.apply(argument);
                    LiveDataMapping current = ((LiveDataMapping) target);
                    Object previous = current.value;
                    // A value is posted only on change. Null to "a" posts "a", "a" to null posts
                    // null, and "a" to "a" or null to null posts nothing.
                    if (previous == null && mapped != null) {
                        current.value = mapped;
                        current.liveData.postValue(mapped);
                        return;
                    } else if (previous != null && !previous.equals(mapped)) {
                        LiveDataMapping updated = ((LiveDataMapping) target);
                        updated.value = mapped;
                        updated.liveData.postValue(mapped);
                        return;
                    } else {
                        return;
                    }
                }
            }
            case 25: {
                // Runs target and then advances the serial executor.
                runAndScheduleNext();
                return;
            }
            case 26: {
                WorkForegroundRunnable workForegroundRunnable = (WorkForegroundRunnable) target;
                // A cancelled a future means argument is never awaited.
                if (workForegroundRunnable.a.isCancelled()) {
                    return;
                }
                try {
                    // get() blocks on argument. A failure there, or a null result, becomes an
                    // exception on a.
                    ForegroundInfo foregroundInfo = (ForegroundInfo) ((SettableFuture) argument).get();
                    if (foregroundInfo != null) {
                        String tag = WorkForegroundRunnable.g;
                        Logger.get().debug(tag, "Updating notification for " + workForegroundRunnable.c.workerClassName);
                        // a follows the future from setForegroundAsync, which is called with b,
                        // d's id and the info.
                        workForegroundRunnable.a.setFuture(workForegroundRunnable.e.setForegroundAsync(workForegroundRunnable.b, workForegroundRunnable.d.getId(), foregroundInfo));
                        return;
                    }
                    // This IllegalStateException is caught just below and set on a, so it never
                    // escapes run.
                    throw new IllegalStateException("Worker was marked important (" + workForegroundRunnable.c.workerClassName + ") but did not provide ForegroundInfo");
                } catch (Throwable error) {
                    workForegroundRunnable.a.setException(error);
                    return;
                }
            }
            case 27: {
                Task task = (Task) argument;
                ContinuationListener listener = (ContinuationListener) target;
                // A cancelled source task cancels the completion without calling the continuation.
                if (task.isCanceled()) {
                    listener.completion.setCanceled();
                } else {
                    Object result;
                    try {
                        result = listener.continuation.then(task);
                    } catch (RuntimeExecutionException executionException) {
                        // RuntimeExecutionException is unwrapped when its cause is an Exception,
                        // so the completion carries the original failure. A non-Exception cause,
                        // such as an Error, keeps the wrapper.
                        if (executionException.getCause() instanceof Exception) {
                            listener.completion.setException((Exception) executionException.getCause());
                        } else {
                            listener.completion.setException(executionException);
                        }
                        return;
                    } catch (Exception exception) {
                        listener.completion.setException(exception);
                        return;
                    }
                    // Set only when the continuation returned normally.
                    listener.completion.setResult(result);
                }
                return;
            }
            case 28: {
                Task previousTask = (Task) argument;
                ContinuationListener listener = (ContinuationListener) target;
                Task nextTask;
                try {
                    // The continuation must return a Task; exceptions from it are unwrapped as in
                    // kind 27.
                    nextTask = (Task) listener.continuation.then(previousTask);
                } catch (RuntimeExecutionException executionException) {
                    if (executionException.getCause() instanceof Exception) {
                        listener.completion.setException((Exception) executionException.getCause());
                    } else {
                        listener.completion.setException(executionException);
                    }
                    return;
                } catch (Exception exception) {
                    listener.completion.setException(exception);
                    return;
                }
                if (nextTask == null) {
                    // A null task is reported through listener.onFailure, not by completing
                    // directly.
                    listener.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    q_2 executor = TaskExecutors.a;
                    // The listener is registered for success, failure and cancellation on
                    // TaskExecutors.a, so one of its callbacks receives nextTask's outcome.
                    nextTask.addOnSuccessListener(executor, listener);
                    nextTask.addOnFailureListener(executor, listener);
                    nextTask.addOnCanceledListener(executor, listener);
                }
                return;
            }
            default: {
                CompletionListenerHolder holder = (CompletionListenerHolder) target;
                // The listener is read and called under holder.lock, so both steps happen inside
                // the same monitor as any other code synchronizing on it.
                synchronized (holder.lock) {
                    OnCompleteListener listener = (OnCompleteListener) ((CompletionListenerHolder) target).listener;
                    // A null listener means nothing is called.
                    if (listener != null) {
                        listener.onComplete((Task) argument);
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        zzbc helper;
        // Only kind 8 builds its text through the zzbe helper with the zzcs target added; every
        // other kind uses Object's default.
        switch (kind) {
            default:
                return super.toString();
            case 8:
                helper = zzbe.zza(this);
                helper.zza((zzcs) target);
                return helper.toString();
        }
    }
}
