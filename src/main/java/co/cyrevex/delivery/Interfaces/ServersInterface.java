/*
 * Callback delivering server models with a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Server;

import java.util.ArrayList;

public interface ServersInterface {
    void getServers(ArrayList<Server> servers, String message);
}
