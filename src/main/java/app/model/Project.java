/*
 * Plain record for one project: title, subtitle, description, URL, start and end dates, id, owner
 * and status, all as strings. Each setter stores its argument unchanged and each getter returns
 * it. Nothing is validated or parsed, so dates and status keep the source's text form, and an
 * unset field reads as null.
 */
package app.model;

public class Project {
    String title;
    String subtitle;
    String description;
    String url;
    String startDate;
    String endDate;
    /**
     * Plain string with no equals or hashCode built on it, so two Projects with the same id are
     * still distinct in collections.
     */
    String projectId;
    String owner;
    String status;

    public Project() {
    }

    public String getTitle() {
        return title;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStatus() {
        return status;
    }

    public String getOwner() {
        return owner;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
