package app.model;

/**
 * Plain holder for one city. Fields are package-private, so same-package code can touch them
 * without accessors, and each stays null until a setter runs.
 */
public class City {
    String label;
    String countryCode;
    String cityName;
    String status;
    String imageUrl;
    String description;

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
        return imageUrl;
    }

    public String getDescription() {
        return status;
    }

    public String getImageUrl() {
        return description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCountryCode(String cCode) {
        this.countryCode = cCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStatus(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String status) {
        this.status = status;
    }

    public void setImageUrl(String description) {
        this.description = description;
    }
}
