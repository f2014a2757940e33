/*
 * A picker value callback (MixedListenerHolder's onValueChanged); it is also an IntResultCallback,
 * so printbarm's sliders and choice rows can report to it.
 */
package melveno.reports;

public interface ChoiceCallback extends IntResultCallback {
    void onValueChanged(int value);

    @Override
    default void onResult(int result) {
        onValueChanged(result);
    }
}
