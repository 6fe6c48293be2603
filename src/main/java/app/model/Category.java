/*
 * Holds a category's English and Arabic names, an image URL, a description, a selected flag and an
 * optional list of child categories of the same type, so categories can nest. Alias setters write
 * the same fields as the plain ones, so whichever runs last decides the value.
 */
package app.model;

import java.util.ArrayList;

public class Category {
    String nameEn;
    String nameAr;
    /**
     * Stored as passed, not copied, so changes the caller makes to the list show here too.
     */
    ArrayList<Category> children;
    String imageUrl;
    String description;
    /**
     * Boxed, so getSelected returns null until setSelected or setResult runs; unboxing that null
     * would throw.
     */
    private Boolean selected;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Category> getChildren() {
        return children;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getNameEn() {
        return nameEn;
    }
    public String getNameAr() {
        return nameAr;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChildren(ArrayList<Category> children) {
        this.children = children;
    }

    public void setTag(String tag) {

    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNote(String note) {

    }

    /**
     * TimelineParamsTask's names for the fields PartiesAdapter reads: T_COMPANY_NAME is the
     * English name, PARTY_NAME_AR the Arabic line, F_YEAR the founded text kept in imageUrl, IMG
     * the logo URL kept in description, and the reply's result the selected flag.
     */
    public void setCompanyName(String companyName) {
        this.nameEn = companyName;
    }

    public void setPartyNameAr(String partyNameAr) {
        this.nameAr = partyNameAr;
    }

    public void setFYear(String fYear) {
        this.imageUrl = fYear;
    }

    public void setImage(String image) {
        this.description = image;
    }

    /**
     * Autoboxes the primitive, so this path always leaves a non-null selected value.
     */
    public void setResult(boolean result) {
        this.selected = result;
    }

    public void setJobTitle(String jobTitle) {

    }

    public void setItemType(String itemType) {

    }

    public void setErrorDesc(String errorDesc) {

    }
}
