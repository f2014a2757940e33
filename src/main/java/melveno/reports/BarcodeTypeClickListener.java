/*
 * Handles a choice in the barcode-type dialog of the printer demo screen. It sends that type's
 * setup bytes, checks the typed text against the type's length rule, and then either shows an
 * error toast or sends the encoded barcode. Types 0 to 8 are built by getCodeBarCommand with type
 * codes 65 to 73, and type 9 by getBarCommand. All output goes through PrintDemo's static sendData
 * and sendText, so the order of those calls is the order in which the bytes are sent.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.Toast;

public final class BarcodeTypeClickListener implements DialogInterface.OnClickListener {
    /**
     * Source of typeCommands, the barcode text field and the context for toasts.
     */
    public final PrintDemo demo;

    /**
     * Creates a barcode type listener.
     *
     * @param demo Printer demo screen.
     */
    public BarcodeTypeClickListener(PrintDemo demo) {
        this.demo = demo;
    }

    /**
     * Sends the selected barcode command.
     *
     * @param dialog Clicked dialog.
     * @param which Selected barcode type.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sent before the input check, so the setup bytes go out even when the text is then
        // rejected; a which beyond the end of typeCommands throws here before anything else
        // happens.
        PrintDemo.sendData(this.demo.typeCommands[which]);
        String text = this.demo.barcodeInput.getText().toString();
        byte[] codeBarCommand;
        // Type 0 accepts 11 or 12 characters: "12345678901" passes, while "123" only raises the
        // toast.
        if(which == 0) {
            if(text.length() != 11 && text.length() != 12) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 65, 3, 168, 0, 2);
                // For types 0 to 3, an empty byte array and empty text go before the barcode
                // command, so no caption is printed.
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendText("");
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 1) {
            // Type 1 accepts 6 or 7 characters, such as "1234567"; type 2 below accepts 12 or 13.
            if(text.length() != 6 && text.length() != 7) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 66, 3, 168, 0, 2);
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendText("");
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 2) {
            if(text.length() != 12 && text.length() != 13) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 67, 3, 168, 0, 2);
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendText("");
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 3) {
            // From type 3 on, any non-empty text is accepted and the content itself is not checked
            // here.
            if(text.length() <= 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 68, 3, 168, 0, 2);
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendText("");
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 4) {
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                // Types 4 to 8 pass 1 instead of 0 as the fifth argument, and types 4, 6, 7 and 8
                // send a caption naming the symbology before the empty bytes and the barcode.
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 69, 3, 168, 1, 2);
                PrintDemo.sendText("CODE39");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 5) {
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 70, 3, 168, 1, 2);
                // Type 5 sends empty text where its neighbours send a caption.
                PrintDemo.sendText("");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 6) {
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 71, 3, 168, 1, 2);
                PrintDemo.sendText("CODABAR");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 7) {
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 72, 3, 168, 1, 2);
                PrintDemo.sendText("CODE93");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 8) {
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                codeBarCommand = PrinterCommand.getCodeBarCommand(text, 73, 3, 168, 1, 2);
                PrintDemo.sendText("CODE128");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        } else if(which == 9) {
            // The QR branch uses the empty1 string for its toast instead of msg_error.
            if(text.length() == 0) {
                Toast.makeText(this.demo, this.demo.getText(R.string.empty1), Toast.LENGTH_SHORT).show();
            } else {
                // The QR command comes from getBarCommand with its own shorter argument list (1,
                // 3, 8) rather than the six arguments of the linear types.
                codeBarCommand = PrinterCommand.getBarCommand(text, 1, 3, 8);
                PrintDemo.sendText("QR Code");
                PrintDemo.sendData(new byte[] {});
                PrintDemo.sendData(codeBarCommand);
            }
        }

    }
}
