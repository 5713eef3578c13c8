/*
 * Describes one entry of a drawer list: its icon, title, counters, background, visibility, marker
 * visibility, target app area and active state. The getters fill gaps so that view code receives
 * usable values. The plain title falls back to the title, and background and visibility fall back
 * to 0. Counters come back as display text capped at 99+, or as null when there is nothing to
 * show.
 */
package de.sybelor.app.data;

import android.view.View;

import de.sybelor.app.AppArea;

public class DrawerListItemModel {

    private Integer iconResource;
    private String title;
    private Integer counter;
    private Integer creditsCounter;
    private String mGenderFlag;
    private String mWebviewUrl;
    private Integer mBackground;
    private Boolean isActive = false;
    private Integer visibility;
    private String titleNoHMTL;

    /**
     * Counts above this value are shown as the display string below instead of the number.
     */
    private static Integer MAX_COUNT_VALUE = 99;
    private static String MAX_COUNT_DISPLAY_VALUE = "99+";
    private Integer mCustomView;

    /**
     * Starts as View.INVISIBLE, so the marker stays hidden until set otherwise.
     */
    private int markerVisibility = View.INVISIBLE;

    public String getTitleNoHMTL() {
        // Falls back to the title when no plain variant was set.
        return titleNoHMTL != null ? titleNoHMTL : title;
    }

    public void setTitleNoHMTL(String titleNoHMTL) {
        this.titleNoHMTL = titleNoHMTL;
    }

    public void setGenderFlag(String genderFlag){
        this.mGenderFlag = genderFlag;
    }

    /**
     * @param iconResource the iconResource to set
     */
    public void setIcon(Integer iconResource) {
        this.iconResource = iconResource;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public Integer getCustomView() {
        return mCustomView;
    }

    public void setCustomView(Integer customView){
        this.mCustomView = customView;
    }

    /**
     * @return the iconResource
     */
    public Integer getIcon() {
        return iconResource;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param counter the counter to set
     */
    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    /**
     * @return the counter
     */
    public Integer getCounter() {
        return counter;
    }
    
    
    /**
     * Returns the counter formatted if it's greater than 99 (99+)
     * Otherwise returns the counter
     * Null if none exists
     */
    public String getCounterFormatted(){
    	Integer counter = getCounter();
		// Zero, negative or missing counts give null, so nothing is shown. For example, 7 gives
		// "7", 99 gives "99" and 150 gives "99+".
		if (counter != null && counter > 0) {
			return counter > MAX_COUNT_VALUE ? MAX_COUNT_DISPLAY_VALUE : String.valueOf(counter);		
		}
    	return null;
    }

    public String getGenderFlag(){
        return mGenderFlag;
    }

    public String getFragmentName(){
    	// appArea must be set before this is called; the result is null when the area has no
    	// fragment class.
    	return appArea.getFragmentClass() != null ? appArea.getFragmentClass().getName() : null;
    }

    public String getWebviewUrl() {
        return mWebviewUrl;
    }

    public void setWebviewUrl(String mWebviewUrl) {
        this.mWebviewUrl = mWebviewUrl;
    }

    public void setBackground(Integer background){
        this.mBackground = background;
    }

    public Integer getBackground(){
        return mBackground != null ? mBackground : 0;
    }

    public void setVisibility(Integer visibility){
        this.visibility = visibility;
    }

    public Integer getVisibility(){
        // An unset visibility reads as 0, which is View.VISIBLE.
        return this.visibility != null ? this.visibility : 0;
    }

    public void setCreditsCounter(int credits){
        this.creditsCounter = credits;
    }

    public Integer getCreditsCounter(){
        return this.creditsCounter;
    }

    public String getCreditsCounterFormatted(){
        // Reassigns the field from its own getter, which leaves its value unchanged; the same 99+
        // cap as for the counter applies.
        creditsCounter = getCreditsCounter();
        if(creditsCounter != null && creditsCounter > 0){
            return creditsCounter > MAX_COUNT_VALUE ? MAX_COUNT_DISPLAY_VALUE : String.valueOf(creditsCounter);
        }
        return null;
    }

    public int getMarkerVisibility() {
        return markerVisibility;
    }

    public void setMarkerVisibility(int markerVisibility) {
        this.markerVisibility = markerVisibility;
    }

    private AppArea appArea;


    public AppArea getAppArea() {
        return appArea;
    }

    public void setAppArea(AppArea appArea) {
        this.appArea = appArea;
    }
    
    /**
     * Starts as false; setActive accepts null, in which case this returns null.
     */
    public Boolean isActive(){
    	return this.isActive;
    }
    public void setActive(Boolean isActive){
    	this.isActive=isActive;
    }
}
