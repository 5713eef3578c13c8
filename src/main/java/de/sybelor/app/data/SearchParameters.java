/*
 * Carries one search filter: distance, age and height ranges, option lists for body type,
 * education and smoking habits, a contacts flag and the search location. Each field has a getter
 * and a setter, so callers build or change the filter field by field before it is serialized.
 */
package de.sybelor.app.data;

import java.util.List;

/**
 * The saved search filter, mapped by Gson with the field names as JSON keys.
 */
public class SearchParameters {

    /**
     * Boxed numbers stay null when a filter is not set, unlike filterContacts, which is false when
     * absent.
     */
    private Integer distance;
    /**
     * Age and height are each given as a from/to pair.
     */
    private Integer ageFrom;
    private Integer ageTo;
    private Integer heightFrom;
    private Integer heightTo;
    /**
     * Each list holds the chosen options as strings; null means none was set.
     */
    private List<String> bodytype;
    private List<String> education;
    private List<String> smokinghabits;
    private boolean filterContacts;
    /**
     * The location ids are numbers here, while Location keeps them as numeric text, so a caller
     * copying a Location must convert them.
     */
    private Integer wgs84Id;
    private Integer countryId;
    /**
     * Postcode and city name go with the ids, as a Location's postcode and name do.
     */
    private String zipCode;
    private String cityName;

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(Integer ageFrom) {
        this.ageFrom = ageFrom;
    }

    public Integer getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(Integer ageTo) {
        this.ageTo = ageTo;
    }

    public Integer getHeightFrom() {
        return heightFrom;
    }

    public void setHeightFrom(Integer heightFrom) {
        this.heightFrom = heightFrom;
    }

    public Integer getHeightTo() {
        return heightTo;
    }

    public void setHeightTo(Integer heightTo) {
        this.heightTo = heightTo;
    }

    public List<String> getBodytype() {
        return bodytype;
    }

    public void setBodytype(List<String> bodytype) {
        this.bodytype = bodytype;
    }

    public List<String> getEducation() {
        return education;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public List<String> getSmokinghabits() {
        return smokinghabits;
    }

    public void setSmokinghabits(List<String> smokinghabits) {
        this.smokinghabits = smokinghabits;
    }

    public boolean isFilterContacts() {
        return filterContacts;
    }

    public void setFilterContacts(boolean filterContacts) {
        this.filterContacts = filterContacts;
    }

    public Integer getWgs84Id() {
        return wgs84Id;
    }

    public void setWgs84Id(Integer wgs84Id) {
        this.wgs84Id = wgs84Id;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
