/*
 * Text watcher that inserts a '#'-pattern mask's separators while the user types, and does nothing
 * while text is being deleted or while it is editing the text itself.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskWatcher implements TextWatcher {
    private final String mask;
    private boolean deleting = false;
    private boolean changing = false;

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    public static MaskWatcher buildCpf() {
        return new MaskWatcher("##-##-####");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //unused
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleting = count > after;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The changing flag stops the appends below from re-entering this method. With
        // "##-##-####", typing the second digit appends "-", and the fifth character appends "-"
        // plus SysCalender.curyear(). If a separator was deleted, the next digit puts it back in
        // front of itself.
        if (changing || deleting) return;

        changing = true;
        int length = s.length();

        if (length < mask.length()) {
            char maskChar = mask.charAt(length);
            if (maskChar != '#') {
                s.append(maskChar);
                if (length > 4) {
                    s.append(SysCalender.curyear());
                }
            } else if (length > 0) {
                if (mask.charAt(length - 1) != '#') {
                    s.insert(length - 1, mask, length - 1, length);
                }
            }
        }

        changing = false;
    }
}
