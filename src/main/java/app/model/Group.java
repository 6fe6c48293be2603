package app.model;

import java.util.ArrayList;

/**
 * Only the child list is stored. Every other setter has an empty body, so a Group carries no name,
 * URN or other attribute, only its nesting.
 */
public class Group {
    ArrayList<Group> children;

    public Group() {
    }

    public ArrayList<Group> getChildren() {
        return children;
    }

    /**
     * Keeps the caller's list reference. Null means no children were set, and an empty list means
     * a group explicitly has none.
     */
    public void setChildren(ArrayList<Group> children) {
        this.children = children;
    }

    // Accepted but not stored.
    public void setName(String name) {}

    public void setDescription(String description) {}

    public void setShortDescription(String shortDescription) {}

    public void setUrn(String urn) {}

    public void setEntityUrn(String entityUrn) {}

    public void setLogoUrl(String logoUrl) {}

    public void setLargeLogoUrl(String largeLogoUrl) {}

    public void setSmallLogoUrl(String smallLogoUrl) {}

    public void setWebsite(String website) {}

    public void setCategory(String category) {}

    public void setLocale(String locale) {}

    public void setLocation(String location) {}

    public void setCountry(String country) {}

    public void setCity(String city) {}

    public void setIndustry(String industry) {}

    public void setMemberCount(String memberCount) {}

    public void setMembershipState(String membershipState) {}

    public void setRole(String role) {}

    public void setOwner(String owner) {}

    public void setCreatedAt(String createdAt) {}

    public void setUpdatedAt(String updatedAt) {}

    public void setRules(String rules) {}

    public void setVisibility(String visibility) {}

    public void setType(String type) {}

    public void setStatus(String status) {}

    public void setTitle(String title) {}

    public void setSubtitle(String subtitle) {}

    public void setPostCount(String postCount) {}

    public void setLanguage(String language) {}

    public void setContactEmail(String contactEmail) {}

    public void setUrl(String url) {}

    public void setCoverImageUrl(String coverImageUrl) {}

    public void setParentUrn(String parentUrn) {}

    public void setTags(String tags) {}

    public void setJoinUrl(String joinUrl) {}

    public void setManagerName(String managerName) {}

    public void setSummary(String summary) {}

    public void setHeadline(String headline) {}

    public void setTrackingId(String trackingId) {}

    /**
     * Takes a boxed Boolean parameter and drops it, like the String setters above.
     */
    public void setOpenToNonMembers(Boolean openToNonMembers) {}

}
