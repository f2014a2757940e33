/*
 * Waits on a background thread for the activity's bluetoothService to reach state 3, then moves to
 * the UI thread to print a voucher with the stored title and message. Mode 0 does the waiting and
 * posts a mode 1 copy of itself; mode 1 prints unless the activity is finishing.
 */
package melveno.reports;

 public final class PrintConnectRunnable implements Runnable {
     public final int mode;
     public final printsnadActivity activity;
     public final String title;
     public final String message;

    public PrintConnectRunnable(printsnadActivity printsnadActivity, String str, String str2, int i) {
        this.mode = i;
        this.activity = printsnadActivity;
        this.title = str;
        this.message = str2;
    }

    @Override
    public final void run() {
        String str = this.message;
        String str2 = this.title;
        printsnadActivity printsnadActivity = this.activity;
        switch (mode) {
            case 0:
                // Wait up to 40 * 200 ms for the connection, retrying it a few times
                int i = 0;
                int i2 = 1;
                while (true) {
                    if (i >= 40) {
                        int i3 = printsnadActivity.MESSAGE_STATE_CHANGE;
                        break;
                    }
                    if (printsnadActivity.bluetoothService.getState() == 3) {
                        break;
                    }
                    try {
                        Thread.sleep(200);
                        int state = printsnadActivity.bluetoothService.getState();

                        // In state 1 or 0, the code reconnects on polls 9, 19 and 29 only while i2
                        // is below 3, so at most two reconnects happen. i2 goes from 1 to 2 at i=9
                        // and from 2 to 3 at i=19, and i=29 is skipped.
                        if ((state == 1 || state == 0) && i2 < 3 && i % 10 == 9) {
                            printsnadActivity.reconnectBluetooth();
                            i2++;
                        }

                    } catch (InterruptedException ignored) {
                        // An interrupt ends the wait without printing.
                        return;
                    }
                    i++;
                }

                // This is reached both on state 3 and after 40 polls, about 8 seconds, so printing
                // is attempted either way; the argument order keeps title and message in place.
                printsnadActivity.runOnUiThread(new PrintConnectRunnable(printsnadActivity, str2, str, 1));
                break;
            default:
                int i5 = printsnadActivity.MESSAGE_STATE_CHANGE;
                if (!printsnadActivity.isFinishing()) {
                    printsnadActivity.printVoucher(str2, str);
                    break;
                }
                break;
        }
    }
}
