package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, and subPositions holds further Position objects, so serializing one position
 * writes its whole nested tree.
 */
public class Position implements Serializable {
    private String company;
    private String location;
    private String startDate;
    private String endDate;
    /**
     * Boxed Boolean: getCurrent returns null when it was never set, and unboxing it straight into
     * a boolean then throws NullPointerException.
     */
    private Boolean current;
    private String title;
    private String summary;
    /**
     * This field is public as well as having accessors, so code can replace the list directly
     * without going through setSubPositions.
     */
    public ArrayList<Position> subPositions;

    public String getStartDate() {
        return startDate;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<Position> getSubPositions() {
        return subPositions;
    }

    public String getEndDate() {
        return endDate;
    }

    public Boolean getCurrent() {
        return current;
    }

    /**
     * LinksXmlTask's names for the fields the link readers use: the module id is the type code
     * kept in endDate, the image path the base URL in startDate, the screen name the value in
     * location, the label in summary, the item type in title and the reply's result in current.
     */
    public String getModuleId() {
        return endDate;
    }

    public String getImagePath() {
        return startDate;
    }

    public void setModuleId(String moduleId) {
        this.endDate = moduleId;
    }

    public void setImagePath(String imagePath) {
        this.startDate = imagePath;
    }

    public void setScreenName(String screenName) {
        this.location = screenName;
    }

    public void setLEn(String lEn) {
        this.summary = lEn;
    }

    public void setItemType(String itemType) {
        this.title = itemType;
    }

    public void setResult(boolean result) {
        this.current = result;
    }

    public void setChildren(ArrayList<Position> children) {
        this.subPositions = children;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    // Accepted but not stored.
    public void setCompanyUrn(String companyUrn) {}

    public void setIndustry(String industry) {}

    public void setDescEnSms(String descEnSms) {}

    public void setErrorDesc(String errorDesc) {}

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubPositions(ArrayList<Position> subPositions) {
        this.subPositions = subPositions;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompany(String company) {
        this.company = company;
    }

}
