/*
 * Holds one row under several sets of names: profile entry fields such as company, dates and
 * title, plus alternate setter and getter names that map onto the same private fields. Two names
 * that write one field overwrite each other, so one object should carry only one meaning per
 * shared field. equals and hashCode depend only on urn, which both setUrn and setAutoId fill, so
 * hash-based collections treat items whose urns differ only in case as the same item. summary and
 * totalVotes start as empty strings; every other object field starts null, and current starts
 * false. The class implements Serializable, and all its fields are Strings or a boolean.
 */
package app.model;

import java.io.Serializable;

public class ProfileItem implements Serializable {
    /**
     * Also holds age: setCompany, setAge and setAgeBirth all write here, and getCompany and
     * getAgeBirth both read it, so the last setter called wins.
     */
    private String company;
    /**
     * Shared by setLocation, setAgeAr and setAgeBirthAr; getLocation and getAgeBirthAr return the
     * same value.
     */
    private String location;
    private String startDate;
    private String endDate;
    private String title;
    private String institute;
    /**
     * Starts empty rather than null, so getSummary and getNewsCount return "" until a setter runs.
     * setSummary, setFeedCount and setNewsCount all write here; for example, setSummary("a")
     * followed by setNewsCount("3") leaves getSummary returning "3".
     */
    private String summary = "";
    private String status;
    /**
     * Written by both setCategory and setContactId; setCategory("a") followed by setContactId("b")
     * leaves getCategory returning "b".
     */
    private String category;
    private String firstName;
    private String lastName;
    private String subtitle;
    private String backType;
    private String address;
    private String timelineId;
    private String city;
    /**
     * The item's identity: equals and hashCode read only this field. setUrn and setAutoId both
     * write it, so an item filled with setAutoId("7") equals one filled with setUrn("7").
     */
    private String urn;
    private String description;

    /**
     * Shared by setPictureUrl, setPositions and setSeatText; getPictureUrl and getSeatText return
     * the same text.
     */
    private String pictureUrl;
    private String entityUrn;
    private String email;
    /**
     * Shared by setJobTitle, setIsActive and setOrgName; getJobTitle and getOrgName return the
     * same text.
     */
    private String jobTitle;
    /**
     * Shared by setMiddleName and setImageUrl, so after setImageUrl, getMiddleName returns the
     * image value.
     */
    private String middleName;
    /**
     * Shared by setFullName and setLastNameAr; getFullName and getLastNameAr return the same text.
     */
    private String fullName;
    /**
     * Shared by setWebsite, setIsVoted and setVotedFlag. For example, setIsVoted("1") makes both
     * getWebsite and getVotedFlag return "1".
     */
    private String website;
    private String firstOrgName;
    /**
     * Shared by setTCompanyName and setFirstNameAr; getTCompanyName and getFirstNameAr return the
     * same text.
     */
    private String tCompanyName;
    private String amount;
    private String typeOfView;
    private String viewName;
    private String countryId;
    private String countryCode;
    private String rowNum;
    private String tLevel;
    /**
     * A primitive boolean, so it reads false until setCurrent(true) is called.
     */
    private boolean current;
    private String fromDate;
    private String toDate;
    /**
     * likes, dislikes and summaryText each have their own field and one setter and getter pair,
     * with no alternate name writing them.
     */
    private String likes;
    private String dislikes;
    private String summaryText;
    /**
     * totalVotes starts as an empty string, like summary, so rows that never had it set (such as
     * favorites read back from the database) show no total instead of failing.
     */
    private String totalVotes = "";

    public ProfileItem() {
    }

    public String getCountryId() {
        return countryId;
    }

