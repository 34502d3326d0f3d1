/*
 * Pairs a list of service cities with the reply code the server sent; the constructor fixes both.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

/**
 * Service cities from the server with the reply's rest error code. serviceAreas holds the last
 * list a screen accepted, for the screens opened after it.
 */
public class MatchedCities {

    /**
     * Null until a screen assigns it. Being static, it lasts as long as the process.
     */
    public static MatchedCities serviceAreas;

    private ArrayList<City> cities;
    private int code;

    public MatchedCities(ArrayList<City> cities, int code) {
        this.cities = cities;
        this.code = code;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
