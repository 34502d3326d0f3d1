/*
 * Click callback passing the clicked view together with its position.
 */
package co.cyrevex.delivery.Interfaces;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view, int pos);
}
