/*
 * Holds one city entry as six independent strings, a label, country code, city name, description,
 * status and image URL, each stored as given and null until its setter runs.
 */
package app.model;

public class City {
    String label;
    String countryCode;
    String cityName;
    String description;
    /**
     * Free text; nothing here checks or limits its values.
     */
    String status;
    String imageUrl;

    public String getLabel() {
        return label;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
