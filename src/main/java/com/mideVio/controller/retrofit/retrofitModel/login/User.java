/*
 * Plain Java bean that Gson fills by reflection, writing each private field straight from the JSON
 * key in its @SerializedName without calling the setters. No constructor is declared, so a new
 * User starts with every field null, and any key missing from the JSON stays null. Every getter
 * returns its field as stored and every setter overwrites it, with no checks or conversion. Dates,
 * flags and all numbers other than id therefore remain strings.
 */
package com.mideVio.controller.retrofit.retrofitModel.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in member, as login and the profile updates return it and as it is kept under
 * "key_user_detail_model". A Java class, so callers may use both getName() and name.
 * login and notify carry the server's is_login and is_notify ("0" or "1").
 */
public class User {

    /**
     * The only numeric field. It is boxed as Integer, so a missing id reads as null rather than 0,
     * and unboxing it into an int throws when it is null.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("role")
    private String role;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * email_verified_at is kept as raw text and is null when the server sends none or omits it.
     */
    @SerializedName("email_verified_at")
    private String emailVerifiedAt;
    @SerializedName("dob")
    private String dob;
    @SerializedName("mobile")
    private String mobile;
    /**
     * The profile_image text is stored as sent, with no path prefix added here.
     */
    @SerializedName("profile_image")
    private String profileImage;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Account status from the profile, held as a String and separate from the Boolean status of
     * the reply envelope around it.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("is_login")
    private String login;
    @SerializedName("is_notify")
    private String notify;
    @SerializedName("description")
    private String description;
    @SerializedName("website")
    private String website;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    /**
     * lifetime_number and id_number stay strings, so leading zeros or letters survive unchanged.
     */
    @SerializedName("lifetime_number")
    private String lifetimeNumber;
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("job_title")
    private String jobTitle;
    @SerializedName("place_of_employment")
    private String placeOfEmployment;
    @SerializedName("university_college_attended")
    private String universityCollegeAttended;
    @SerializedName("alpha_id")
    private String alphaId;
    /**
     * Kept as an ArrayList of PermissionItem, the same type HomeResponse uses for its permissions.
     */
    @SerializedName("permissions")
    private ArrayList<PermissionItem> permissions;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    /**
     * Role is free text; this class does not restrict its values.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public void setEmailVerifiedAt(String emailVerifiedAt) {
        this.emailVerifiedAt = emailVerifiedAt;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw is_login text. Nothing here turns it into a boolean, so comparing it with
     * "1" is up to the caller.
     */
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    /**
     * Returns the same String as getNotify(), not a boolean, so callers must still compare the
     * text.
     */
    public String isNotify() {
        return notify;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLifetimeNumber() {
        return lifetimeNumber;
    }

    public void setLifetimeNumber(String lifetimeNumber) {
        this.lifetimeNumber = lifetimeNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPlaceOfEmployment() {
        return placeOfEmployment;
    }

    public void setPlaceOfEmployment(String placeOfEmployment) {
        this.placeOfEmployment = placeOfEmployment;
    }

    public String getUniversityCollegeAttended() {
        return universityCollegeAttended;
    }

    public void setUniversityCollegeAttended(String universityCollegeAttended) {
        this.universityCollegeAttended = universityCollegeAttended;
    }

    public String getAlphaId() {
        return alphaId;
    }

    public void setAlphaId(String alphaId) {
        this.alphaId = alphaId;
    }

    /**
     * Hands back the stored list itself, not a copy. Changes the caller makes, such as setting
     * isChecked on an item, show up in this User.
     */
    public ArrayList<PermissionItem> getPermissions() {
        return permissions;
    }

    /**
     * Stores the given list reference, so later changes to that list are seen through
     * getPermissions().
     */
    public void setPermissions(ArrayList<PermissionItem> permissions) {
        this.permissions = permissions;
    }
}
