/*
 * One object implements several unrelated callback interfaces, and each method casts the shared
 * target and argument to the types it needs. For some of the interfaces, kind chooses between two
 * behaviours. The creator fixes all three fields at construction and must match them to the
 * interface the object will be called through, because a mismatch only shows up as a
 * ClassCastException inside the callback. The methods keep no state of their own beyond writes
 * into objects reached through target or argument.
 */
package app.documents;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import app.backup.listeners.ProgressUpdateTask;

import melveno.mis.melveno.backup.core.BackupEngine;
import melveno.mis.melveno.backup.core.BackupManager;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupHistoryActivity;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.voicepurchase.VoiceInputHelper;

import app.persistence.ConfigLimits;
import app.persistence.MetadataEntry;
import app.persistence.ValueFunction;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.logging.log4j.util.BiConsumer;
import org.apache.logging.log4j.util.PropertySource;
import org.apache.poi.extractor.ExtractorProvider;
import org.apache.poi.extractor.POITextExtractor;

/**
 * Shared callback implementation; {@code kind} selects which behaviour a method performs.
 */
public final class CallbackAdapter implements TextExtractorSource, IOSupplier, SynchronizationGuard.CriticalSection,
        ValueFunction, BiConsumer, RestoreManager.ProgressCallback, BackupManager.BackupCallback,
        ActivityResultCallback {
    /**
     * Picks the branch in extract (0), execute (4), get (2) and onProgress (8), and any other
     * value takes each method's default branch. accept, apply, onActivityResult and onResult
     * ignore it.
     */
    public final int kind;
    /**
     * Main receiver of the call, and its required type depends on the method used, such as an
     * Uploader for execute or a one-element result array for onResult.
     */
    public final Object target;
    public final Object argument;

    public CallbackAdapter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object property, Object value) {
        String p = (String) property;
        String v = (String) value;
        org.apache.logging.log4j.util.e_2 environment = (org.apache.logging.log4j.util.e_2) target;
        // getClass throws NullPointerException here if target is null, before the pair itself is
        // checked.
        environment.getClass();
        // A pair with a null property or value is skipped, so nothing is recorded for it.
        if (p == null || v == null) {
            return;
        }
        environment.b.put(p, v);
        // A property that gives no tokens is normalized as one whole-name token. One with tokens
        // is normalized from them and is also recorded under the token list itself.
        List<CharSequence> tokens = PropertySource.Util.tokenize(p);
        if (tokens.isEmpty()) {
            environment.c.put(((PropertySource) argument).getNormalForm(Collections.singleton(p)), v);
        } else {
            environment.c.put(((PropertySource) argument).getNormalForm(tokens), v);
            environment.d.put(tokens, v);
        }
    }

    /**
     * Loads up to loadBatchSize persisted events for the transport context, tops the batch up from
     * the other priorities, then attaches stored metadata to each event.
     */
    @Override
    public Object apply(Object database) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        SQLiteEventStore eventStore = (SQLiteEventStore) target;
        ConfigLimits config = (ConfigLimits) eventStore.d;
        TransportContext transportContext = (TransportContext) argument;
        ArrayList<PersistedEvent> events = eventStore.e(db, transportContext, config.loadBatchSize);
        // For example, with loadBatchSize 200 and 150 events found at the context's own priority,
        // the next other priority may add at most 50, and once the total reaches 200 the loop
        // stops.
        for (Priority priority : Priority.values()) {
            if (priority != transportContext.getPriority()) {
                int size = events.size();
                int limit = config.loadBatchSize - size;
                if (limit <= 0) {
                    break;
                }
                events.addAll(eventStore.e(db, transportContext.withPriority(priority), limit));
            }
        }
        HashMap<Long, Set<MetadataEntry>> map = new HashMap<>();
        // Builds a clause such as event_id IN (3,7,9) so the metadata rows for every loaded event
        // come back in one query.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.get(i).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor query = db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        SQLiteEventStore.g(query, new androidx.constraintlayout.core.state.d(map, 12));
        ListIterator<PersistedEvent> it = events.listIterator();
        while (it.hasNext()) {
            PersistedEvent next = it.next();
            // Only events with an entry in map are rebuilt, and the others stay as loaded.
            if (map.containsKey(next.getId())) {
                EventInternal.Builder builder = next.getEvent().toBuilder();
                for (MetadataEntry metadataEntry : map.get(next.getId())) {
                    builder.addMetadata(metadataEntry.key, metadataEntry.value);
                }
                // The event is changed through its builder and rewrapped with the same id and
                // context, and set replaces it in place so the list order is kept.
                it.set(PersistedEvent.create(next.getId(), next.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    /**
     * kind 0 reads target as an InputStream and any other kind reads it as a File. In both cases
     * argument is passed as the String second parameter.
     */
    @Override
    public POITextExtractor extract(ExtractorProvider provider) throws IOException {
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                return provider.create((InputStream) target, (String) argument);
            default:
                return provider.create((File) target, (String) argument);
        }
    }

    @Override
    public Object execute() {
        // kind 4 passes argument, as an iterable of persisted events, to recordSuccess on the
        // Uploader's c field.
        switch (kind) {
            case 4:
                ((Uploader) target).c.recordSuccess((Iterable<PersistedEvent>) argument);
                return null;
            default:
                Uploader uploader = (Uploader) target;
                uploader.getClass();
                // Each map entry is reported with reason INVALID_PAYLOD, using the entry's value
                // as the dropped count and its key as the log source.
                for (Map.Entry<String, Integer> entry : ((Map<String, Integer>) argument).entrySet()) {
                    uploader.i.recordLogEventDropped(entry.getValue(), LogEventDropped.Reason.INVALID_PAYLOD, entry.getKey());
                }
                return null;
        }
    }

    @Override
    public Object get() {
        // kind 2 hands argument to the target's e as an IOSupplier, and any other kind hands it to
        // g as a Supplier, returning the result unchanged.
        switch (kind) {
            case 2:
                return ((IOFunction) target).e((IOSupplier) argument);
            default:
                return ((IOFunction) target).g((Supplier) argument);
        }
    }

    @Override
    public void onActivityResult(Object isGranted) {
        Boolean bool = (Boolean) isGranted;
        VoiceInputHelper voiceInputHelper = (VoiceInputHelper) target;
        voiceInputHelper.getClass();
        // True starts voice input. False shows the fixed message together with the activity's
        // package name.
        if (bool) {
            voiceInputHelper.start();
        } else {
            voiceInputHelper.showPermissionError("\u0635\u0644\u0627\u062d\u064a\u0629 \u0627\u0644\u0645\u0627\u064a\u0643\u0631\u0648\u0641\u0648\u0646 \u0645\u0631\u0641\u0648\u0636\u0629 \u0644\u0644\u062a\u0637\u0628\u064a\u0642.\n\n\u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u2190 \u0627\u0644\u0623\u0630\u0648\u0646\u0627\u062a \u2190 \u0627\u0644\u0645\u064a\u0643\u0631\u0648\u0641\u0648\u0646 \u2190 \u0633\u0645\u0627\u062d.", ((AppCompatActivity) argument).getPackageName());
        }
    }

    /**
     * Posts a ProgressUpdateTask to the activity's mainHandler instead of touching the dialog
     * directly, so the update runs on that handler's thread.
     */
    @Override
    public void onProgress(int index, int total, String filename) {
        switch (kind) {
            // kind 8 targets BackupHistoryActivity and passes 0 as the task's last argument, and
            // other kinds target BackupSettingsActivity with 1.
            case 8:
                ((BackupHistoryActivity) target).mainHandler.post(new ProgressUpdateTask((ProgressDialog) argument, filename, total, 0));
                return;
            default:
                ((BackupSettingsActivity) target).mainHandler.post(new ProgressUpdateTask((ProgressDialog) argument, filename, total, 1));
                return;
        }
    }

    /**
     * Stores the result and zip path in slot 0 of the arrays given as target and argument, so
     * whoever created them can read both after the callback. Each array must have at least one
     * element.
     */
    @Override
    public void onResult(BackupEngine.Result R, String zipPath) {
        ((BackupEngine.Result[]) target)[0] = R;
        ((String[]) argument)[0] = zipPath;
    }
}
