/*
 * Immutable picker entry. dialCode is an int, so it holds only digits, for example 44 rather than
 * "+44", and any plus sign has to be added for display.
 */
package co.cyrevex.delivery.models;

/**
 * Country of the country-code picker: name, ISO code and dial code.
 */
public class Country {

    private String name;
    private String iso;
    private int dialCode;

    public Country(String name, String iso, int dialCode) {
        this.name = name;
        this.iso = iso;
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    public String getIso() {
        return iso;
    }

    public int getDialCode() {
        return dialCode;
    }
}
