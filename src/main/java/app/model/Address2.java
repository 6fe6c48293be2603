/*
 * Holds the parts of one postal address as plain strings, plus a sort order and a free-text note.
 * Each setter stores its argument unchanged and each getter returns it, so no part is checked or
 * derived from another. Fields are package-private, so code in the same package can also read and
 * write them directly.
 */
package app.model;

public class Address2 {
    String city;
    String country;
    String street;
    String state;
    String region;
    /**
     * Stored separately from street, city and the other parts; nothing rebuilds it when those
     * change, so it can drift out of step with them.
     */
    String formattedAddress;
    String countryCode;
    String zipCode;
    /**
     * This is a primitive int, so an unset order reads as 0 rather than null and cannot be told
     * apart from an explicit 0.
     */
    int sortOrder;
    String note;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getStreet() {
        return street;
    }

    public String getState() {
        return state;
    }

    public String getRegion() {
        return region;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getNote() {
        return note;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
