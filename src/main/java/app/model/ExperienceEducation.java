/*
 * Holds one education or experience row as strings: institute and job title, start and end dates,
 * place, view type and name, amount and company name. Getters and setters cover only part of the
 * fields. The rest are package-private, and toString is the only method here that reads them, so
 * they are filled, if at all, from outside this class. Every value stays as raw text; no date or
 * amount is parsed.
 */
package app.model;

public class ExperienceEducation {

    /**
     * No method here sets or returns this field. The same holds for countryId, entityUrn, rowNum,
     * state, backType, description, timelineId, tLevel, address, website, firstOrgName, firstName
     * and lastName, which appear only in toString.
     */
    String status;
    String countryId;
    String institute;
    String entityUrn;
    String city;
    String rowNum;
    String jobTitle;
    String state;
    String backType;
    String fromDate;
    /**
     * setFromDateAr writes this field but no getter returns it; toString is its only reader here.
     */
    String fromDateAr;
    String description;
    String timelineId;
    String toDate;
    String tLevel;
    String address;
    String instituteId;
    String typeOfView;
    String viewName;
    String country;
    String website;
    String firstOrgName;
    String tCompanyName;
    /**
     * Kept as text like every other field, with no number parsing or check.
     */
    String amount;
    String firstName;
    String lastName;
    /**
     * Not included in toString.
     */
    String period;

    public String getAmount() {
        return amount;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getInstitute() {
        return institute;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getToDate() {
        return toDate;
    }

    public String getTCompanyName() {
        return tCompanyName;
    }

    public String getTypeOfView() {
        return typeOfView;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * ExpandableJobsAdapter's names: the title is jobTitle and the company is institute, the
     * fields WizProfileViewActivity fills for education rows. Nothing sets period.
     */
    public String getTitle() {
        return jobTitle;
    }

    public String getCompany() {
        return institute;
    }

    public String getPeriod() {
        return period;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromDateAr(String fromDateAr) {
        this.fromDateAr = fromDateAr;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTCompanyName(String tCompanyName) {
        this.tCompanyName = tCompanyName;
    }

    public void setTypeOfView(String typeOfView) {
        this.typeOfView = typeOfView;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * Builds a one-line dump of every field except period, under fixed upper-case keys (typeofview
     * and viewname in lower case). The leading label is fixed text, not derived from the class
     * name. A field that was never set prints as null, for example CITY='null'.
     */
    @Override
    public String toString() {
        return "ExperienceEducationPojoNew{" +
                "T_STATUS='" + status + '\'' +
                ", COUNTRY_ID='" + countryId + '\'' +
                ", INSTITUTE='" + institute + '\'' +
                ", ENTITY_URN='" + entityUrn + '\'' +
                ", CITY='" + city + '\'' +
                ", ROW_NUM='" + rowNum + '\'' +
                ", JOB_TITLE='" + jobTitle + '\'' +
                ", STATE='" + state + '\'' +
                ", BACK_TYPE='" + backType + '\'' +
                ", FROM_DATE='" + fromDate + '\'' +
                ", FROM_DATE_AR='" + fromDateAr + '\'' +
                ", DESCRIPTION='" + description + '\'' +
                ", TIMELINE_ID='" + timelineId + '\'' +
                ", TO_DATE='" + toDate + '\'' +
                ", T_LEVEL='" + tLevel + '\'' +
                ", ADDRESS='" + address + '\'' +
                ", INSTITUTE_ID='" + instituteId + '\'' +
                ", typeofview='" + typeOfView + '\'' +
                ", viewname='" + viewName + '\'' +
                ", COUNTRY='" + country + '\'' +
                ", WEBSITE='" + website + '\'' +
                ", FIRST_ORG_NAME='" + firstOrgName + '\'' +
                ", T_COMPANY_NAME='" + tCompanyName + '\'' +
                ", AMOUNT='" + amount + '\'' +
                ", FIRST_NAME='" + firstName + '\'' +
                ", LAST_NAME='" + lastName + '\'' +
                '}';
    }
}
