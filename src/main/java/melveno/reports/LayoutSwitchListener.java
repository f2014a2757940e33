/*
 * Rearranges a report screen's panels each time a Spinner item is selected. Every selection first
 * resets the children, moving panelFour and panelFive under panelOne and panelTwo and panelThree
 * under containerPanel. It then sets visibility from the type spinner's position, and position 3
 * swaps the two pairs of children back. Exceptions inside each step are swallowed, so a failing
 * step simply stops that step.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class LayoutSwitchListener implements Spinner.OnItemSelectedListener {

    private final LinearLayout headerPanel;
    private final LinearLayout footerPanel;
    private final LinearLayout containerPanel;
    private final LinearLayout panelOne;
    private final LinearLayout panelTwo;
    private final LinearLayout panelThree;
    private final LinearLayout panelFour;
    private final LinearLayout panelFive;
    private final Spinner typeSpinner;
    public LayoutSwitchListener(LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree,
                                LinearLayout panelFour, LinearLayout panelFive, LinearLayout containerPanel,
                                Spinner typeSpinner, LinearLayout headerPanel, LinearLayout footerPanel) {
        this.headerPanel = headerPanel;
        this.footerPanel = footerPanel;
        this.containerPanel = containerPanel;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.typeSpinner = typeSpinner;
    }
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // The two moves sit in separate try blocks, so a failure while rebuilding panelOne does
        // not stop containerPanel from being rebuilt.
        try {
            panelOne.removeView(panelTwo);
            panelOne.removeView(panelThree);
            containerPanel.removeView(panelFour);
            containerPanel.removeView(panelFive);
            panelOne.addView(panelFour);
            panelOne.addView(panelFive);
            panelOne.notifyAll();
        } catch (Exception ignored) {}
        try {
            containerPanel.removeView(panelFour);
            containerPanel.removeView(panelFive);
            containerPanel.addView(panelTwo);
            containerPanel.addView(panelThree);
            containerPanel.notifyAll();
        } catch (Exception ignored) {}

        // A first read of the position acts as a guard: if it throws, no visibility is changed.
        try{
            typeSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            return;
        }
        // Each position is tested with its own if. A position outside 0 to 3, such as -1 when
        // nothing is selected, leaves every visibility as it was.
        try{
            if (typeSpinner.getSelectedItemPosition() == 0) {
                headerPanel.setVisibility(View.VISIBLE);
                panelOne.setVisibility(View.VISIBLE);
                containerPanel.setVisibility(View.GONE);
                footerPanel.setVisibility(View.GONE);
                panelOne.notifyAll();
            }
            if (typeSpinner.getSelectedItemPosition() == 1) {
                headerPanel.setVisibility(View.VISIBLE);
                panelOne.setVisibility(View.GONE);
                containerPanel.setVisibility(View.GONE);
                footerPanel.setVisibility(View.VISIBLE);
            }
            if (typeSpinner.getSelectedItemPosition() == 2) {
                headerPanel.setVisibility(View.GONE);
                panelOne.setVisibility(View.GONE);
                containerPanel.setVisibility(View.VISIBLE);
                footerPanel.setVisibility(View.VISIBLE);
            }
            // Only position 3 shows both panelOne and containerPanel. Each child is removed from
            // its current parent before it is added to the other, because a view that still has a
            // parent cannot be added elsewhere.
            if (typeSpinner.getSelectedItemPosition() == 3) {
                containerPanel.setVisibility(View.VISIBLE);
                headerPanel.setVisibility(View.GONE);
                panelOne.setVisibility(View.VISIBLE);
                footerPanel.setVisibility(View.GONE);
                panelOne.removeView(panelFour);
                panelOne.removeView(panelFive);
                containerPanel.removeView(panelTwo);
                containerPanel.removeView(panelThree);
                panelOne.addView(panelTwo);
                panelOne.addView(panelThree);
                containerPanel.addView(panelFour);
                containerPanel.addView(panelFive);
                panelOne.notifyAll();
                containerPanel.notifyAll();
            }

        } catch(Exception ignored) {}

    }

    /**
     * Clearing the selection changes nothing, so the last arrangement stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
