/*
 * Swipe action callbacks in which onRightClicked is overloaded to take either a position or a
 * dispensary and variant pair.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.Variant;

public interface SwipeControllerActions {
    void onLeftClicked(int position);
    void onRightClicked(int position);
    void onRightClicked(Dispensary dispensary, Variant variant);
}
