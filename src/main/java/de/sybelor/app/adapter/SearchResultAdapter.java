/*
 * Shows user search results in a list split into two header sections. Positions below
 * realSearchResults are actual matches, and the rest are fallback entries. Callers set
 * realSearchResults to the number of matches after filling the list, and clear resets it to zero.
 * Both row buttons are hidden. Tapping a profile runs the base handling and then asks the listener
 * to open that user's profile by uuid.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.tools.ViewUtils;

public class SearchResultAdapter extends AbstractUserpanelAdapter {

    protected int realSearchResults;

    public SearchResultAdapter(Context context, UserpanelAdapterListener listener) {
        super(context, listener);
    }

    public int getRealSearchResults() {
        return this.realSearchResults;
    }

    public void setRealSearchResults(int realSearchResults) {
        this.realSearchResults = realSearchResults;
    }

    @Override
    protected void handleUserProfileClick(UserpanelModel model) {
        super.handleUserProfileClick(model);
        getListener().onUserProfileOpen(model.getUserUuid());
    }

    @Override
    protected void initializeLeftButton(ImageButton button, UserpanelModel model) {
        button.setVisibility(View.GONE);
    }

    @Override
    protected void initializeRightButton(ImageButton button, UserpanelModel model) {
        button.setVisibility(View.GONE);
    }

    @Override
    public long getHeaderId(int position) {

        // With realSearchResults at 3, for example, positions 0 to 2 get header id 0 and position
        // 3 onward gets header id 1. With 0, every row falls in section 1.
        return position < realSearchResults ? 0 : 1;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            // The header text spans the screen width minus 36dp on each side. For example, a
            // 1080px screen at density 3 gives 1080 - 108 * 2 = 864px.
            int width = displayMetrics.widthPixels - (Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, displayMetrics)) * 2);
            convertView = inflater.inflate(R.layout.search_header, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.findViewById(R.id.searchTextDescription).setLayoutParams(lp);
            TextView foundMatchesView = (TextView) convertView.findViewById(R.id.searchTextTitle);
            foundMatchesView.setLayoutParams(lp);
            // The title view is kept as the tag, so later calls set its text without looking it up
            // again.
            convertView.setTag(foundMatchesView);

        }

        // The choice depends only on position. At position 0, the no-results text is shown when
        // there were no matches, and the header is hidden otherwise. At any other position, the
        // fallback text is shown.
        if (position == 0) {

            if (realSearchResults == 0) {

                ((TextView) convertView.getTag()).setText(R.string.fragment_search_no_results_info_text_header);
                ViewUtils.show(convertView);

            }
            else {

                ViewUtils.hide(convertView);

            }

        }
        else {

            ((TextView) convertView.getTag()).setText(R.string.fragment_search_fallback_header);
            ViewUtils.show(convertView);

        }

        return convertView;

    }

    @Override
    public void clear() {
        // The match count is reset together with the rows, so later header ids treat every row as
        // a fallback until a new count is set.
        setRealSearchResults(0);
        super.clear();
    }
}
