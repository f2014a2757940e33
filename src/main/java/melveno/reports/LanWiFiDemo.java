/*
 * Backup over the local network (backuplist: "save in another device on the internal network").
 * One device taps Receive and waits on PORT; the other types its address and taps Send, which makes
 * a backup (DatabaseHelper.exportDBpath) and streams it: name (UTF), length, bytes. The receiver
 * stores it in the backup folder, where the restore list finds it, unless a file of that name is
 * there already.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

public class LanWiFiDemo extends AppCompatActivity {
    public static final int PORT = 9106;

    public EditText addressEdit;
    public TextView statusView;
    public ServerSocket server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanwifidemo);
        addressEdit = findViewById(R.id.lanAddress);
        statusView = findViewById(R.id.lanStatus);
        findViewById(R.id.lanSend).setOnClickListener(v -> send());
        findViewById(R.id.lanReceive).setOnClickListener(v -> receive());
    }

    public final void send() {
        String host = addressEdit.getText().toString().trim();
        if (host.isEmpty()) {
            addressEdit.setError("ادخل عنوان الجهاز المستقبل");
            return;
        }
        File backup = new DatabaseHelper(this).exportDBpath();
        if (backup == null) return;
        statusView.setText("جاري الإرسال ...");
        new Thread(() -> {
            String result;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, PORT), 5000);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeUTF(backup.getName());
                out.writeLong(backup.length());
                try (InputStream in = new FileInputStream(backup)) {
                    copy(in, out, backup.length());
                }
                out.flush();
                result = "تم إرسال النسخة " + backup.getName();
            } catch (IOException e) {
                result = "تعذر الإرسال: " + e.getMessage();
            }
            String text = result;
            runOnUiThread(() -> statusView.setText(text));
        }).start();
    }

    public final void receive() {
        if (server != null) return;
        try {
            server = new ServerSocket(PORT);
        } catch (IOException e) {
            statusView.setText("تعذر الاستقبال: " + e.getMessage());
            return;
        }
        statusView.setText("بانتظار النسخة على " + localAddress() + " ...");
        ServerSocket listening = server;
        new Thread(() -> {
            String result;
            try (Socket socket = listening.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                String name = new File(in.readUTF()).getName();
                long length = in.readLong();
                File folder = new File(DatabaseHelper.Backup_PATH);
                folder.mkdirs();
                File target = new File(folder, name);
                // a backup already kept under this name is not replaced by one from the network
                if (target.exists()) throw new IOException("توجد نسخة بالاسم نفسه " + name);
                File part = new File(folder, name + ".part");
                try {
                    try (OutputStream out = new FileOutputStream(part)) {
                        copy(in, out, length);
                    }
                    if (!part.renameTo(target)) throw new IOException("تعذر حفظ النسخة");
                } finally {
                    part.delete();
                }
                result = "تم استلام النسخة " + name;
            } catch (IOException e) {
                result = "تعذر الاستقبال: " + e.getMessage();
            } finally {
                try {
                    listening.close();
                } catch (IOException ignored) {
                }
            }
            String text = result;
            runOnUiThread(() -> {
                server = null;
                statusView.setText(text);
            });
        }).start();
    }

    public static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buf = new byte[8192];
        long left = length;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) throw new IOException("الاتصال انقطع قبل اكتمال النسخة");
            out.write(buf, 0, n);
            left -= n;
        }
    }

    /** This device's IPv4 address on the local network, for the sender to type. */
    public static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        super.onDestroy();
    }
}
