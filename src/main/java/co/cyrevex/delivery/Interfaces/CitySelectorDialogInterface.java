/*
 * Callback for a city picked in a dialog, passing its name, id and service type.
 */
package co.cyrevex.delivery.Interfaces;

public interface CitySelectorDialogInterface {
    void dialogCityOnClick(String cityName, int cityId, int serviceType);
}
