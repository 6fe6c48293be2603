package app.model;

import java.util.ArrayList;

/**
 * Node in a category tree. children holds nested categories and stays null until setChildren runs,
 * so walkers must check for null as well as empty.
 */
public class Category {
    String nameEn;
    String nameAr;
    ArrayList<Category> children;
    String imageUrl;
    String description;
    private Boolean selected;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * category.
     */
    public ArrayList<Category> getChildren() {
        return children;
    }

    /**
     * Boolean rather than boolean, so null means never set, which is distinct from false.
     */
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
}
