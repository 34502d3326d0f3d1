/*
 * Callback for a batch of client addresses, with a load-more flag and a total item count.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Address;

import java.util.ArrayList;

public interface GetClientAddressInterface {
    void onGetClientAddressResponse(String response, ArrayList<Address> arrayList , boolean loadMore, int totalItem);
}
