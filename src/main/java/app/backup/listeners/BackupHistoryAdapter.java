/* Rows of the backup history: date, file, provider, size and status, with restore and delete buttons. */
package app.backup.listeners;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import melveno.mis.melveno.backup.model.BackupLog;

public final class BackupHistoryAdapter extends RecyclerView.Adapter<BackupHistoryAdapter.Holder> {

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView info;
        public final Button restore;
        public final Button delete;

        public Holder(LinearLayout row, TextView info, Button restore, Button delete) {
            super(row);
            this.info = info;
            this.restore = restore;
            this.delete = delete;
        }
    }

    public final Context context;
    public List<BackupLog> items;
    public final HistoryActionListener restoreListener;
    public final HistoryActionListener deleteListener;

    public BackupHistoryAdapter(Context context, ArrayList<BackupLog> items,
                                HistoryActionListener restoreListener, HistoryActionListener deleteListener) {
        this.context = context;
        this.items = items;
        this.restoreListener = restoreListener;
        this.deleteListener = deleteListener;
    }

    public void setItems(List<BackupLog> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView info = new TextView(context);
        Button restore = new Button(context);
        restore.setText("استرجاع");
        Button delete = new Button(context);
        delete.setText("حذف");
        row.addView(info);
        row.addView(restore);
        row.addView(delete);
        return new Holder(row, info, restore, delete);
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        BackupLog log = items.get(position);
        String status = log.status == BackupLog.STATUS_SUCCESS ? "ناجحة"
                : log.status == BackupLog.STATUS_SKIPPED ? "بدون تغيير" : "فشلت";
        h.info.setText(log.createdAt + "\n" + log.fileName + "\n" + log.provider + "  •  "
                + (log.fileSizeBytes / 1024) + " KB  •  " + status);
        // Only a successful backup has a file to restore.
        h.restore.setEnabled(log.status == BackupLog.STATUS_SUCCESS);
        h.restore.setOnClickListener(v -> restoreListener.onAction(log));
        h.delete.setOnClickListener(v -> deleteListener.onAction(log));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
