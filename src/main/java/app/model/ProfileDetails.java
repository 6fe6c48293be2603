/*
 * Carries one person's profile details, and the same object also serves as a media item. Most
 * fields are read by two getters: one under its profile name and one under a media name. So one
 * setter fills both views at once; for example, setCity("x") makes both getCity and getContent
 * return "x". Changing what a field means for one view therefore changes it for the other. The
 * class implements Serializable, which holds only while every field type stays serializable, as
 * String and ArrayList are.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileDetails implements Serializable {
    /**
     * pictureUrl and nationality have only their profile getter, and labelCount only
     * getRetweetData; every other field has both a profile getter and a media getter.
     */
    String firstName;
    String lastName;
    String headline;
    String location;
    String industry;
    String pictureUrl;
    String email;
    String phone;
    String summary;
    String website;
    String birthDate;
    /**
     * setGender and setLogo both write this field, so the last call wins. For example,
     * setGender("a") followed by setLogo("b") makes both getGender and getImageUrl return "b".
     */
    String gender;
    String publicId;
    String publicUrl;
    String visibility;
    String country;
    String state;
    String city;
    String zipCode;
    String interests;
    /**
     * Kept by reference, not copied. getLanguages and getRetweets return this same list, so a
     * change made through one shows through the other and through the list the caller passed.
     */
    ArrayList<String> languages;
    String nationality;
    String degree;
    String middleName;
    String nickname;
    String profileUrl;
    /**
     * Written only by setLabelCount and read only through getRetweetData; it has no getter under
     * its own name.
     */
    String labelCount;

    /**
     * Every field starts null, including languages, so getLanguages and getRetweets return null
     * until setLanguages is called.
     */
    public ProfileDetails() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public String getLastName() {
        return lastName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getHeadline() {
        return headline;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getIndustry() {
        return industry;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getPhone() {
        return phone;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }


    public String getWebsite() {
        return website;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getSummary() {
        return summary;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getInterests() {
        return interests;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDegree() {
        return degree;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    /**
     * The getters below read the fields MediaItemsTask fills, under the names NewsDetailActivity
     * uses: for example getType is TYPE_NO (middleName) and getId is UNIQUE_ID (nickname).
     */
    public String getAutoId() {
        return firstName;
    }

    public String getName() {
        return lastName;
    }

    public String getRetweetCount() {
        return headline;
    }

    public String getItemId() {
        return industry;
    }

    public String getRetweetCountTitleAr() {
        return location;
    }

    public String getOriginalTweetTitleAr() {
        return email;
    }

    public String getOriginalTweetTitle() {
        return phone;
    }

    public String getTweetsByTitleAr() {
        return website;
    }

    public String getTweetsByTitle() {
        return birthDate;
    }

    public String getOriginalTweetDate() {
        return summary;
    }

    public String getOriginalTweet() {
        return country;
    }

    public String getMediaUrl() {
        return state;
    }

    public String getContent() {
        return city;
    }

    /**
     * Returns zipCode exactly as stored; no date parsing or formatting happens here.
     */
    public String getDate() {
        return zipCode;
    }

    public String getScreenName() {
        return interests;
    }

    public String getSourceId() {
        return publicId;
    }

    public String getSmType() {
        return publicUrl;
    }

    /**
     * Returns degree as text; any caller that needs a number has to parse it and handle null.
     */
    public String getSentimentScore() {
        return degree;
    }

    public String getTitle() {
        return visibility;
    }

    public String getType() {
        return middleName;
    }

    public String getId() {
        return nickname;
    }

    public String getUrl() {
        return profileUrl;
    }

    public String getImageUrl() {
        return gender;
    }

    public String getRetweetData() {
        return labelCount;
    }

    public ArrayList<String> getRetweets() {
        return languages;
    }

    /**
     * LOGO is kept in gender, the field NewsAdapter2 reads as the image of type "2" rows.
     */
    public void setLogo(String logo) {
        this.gender = logo;
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    // Accepted but not stored.
    public void setMaidenName(String maidenName) {}

    public void setFormattedName(String formattedName) {}

    public void setAddress(String address) {}

    public void setRegion(String region) {}

    public void setCountryCode(String countryCode) {}

    public void setMobilePhone(String mobilePhone) {}

    public void setTwitterAccount(String twitterAccount) {}

    public void setSpecialties(String specialties) {}

    /**
     * The value is dropped here, unlike ProfileItem.setPositions, which keeps its argument in
     * pictureUrl.
     */
    public void setPositions(String positions) {}

    public void setEducations(String educations) {}

    public void setIntUrl(String intUrl) {}

    /**
     * Every label setter except setLabelCount drops its value, so labelCount is the only label
     * field that survives.
     */
    public void setLabelOriginalTweetAccount(String labelOriginalTweetAccount) {}

    public void setLabelScreenNames(String labelScreenNames) {}

    public void setLabelShare(String labelShare) {}

    public void setLabelShareAr(String labelShareAr) {}

    public void setLabelShareEn(String labelShareEn) {}

    public void setMainName(String mainName) {}

    /**
     * Dropped, so the identifiers an item keeps are getId (nickname), getItemId (industry),
     * getAutoId (firstName) and getSourceId (publicId).
     */
    public void setPostId(String postId) {}

    /**
     * Dropped, so getDate (zipCode) is the only time value an item keeps.
     */
    public void setTimeStamp(String timeStamp) {}

}
