/*
 * Holds the basic facts of one person's profile: first and last name, headline, industry, picture
 * URL, email, phone, website, public id, country and city. Each of these eleven private fields has
 * one getter and one setter that stores the argument unchanged. Every other setter has an empty
 * body, so callers can pass any source field without a check, and only these eleven values
 * survive. Fields that were never set read back as null.
 */
package app.model;

public class Profile {
    private String firstName;
    private String lastName;
    private String headline;
    private String industry;
    /**
     * Only setPictureUrl fills this field. setImageUrl, setHeaderImage, setFacebookImage and the
     * other image setters drop their values and never reach getPictureUrl.
     */
    private String pictureUrl;
    /**
     * setEmail1 and setEmail2 drop their values, so getEmail returns only what setEmail stored.
     */
    private String email;
    /**
     * setMobilePhone, setWorkPhone, setHomePhone and setOfficePhone all drop their values, so this
     * field holds only what setPhone passed.
     */
    private String phone;
    private String website;
    private String publicId;
    /**
     * Only setCountry and setCity fill country and city. setCountryCode, setRegion, setState,
     * setLocation and setAddress are dropped, so location given only through those reads back as
     * null here.
     */
    private String country;
    private String city;

    public Profile() {
    }

    public String getPublicId() {
        return publicId;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getHeadline() {
        return headline;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    // Accepted but not stored.
    public void setMiddleName(String middleName) {}

    public void setMaidenName(String maidenName) {}

    public void setFormattedName(String formattedName) {}

    public void setPhoneticFirstName(String phoneticFirstName) {}

    public void setPhoneticLastName(String phoneticLastName) {}

    public void setFormattedPhoneticName(String formattedPhoneticName) {}

    public void setLocation(String location) {}

    public void setState(String state) {}

    public void setZipCode(String zipCode) {}

    public void setAddress(String address) {}

    public void setSummary(String summary) {}

    public void setSpecialties(String specialties) {}

    public void setBirthDate(String birthDate) {}

    public void setGender(String gender) {}

    public void setNationality(String nationality) {}

    public void setLanguage(String language) {}

    public void setInterests(String interests) {}

    public void setDegree(String degree) {}

    public void setSchool(String school) {}

    public void setCompany(String company) {}

    public void setTitle(String title) {}

    /**
     * The URL setters here drop their values; getPublicId is the only profile identifier kept, and
     * getWebsite holds only what setWebsite received.
     */
    public void setPublicProfileUrl(String publicProfileUrl) {}

    public void setProfileUrl(String profileUrl) {}

    public void setBackgroundUrl(String backgroundUrl) {}

    public void setTwitterAccount(String twitterAccount) {}

    public void setImAccount(String imAccount) {}

    public void setDistance(String distance) {}

    public void setNumConnections(String numConnections) {}

    public void setNumRecommenders(String numRecommenders) {}

    public void setCurrentStatus(String currentStatus) {}

    public void setCurrentShare(String currentShare) {}

    public void setAssociations(String associations) {}

    public void setHonors(String honors) {}

    public void setEntityUrn(String entityUrn) {}

    public void setTrackingId(String trackingId) {}

    public void setObjectUrn(String objectUrn) {}

    public void setVersionTag(String versionTag) {}

    public void setLocale(String locale) {}

    public void setTimezone(String timezone) {}

    public void setRegion(String region) {}

    public void setCountryCode(String countryCode) {}

    public void setMobilePhone(String mobilePhone) {}

    public void setWorkPhone(String workPhone) {}

    public void setFax(String fax) {}

    public void setNickname(String nickname) {}

    /**
     * Dropped, so no full name is stored; a display name can come only from getFirstName and
     * getLastName.
     */
    public void setFullName(String fullName) {}

    public void setVisibility(String visibility) {}

    public void setUpdatedAt(String updatedAt) {}

    /**
     * Takes a boxed Boolean, so a missing value may arrive as null; it is dropped either way.
     */
    public void setPremium(Boolean premium) {}

    // ProfileTask2 fields that no reader uses; not stored either.
    public void setAutoId(String autoId) {}

    public void setBd(String bd) {}

    public void setBp(String bp) {}

    public void setConfig(String config) {}

    public void setDd(String dd) {}

    public void setDday(String dday) {}

    public void setDm(String dm) {}

    public void setDp(String dp) {}

    public void setEmail1(String email1) {}

    public void setEmail1Visible(String email1Visible) {}

    public void setEmail2(String email2) {}

    public void setEmail2Visible(String email2Visible) {}

    public void setErrorDesc(String errorDesc) {}

    public void setFacebookImage(String facebookImage) {}

    public void setFacebookLike(String facebookLike) {}

    public void setFacebookLikes(String facebookLikes) {}

    public void setFollower(String follower) {}

    public void setFollowerImage(String followerImage) {}

    public void setFooterImage(String footerImage) {}

    public void setHeaderImage(String headerImage) {}

    public void setHomeAddress(String homeAddress) {}

    public void setHomeAddressVisible(String homeAddressVisible) {}

    public void setHomePhone(String homePhone) {}

    public void setHomePhoneVisible(String homePhoneVisible) {}

    public void setImageUrl(String imageUrl) {}

    public void setInstagram(String instagram) {}

    public void setInstagramFollower(String instagramFollower) {}

    public void setInstagramImage(String instagramImage) {}

    public void setIph(String iph) {}

    public void setIphImage(String iphImage) {}

    public void setIsDead(String isDead) {}

    public void setJobDescription(String jobDescription) {}

    /**
     * Dropped, so a job title passed here never shows up in getHeadline or anywhere else.
     */
    public void setJobTitle(String jobTitle) {}

    public void setMb(String mb) {}

    public void setMemberId(String memberId) {}

    public void setMobilePhoneVisible(String mobilePhoneVisible) {}

    public void setOfficePhone(String officePhone) {}

    public void setOfficePhoneVisible(String officePhoneVisible) {}

    public void setOtherAddress(String otherAddress) {}

    public void setProfilePrivate(String profilePrivate) {}

    public void setStatus(String status) {}

    public void setStatusImage(String statusImage) {}

    public void setTweetsPerDay(String tweetsPerDay) {}

    public void setTwitterFollower(String twitterFollower) {}

    public void setTwitterImage(String twitterImage) {}

    public void setUpdateDate(String updateDate) {}

    public void setZodiacImage(String zodiacImage) {}

    /**
     * The reply's success flag is not kept, so a Profile cannot tell whether the request that
     * built it succeeded.
     */
    public void setSuccess(boolean success) {}
}
