/*
 * Carries one record as plain strings for several kinds of list data: the first field group shares
 * names with the wizvotings columns, the second with leadfavmembers, and the third starts with
 * names like those of newsmembers, followed by category and list fields. All fields start null,
 * and parentId is written only by setHint. Many getters read a field under another name, so one
 * stored value can come back through two getters and a setter change shows in both. Nothing checks
 * or converts values, including count-like fields, which stay text.
 */
package app.model;

public class Voting {

    /**
     * In this group name, nameAr, cities, visible, subtitleAr and countryId are each also read by
     * an alias getter below, so a value set here is seen under two names.
     */
    String name;
    String cities;
    String desc;
    String nameAr;
    String citiesAr;
    String descAr;
    String visible;
    String image;
    String appName;
    String userName;
    String groupId;
    String categoryId;
    String count;
    String subtitle;
    String subtitleAr;
    String countryId;
    String isAr;

    /**
     * contactId, photo and firstName are read by alias getters as well, firstName by two of them.
     */
    String firstName;
    String firstNameAr;
    String lastName;
    String lastNameAr;
    String contactId;
    String memberId;
    String memberPos;
    String age;
    String ageAr;
    String photo;


    /**
     * categoryCode is read back through getCategory as well as being set by setCategoryCode.
     */
    String autoId;
    String feedId;
    String feedCount;
    String lastUp;
    String flag;
    String isActive;
    String descriptionAr;
    String categoryCode;
    /**
     * Written only through setHint; there is no setter under its own name.
     */
    String parentId;
    String code;
    String type;
    String level;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsAr() {
        return isAr;
    }

    public String getContactId() {
        return contactId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getDescAr() {
        return descAr;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVisible() {
        return visible;
    }

    public String getCitiesAr() {
        return citiesAr;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCities() {
        return cities;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAgeAr() {
        return ageAr;
    }

    public String getMemberPos() {
        return memberPos;
    }

    public String getAppName() {
        return appName;
    }

    public String getSubtitleAr() {
        return subtitleAr;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getFirstNameAr() {
        return firstNameAr;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastNameAr() {
        return lastNameAr;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public String getFlag() {
        return flag;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getAutoId() {
        return autoId;
    }

    public String getLastUp() {
        return lastUp;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getAge() {
        return age;
    }

    /**
     * These getters read the fields the list tasks fill under their own names: Cities is kept in
     * nameAr, Desc in cities, Name_Ar in desc, Count in visible, SubTitle in contactId, Color in
     * photo, Img in countryId, ID in subtitleAr, DefaultListId in firstName and CategoryID in
     * categoryCode. The secondary filter ids are DefaultListId too. Nothing fills code, type or
     * level.
     */
    public String getNameEn() {
        return name;
    }

    public String getCitiesEn() {
        return nameAr;
    }

    public String getDescriptionEn() {
        return cities;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getDescriptionNote() {
        return visible;
    }

    public String getSubtitleEn() {
        return contactId;
    }

    public String getColor() {
        return photo;
    }

    public String getImageUrl() {
        return countryId;
    }

    public String getId() {
        return subtitleAr;
    }

    public String getFilterIds() {
        return firstName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCategory() {
        return categoryCode;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the same field as getFilterIds, so the two always agree.
     */
    public String getSecondaryFilterIds() {
        return firstName;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    /**
     * Also what getCategory returns.
     */
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Also what getCitiesEn returns.
     */
    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setDescAr(String descAr) {
        this.descAr = descAr;
    }

    /**
     * Also what getColor returns.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Also what getDescriptionNote returns.
     */
    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setCitiesAr(String citiesAr) {
        this.citiesAr = citiesAr;
    }

    /**
     * Also what getFilterIds and getSecondaryFilterIds return.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Also what getDescriptionEn returns.
     */
    public void setCities(String cities) {
        this.cities = cities;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAgeAr(String ageAr) {
        this.ageAr = ageAr;
    }

    public void setMemberPos(String memberPos) {
        this.memberPos = memberPos;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Also what getId returns.
     */
    public void setSubtitleAr(String subtitleAr) {
        this.subtitleAr = subtitleAr;
    }

    /**
     * Also what getImageUrl returns.
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setFirstNameAr(String firstNameAr) {
        this.firstNameAr = firstNameAr;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastNameAr(String lastNameAr) {
        this.lastNameAr = lastNameAr;
    }

    public void setFeedCount(String feedCount) {
        this.feedCount = feedCount;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public void setLastUp(String lastUp) {
        this.lastUp = lastUp;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Also what getNameEn returns.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The tasks pass ParentGroupID here; it is read back through getParentId.
     */
    public void setHint(String hint) {
        this.parentId = hint;
    }

    public void setIsAr(String isAr) {
        this.isAr = isAr;
    }


    /**
     * Also what getSubtitleEn returns.
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }


    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setFooter(String footer) {

    }

    /**
     * Stored as the given text, with no parsing or range check.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
