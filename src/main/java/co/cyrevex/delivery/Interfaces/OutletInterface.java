/*
 * Callback delivering a list of outlets with no message argument.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Outlet;

import java.util.ArrayList;

public interface OutletInterface {
    void getOutlets(ArrayList<Outlet> outlets);
}
