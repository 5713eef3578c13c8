/*
 * Search reply holding the matching profiles, optional fallback profiles and a dialog threshold,
 * and building on the boosting dialog reply. As a UserpanelResponse, it gives callers both lists
 * joined into one, with profiles first.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.BoostingDialogResponse;
import de.sybelor.app.data.UserpanelModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultResponse extends BoostingDialogResponse implements UserpanelResponse, Serializable {

    @SerializedName("profiles")
    protected List<UserpanelModel> profiles;

    @SerializedName("fallbacks")
    protected List<UserpanelModel> fallbacks;

    @SerializedName("dialogSearchesPerformedThreshold")
    private Integer dialogSearchesPerformedThreshold;

    /**
     * Not mapped from JSON; it caches the merged list that getUsers builds.
     */
    private List<UserpanelModel> userpanelModels;

    public int getRealResultsCount(){
        return profiles.size();
    }

    public int getFallbackResultsCount(){
        // Reports zero when the JSON carried no fallbacks.
        return fallbacks == null ? 0 : fallbacks.size();
    }


    @Override
    public List<? extends UserpanelModel> getUsers() {
        // Built on the first call and reused afterwards, so a later setFallbacks does not change
        // the result. For example, 3 profiles and 2 fallbacks give a list of 5.
        if(userpanelModels == null) {
            userpanelModels = new ArrayList<UserpanelModel>();
            userpanelModels.addAll(profiles);
            if(fallbacks != null) {
                userpanelModels.addAll(fallbacks);
            }
        }
        return userpanelModels;
    }

    @Override
    public Boolean isAutoUnlockActive() {
        return null;
    }

    public List<UserpanelModel> getFallbacks() {
        return fallbacks;
    }

    public void setFallbacks(List<UserpanelModel> fallbacks) {
        this.fallbacks = fallbacks;
    }
    
    public Integer getDialogSearchesPerformedThreshold() {
    	return dialogSearchesPerformedThreshold;
    }
}
