/*
 * Holds one member or contact entry: id, title, subtitle, date, photo, link, phone, email, address
 * and website as strings, plus a numeric count. Each getter returns exactly what its setter last
 * stored.
 */
package app.model;

public class Member {
    String id;
    String title;
    String subtitle;
    /**
     * Kept as text with no parsing, so its format is whatever the caller supplies.
     */
    String date;
    String photo;
    /**
     * Primitive int, so it reads 0 before setCount runs, while the string fields read null.
     */
    int count;
    String link;
    String phone;
    String email;
    String address;
    String website;

    public String getPhoto() {
        return photo;
    }

    public String getLink() {
        return link;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getId() {
        return id;
    }

    public String getWebsite() {
        return website;
    }

    public int getCount() {
        return count;
    }

    public String getAddress() {
        return address;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
