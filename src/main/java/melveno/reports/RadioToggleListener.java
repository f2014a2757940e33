/*
 * Reacts to a radio button becoming checked: it checks the paired button, shows the host's table
 * view and hides the given layout. The kind casts the host to Returninvo for 0 and to Returninvop
 * for any other value. Unchecking does nothing.
 */
package melveno.reports;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public final class RadioToggleListener implements CompoundButton.OnCheckedChangeListener
{
    // 0=Returninvo, other=Returninvop
    public final int kind;
    public final AppCompatActivity activity;
    public final RadioButton button;
    public final LinearLayout layout;

    public RadioToggleListener(AppCompatActivity activity, RadioButton button, LinearLayout layout, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (kind)
        {
            case 0:
                if (isChecked)
                {
                    // The stored button, which need not be the one that fired, is checked as well;
                    // if it is already checked, the call changes nothing.
                    button.setChecked(true);
                    ((Returninvo)activity).tableView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }

                break;

            default:
                if (isChecked)
                {
                    button.setChecked(true);
                    ((Returninvop)activity).cuslaycusbln.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
