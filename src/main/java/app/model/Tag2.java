/*
 * Holds a tag's English and Arabic names as two strings, each null until set.
 */
package app.model;

public class Tag2 {
    String name;
    String nameAr;

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setHint(String hint) {

    }

    public void setNote(String note) {

    }
}
