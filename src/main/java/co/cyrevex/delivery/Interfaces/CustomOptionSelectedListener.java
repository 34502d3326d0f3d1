/*
 * Callback passing a selected option together with accompanying text.
 */
package co.cyrevex.delivery.Interfaces;

public interface CustomOptionSelectedListener {
    void onCustomOptionSelected(String option, String text);
}
