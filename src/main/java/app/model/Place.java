/*
 * Holds a place entry as title, Arabic title, address, map, note and image strings. getType reads
 * the same field as getTitleAr, so setTitleAr sets both views.
 */
package app.model;

public class Place {

    String title;
    String titleAr;
    String address;
    /**
     * Stored as a plain string; nothing here parses or checks it.
     */
    String map;
    String note;
    String image;

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getMap() {
        return map;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAr() {
        return titleAr;
    }

    /**
     * SmStatisticsTask keeps the row type code in titleAr.
     */
    public String getType() {
        return titleAr;
    }

    public void setHint(String hint) {

    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFooter(String footer) {

    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Also changes what getType returns.
     */
    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }
}
