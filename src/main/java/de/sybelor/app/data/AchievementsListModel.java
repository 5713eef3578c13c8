package de.sybelor.app.data;

/**
 * One row of the achievements list.
 */
public class AchievementsListModel {

    private Boolean reached;
    private String title;
    private Integer creditsAmount;

    /**
     * @param reached
     * @param title
     * @param creditsAmount
     */
    public AchievementsListModel(boolean reached, String title, int creditsAmount) {
        this.reached = reached;
        this.title = title;
        this.creditsAmount = creditsAmount;
    }

    /**
     * Leaves every field null. isReached then throws on unboxing until setReached has been called.
     */
    public AchievementsListModel() {
        this.reached = null;
        this.title = null;
        this.creditsAmount = null;
    }

    /**
     * @return the reached
     */
    public boolean isReached() {
        return reached;
    }

    /**
     * @param reached the reached to set
     */
    public void setReached(boolean reached) {
        this.reached = reached;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the amount
     */
    public Integer getCreditsAmount() {
        return creditsAmount;
    }

    /**
     * @param creditsAmount the creditsAmount to set
     */
    public void setCreditsAmount(Integer creditsAmount) {
        this.creditsAmount = creditsAmount;
    }


}