    public String getTLevel() {
        return tLevel;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getEntityUrn() {
        return entityUrn;
    }

    public String getRowNum() {
        return rowNum;
    }

    public String getViewName() {
        return viewName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    // Accepted but not stored.
    public void setState(String state) {}

    public void setContactId(String contactId) {
        this.category = contactId;
    }

    public void setTypeOfView(String typeOfView) {
        this.typeOfView = typeOfView;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setBackType(String backType) {
        this.backType = backType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public String getCompany() {
        return company;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLocation() {
        return location;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getTitle() {
        return title;
    }

    public void setFirstOrgName(String firstOrgName) {
        this.firstOrgName = firstOrgName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTCompanyName(String tCompanyName) {
        this.tCompanyName = tCompanyName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTypeOfView() {
        return typeOfView;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSummary() {
        return summary;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getBackType() {
        return backType;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getLastName() {
        return lastName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public String getWebsite() {
        return website;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setTLevel(String tLevel) {
        this.tLevel = tLevel;
    }

    public String getAddress() {
        return address;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFirstOrgName() {
        return firstOrgName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTCompanyName() {
        return tCompanyName;
    }

    public void setEntityUrn(String entityUrn) {
        this.entityUrn = entityUrn;
    }

    public String getAmount() {
        return amount;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getFullName() {
        return fullName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToDate() {
        return toDate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getUrn() {
        return urn;
    }

    public String getInstitute() {
        return institute;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Candidate rows are read under other names than the fields the tasks and the database fill:
     * photo is middleName, Arabic first and last names are tCompanyName and fullName, age and
     * Arabic age are company and location, seat text (Positions) is pictureUrl, the Is_Active code
     * is jobTitle, the result Status is status, the voted flag is website and today's news count
     * is summary. The section header row keeps its name, Arabic name, Arabic subtitle, male and
     * female counts and cities in countryId, tLevel, entityUrn, fromDate, countryCode and
     * institute.
     */
    public String getImageUrl() {
        return middleName;
    }

    public String getFirstNameAr() {
        return tCompanyName;
    }

    public String getLastNameAr() {
        return fullName;
    }

    public String getAgeBirth() {
        return company;
    }

    public String getAgeBirthAr() {
        return location;
    }

    public String getSeatText() {
        return pictureUrl;
    }

    public String getOrgName() {
        return jobTitle;
    }

    public String getResultStatus() {
        return status;
    }

    public String getVotedFlag() {
        return website;
    }

    public String getNewsCount() {
        return summary;
    }

    /**
     * No setter uses the header names. A header row is filled through setCountryId, setTLevel,
     * setEntityUrn, setFromDate, setCountryCode and setInstitute, then read back through these
     * getters.
     */
    public String getSectionName() {
        return countryId;
    }

    public String getSectionNameAr() {
        return tLevel;
    }

    public String getSubtitleAr() {
        return entityUrn;
    }

    public String getMaleCount() {
        return fromDate;
    }

    public String getFemaleCount() {
        return countryCode;
    }

    public String getCities() {
        return institute;
    }

    public String getLikes() {
        return likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setAutoId(String autoId) {
        this.urn = autoId;
    }

    public void setImageUrl(String imageUrl) {
        this.middleName = imageUrl;
    }

    public void setFirstNameAr(String firstNameAr) {
        this.tCompanyName = firstNameAr;
    }

    public void setLastNameAr(String lastNameAr) {
        this.fullName = lastNameAr;
    }

    public void setAge(String age) {
        this.company = age;
    }

    public void setAgeAr(String ageAr) {
        this.location = ageAr;
    }

    public void setPositions(String positions) {
        this.pictureUrl = positions;
    }

    public void setIsActive(String isActive) {
        this.jobTitle = isActive;
    }

    public void setIsVoted(String isVoted) {
        this.website = isVoted;
    }

    public void setFeedCount(String feedCount) {
        this.summary = feedCount;
    }

    public void setAgeBirth(String ageBirth) {
        this.company = ageBirth;
    }

    public void setAgeBirthAr(String ageBirthAr) {
        this.location = ageBirthAr;
    }

    public void setOrgName(String orgName) {
        this.jobTitle = orgName;
    }

    public void setSeatText(String seatText) {
        this.pictureUrl = seatText;
    }

    public void setResultStatus(String resultStatus) {
        this.status = resultStatus;
    }

    public void setVotedFlag(String votedFlag) {
        this.website = votedFlag;
    }

    public void setNewsCount(String newsCount) {
        this.summary = newsCount;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false without
        // reading urn.
        if (!(obj instanceof ProfileItem)) {
            return false;
        }
        ProfileItem profileItem = (ProfileItem) obj;
        // Needs this item's urn to be set: a null urn here throws NullPointerException, while a
        // null urn on the other item just gives false. Case is ignored, so urns "Ab" and "aB" are
        // equal.
        return this.urn.equalsIgnoreCase(profileItem.getUrn());
    }

    /**
     * The hash comes from urn alone, lower-cased as equals ignores case. urn must be set before
     * the item is used as a HashSet element or HashMap key, and must not change while it is stored
     * there.
     */
    @Override
    public int hashCode() {
        // Locale.ROOT keeps lower-casing the same on every device locale, so a hash stays
        // consistent with the locale-independent equalsIgnoreCase even where a locale such as
        // Turkish would lower-case "I" differently.
        return this.urn.toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}
