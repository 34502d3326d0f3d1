// Stand-in for net.rimoto.intlphoneinput.Country (IntlPhoneInput library, not served by any registry).
// Written from the app's callers: a country name, ISO code and numeric dial code.
package net.rimoto.intlphoneinput;

public class Country {

    private final String name;
    private final String iso;
    private final int dialCode;

    public Country(String name, String iso, int dialCode) {
        this.name = name;
        this.iso = iso;
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    public int getDialCode() {
        return dialCode;
    }

    @Override
    public String toString() {
        return name + " (" + iso + ") +" + dialCode;
    }
}
