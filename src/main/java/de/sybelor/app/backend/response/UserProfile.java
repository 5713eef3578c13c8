/*
 * Holds one user's profile parsed by Gson from backend JSON. It is Serializable, so it can travel
 * in fragment argument bundles such as "PROFILE". Private fields have getters, plus setters for
 * the four values the app changes locally: uuid, image URL, contact state and reported flag.
 * Nested types describe the pictures, their review state and the dating idea.
 */
package de.sybelor.app.backend.response;

import de.sybelor.app.data.enums.ContactState;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.data.enums.TextApprovalState;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A user's profile, mapped by Gson with the field names as JSON keys. The fields named by
 * ProfileResourceMapper are public, because the profile screens read and write them by name.
 */
public class UserProfile implements Serializable {

    /**
     * The key for profile requests; the setter lets the app fill it in itself.
     */
    private String userUuid;
    private String nickname;
    /**
     * Gson leaves a missing age at 0.
     */
    private int age;
    /**
     * Mapped by constant name; an unknown or missing name reads as null.
     */
    private Gender gender;
    private String city;
    /**
     * Kept as the text the server sends; no unit or number parsing happens here.
     */
    private String distance;
    private boolean online;
    private String profileImageURL;
    /**
     * A count from the server kept apart from usersPictures, so the two are not tied together.
     */
    private int pictureCount;
    private List<Image> usersPictures;
    private boolean picturesUnlockable;
    /**
     * The setter lets screens update the contact state without reloading the profile.
     */
    private ContactState contactState;
    private boolean reported;
    /**
     * Stored as sent, with no range check here.
     */
    private float fillRate;
    /**
     * Keys are the lower-case text names, e.g. "aboutme" or "top1movie".
     */
    private Map<String, TextApprovalState> unapprovedTexts;

    /**
     * Integer rather than int, so a missing height stays null instead of 0.
     */
    public Integer height;
    /**
     * The single-choice answers are plain text values, null when absent.
     */
    public String bodyType;
    public String eyeColor;
    public String hairColor;
    public String education;
    public String smokingHabits;
    public String drinkingHabits;
    public String eatingHabits;
    /**
     * The multi-choice answers are lists of text values, null when the key is absent.
     */
    public List<String> social;
    public List<String> socialWanted;
    public List<String> fashionStyle;
    public List<String> fashionExtras;
    public List<String> ethnicity;
    public List<String> talents;
    public List<String> entertainment;
    public List<String> mobility;
    public List<String> livingConditions;
    public List<String> livingExtras;
    public List<String> bath;
    public List<String> bed;
    public List<String> hiddenFashion;
    public List<String> wantedExperience;
    public List<String> stimulating;
    public String profession;
    public String aboutMe;
    public String rage;
    /**
     * The dating idea comes twice: as plain text, and as an object carrying its review state and
     * likes.
     */
    public String datingIdea;
    public DatingIdea datingIdeaObject;

    /**
     * There are five ranked entries per category, each in its own field, matching JSON keys such
     * as top1Movie; unapprovedTexts uses the lower-case form of these names.
     */
    public String top1Movie, top2Movie, top3Movie, top4Movie, top5Movie;
    public String top1Book, top2Book, top3Book, top4Book, top5Book;
    public String top1Series, top2Series, top3Series, top4Series, top5Series;
    public String top1Music, top2Music, top3Music, top4Music, top5Music;
    public String top1Location, top2Location, top3Location, top4Location, top5Location;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isOnline() {
        return online;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public List<Image> getUsersPictures() {
        return usersPictures;
    }

    public boolean isPicturesUnlockable() {
        return picturesUnlockable;
    }

    public ContactState getContactState() {
        return contactState;
    }

    public void setContactState(ContactState contactState) {
        this.contactState = contactState;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public float getFillRate() {
        return fillRate;
    }

    /**
     * Returns the map itself, so changes made by a caller show in this profile.
     */
    public Map<String, TextApprovalState> getUnapprovedTexts() {
        return unapprovedTexts;
    }

    public Integer getHeight() {
        return height;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getEducation() {
        return education;
    }

    public String getSmokingHabits() {
        return smokingHabits;
    }

    public String getDrinkingHabits() {
        return drinkingHabits;
    }

    public String getEatingHabits() {
        return eatingHabits;
    }

    public List<String> getSocial() {
        return social;
    }

    public List<String> getSocialWanted() {
        return socialWanted;
    }

    public List<String> getFashionStyle() {
        return fashionStyle;
    }

    public List<String> getFashionExtras() {
        return fashionExtras;
    }

    public List<String> getEthnicity() {
        return ethnicity;
    }

    public List<String> getTalents() {
        return talents;
    }

    public List<String> getEntertainment() {
        return entertainment;
    }

    public List<String> getMobility() {
        return mobility;
    }

    public List<String> getLivingConditions() {
        return livingConditions;
    }

    public List<String> getLivingExtras() {
        return livingExtras;
    }

    public List<String> getBath() {
        return bath;
    }

    public List<String> getBed() {
        return bed;
    }

    public List<String> getHiddenFashion() {
        return hiddenFashion;
    }

    public List<String> getWantedExperience() {
        return wantedExperience;
    }

    public List<String> getStimulating() {
        return stimulating;
    }

    public String getProfession() {
        return profession;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getRage() {
        return rage;
    }

    public String getDatingIdea() {
        return datingIdea;
    }

    public DatingIdea getDatingIdeaObject() {
        return datingIdeaObject;
    }

    /**
     * One picture of the profile. A likeCount of -1 means no counter is shown.
     */
    public static class Image implements Serializable {
        public String url;
        /**
         * Marks the picture that is the main profile image.
         */
        public boolean profileImage;
        public int likeCount;
        public boolean likedByMe;
        public ApprovalState approvalState;
    }

    /**
     * Review state of a picture. Any other state the server sends reads as null.
     */
    public enum ApprovalState {
        MAIN_PIC_APPROVED,
        REJECTED
    }

    /**
     * The dating idea as shown on the profile, with its review state and likes.
     */
    public static class DatingIdea implements Serializable {
        private String text;
        private TextApprovalState approvalState;
        private boolean liked;
        /**
         * Integer, so a missing count is null, unlike the int likeCount of Image.
         */
        private Integer likeCount;

        public String getText() {
            return text;
        }

        public TextApprovalState getApprovalState() {
            return approvalState;
        }

        public boolean isLiked() {
            return liked;
        }

        /**
         * Only liked has a setter; likeCount does not change with it, so callers adjust the shown
         * count themselves.
         */
        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public Integer getLikeCount() {
            return likeCount;
        }
    }
}
