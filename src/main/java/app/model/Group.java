/*
 * Models a tree of timeline entries: each Group can hold a list of child Groups, and each node
 * keeps only a job title, a company name, start and end years and a city. Parsing code can call
 * any setter for a record field without a check, because values without a backing field are simply
 * dropped. Reading code walks getChildren and the five getters. setChildren keeps the list by
 * reference, so later changes to that list show through the node.
 */
package app.model;

import java.util.ArrayList;

/**
 * The child list and the timeline fields the profile screen shows (job title, company, years,
 * city) are stored. Every other setter has an empty body.
 */
public class Group {
    /**
     * Null until setChildren is called; getChildren returns that same list, not a copy, and null
     * for a node that was never given one.
     */
    ArrayList<Group> children;
    /**
     * These five strings all start null, so any of them the source never supplied reads back as
     * null from its getter.
     */
    String jobTitle, companyName, dateYear, dateYearTo, city;

    public Group() {
    }

    public ArrayList<Group> getChildren() {
        return children;
    }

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

    /**
     * Unlike its neighbours in this block, this setter keeps its value, so getCity returns
     * whatever the last call passed.
     */
    public void setCity(String city) { this.city = city; }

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
     * Takes a boxed Boolean, so a null from the source can be passed in; the value is dropped
     * either way.
     */
    public void setOpenToNonMembers(Boolean openToNonMembers) {}

    public String getJobTitle() { return jobTitle; }

    public String getCompanyName() { return companyName; }

    public String getDateYear() { return dateYear; }

    public String getDateYearTo() { return dateYearTo; }

    public String getCity() { return city; }

    // Timeline record fields, set by TimelineTask and TimelineXmlTask; only those with a body are kept.
    public void setCategoryId(String categoryId) {}

    public void setCoId(String coId) {}

    public void setCompanyId(String companyId) {}

    /**
     * The only way to fill getCompanyName; setCompanyId does not touch it.
     */
    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public void setCountryId(String countryId) {}

    public void setCountryName(String countryName) {}

    public void setDateDay(String dateDay) {}

    public void setDateDayT(String dateDayT) {}

    public void setDateDayTo(String dateDayTo) {}

    public void setDateMonth(String dateMonth) {}

    public void setDateMonthT(String dateMonthT) {}

    public void setDateMonthTo(String dateMonthTo) {}

    public void setDateType(String dateType) {}

    public void setDateTypeT(String dateTypeT) {}

    public void setDateTypeTo(String dateTypeTo) {}

    /**
     * The year stays as text, so a non-numeric value passes through to getDateYear unchanged.
     */
    public void setDateYear(String dateYear) { this.dateYear = dateYear; }

    /**
     * Writes the same field as setDateYearTo, so when a record carries both, the later call
     * decides getDateYearTo. For example, setDateYearTo("x") followed by setDateYearT("y") leaves
     * "y".
     */
    public void setDateYearT(String dateYearT) { this.dateYearTo = dateYearT; }

    public void setDateYearTo(String dateYearTo) { this.dateYearTo = dateYearTo; }

    public void setDescEn1(String descEn1) {}

    public void setDescEn2(String descEn2) {}

    public void setErrorDesc(String errorDesc) {}

    public void setFId(String fId) {}

    public void setFirstName(String firstName) {}

    public void setGenderId(String genderId) {}

    public void setItemType(String itemType) {}

    public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }

    public void setLAr(String lAr) {}

    public void setLEn1(String lEn1) {}

    public void setLEn2(String lEn2) {}

    public void setLId(String lId) {}

    public void setLabelAr(String labelAr) {}

    public void setLabelEn1(String labelEn1) {}

    public void setLabelEn2(String labelEn2) {}

    public void setLabelId(String labelId) {}

    public void setLastName(String lastName) {}

    public void setPAutoId(String pAutoId) {}

    public void setPFId(String pFId) {}

    public void setPdvRecId(String pdvRecId) {}

    public void setRowNumber(String rowNumber) {}

    public void setRw(String rw) {}

    public void setState(String state) {}

    public void setTId(String tId) {}

    public void setTId1(String tId1) {}

    public void setTimelineId(String timelineId) {}

    public void setTimelineId1(String timelineId1) {}

    public void setUnit(String unit) {}

    /**
     * Reply flags are dropped here and in setSuccess, so a Group keeps no record of whether its
     * request succeeded.
     */
    public void setResult(boolean result) {}

    public void setSuccess(boolean success) {}

}
