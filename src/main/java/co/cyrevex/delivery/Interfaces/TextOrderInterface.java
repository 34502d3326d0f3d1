/*
 * Callback reporting a text order's response, success flag and a list of integers.
 */
package co.cyrevex.delivery.Interfaces;

import java.util.ArrayList;

public interface TextOrderInterface {
    void onTextOrderResponse(String response, boolean success, ArrayList<Integer> arrayList);
}
