package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import de.sybelor.app.R;
import de.sybelor.app.adapter.ProfiledetailMasterAdapter;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.TextApprovalState;
import de.sybelor.app.tools.BackendLabelMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the profile tabs that list a title and a value per row. Subclasses fill items and
 * titleIds in the same order; a null item is a header row.
 */
public abstract class AbstractProfileDetailListFragment extends ListFragment {

    protected UserProfile profile;
    protected List<String> items = new ArrayList<String>();
    protected Integer[] titleIds;
    protected ProfiledetailMasterAdapter.LikeInterface[] likeHandlers;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs again whenever the tab host re-attaches this tab, so the rows are rebuilt, not added.
        items.clear();
        populateItems();
        setTitleIds();
        setLikeHandlers();
        setListAdapter(new ProfiledetailMasterAdapter(getActivity(), titleIds, items, getHeaderIds(), likeHandlers));
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
        items.clear();
        populateItems();
        if (getListAdapter() != null) {
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    protected abstract void populateItems();

    protected abstract void setTitleIds();

    protected void setLikeHandlers() {
    }

    /**
     * Title ids of the rows drawn as section headers.
     */
    protected Set<Integer> getHeaderIds() {
        return new HashSet<Integer>();
    }

    protected String getApprovalText(TextApprovalState state) {
        if (state == TextApprovalState.REJECTED) {
            return getString(R.string.profile_rejected_html);
        } else if (state == TextApprovalState.UNRELEASED) {
            return getString(R.string.profile_field_in_review_html);
        }
        return "";
    }

    /**
     * The display label of a backend option key; null gives "".
     */
    protected String formatValue(String value) {
        return value == null ? "" : BackendLabelMapper.getLabel(getActivity(), value);
    }

    protected String formatValue(List<String> values) {
        return TextUtils.join(", ", BackendLabelMapper.getLabels(getActivity(), values));
    }
}
