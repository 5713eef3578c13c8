package de.sybelor.app.data;

/**
 * A postcode resolved to a city. Ids are kept as the numeric text the server sends.
 */
public class Location {

    private String postcode;
    private String name;
    private String wgs84Id;
    private String countryId;

    public Location(String postcode, String name, String wgs84Id, String countryId) {
        this.postcode = postcode;
        this.name = name;
        this.wgs84Id = wgs84Id;
        this.countryId = countryId;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getName() {
        return name;
    }

    public String getWgs84Id() {
        return wgs84Id;
    }

    public String getCountryId() {
        return countryId;
    }

    /**
     * Starts with the postcode, e.g. "10115 Berlin"; the postcode field shows it after a pick.
     */
    @Override
    public String toString() {
        return postcode + " " + name;
    }
}
