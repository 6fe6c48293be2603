package app.model;

/**
 * One photo of a member's album (CategorizedAlbumsList), filled by ProfileTask. The grid reads the
 * thumbnail through getImageUrl and the photo viewer the full image through getPhotoUrl.
 */
public class Award {
    String id;
    String rowNumber;
    String thumb;
    String image;
    String order;
    String creationDate;

    public Award() {
    }

    public String getImageUrl() {
        return thumb;
    }

    public String getPhotoUrl() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}
