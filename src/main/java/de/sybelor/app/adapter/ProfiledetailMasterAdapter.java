/*
 * Lists profile details as rows that pair a heading string resource with an HTML detail string at
 * the same index. Headings whose ids are in headerIds become section headers. getView inflates a
 * row or reuses a recycled one, then chooses per position. Header rows show only the heading text.
 * Other rows show the title, the parsed body and a divider. An optional LikeInterface at the same
 * index adds a like button with its image and count. Dividers are hidden on a row directly above a
 * header and on the last row.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

import java.util.List;
import java.util.Set;

public class ProfiledetailMasterAdapter extends BaseAdapter {

    private Context context;
    private Integer[] masterHeadingStringIds;
    private List<String> detailStrings;
    private LikeInterface[] likeHandlers;
    private Set<Integer> headerIds;


    /**
     * Rejects heading and detail lists of unequal length. likeHandlers may be null, but when it is
     * given, getView indexes it by position, so it needs an entry for every row. headerIds must
     * not be null, because getView calls contains on it.
     */
    public ProfiledetailMasterAdapter(Context context, Integer[] masterHeadingStrings, List<String> detailStrings,
                                      Set<Integer> headerIds, LikeInterface[] likeHandlers) {
        this.headerIds = headerIds;
        if (masterHeadingStrings.length != detailStrings.size()) {
            throw new IllegalArgumentException("master and detail lists have to have the same size.");
        }
        this.context = context;
        this.masterHeadingStringIds = masterHeadingStrings;
        this.detailStrings = detailStrings;
        this.likeHandlers = likeHandlers;
    }


    /**
     * Supplies one row's like button. A null image resource hides the whole like container. A null
     * count leaves the counter text untouched. Clicks on the button are passed on to onLikeClick.
     */
    public interface LikeInterface {

        public void onLikeClick(View v);

        public Integer getImageResource();

        public Integer getLikeCount();

    }

    protected static class ViewHolder {

        TextView title;
        TextView body;
        TextView likeCounter;

        ImageButton likeButton;
        RelativeLayout likeContainer;

        RelativeLayout contentsLayout;

        public TextView heading;


        public ViewHolder(View rootView) {

            ButterKnife.inject(this, rootView);

        }

        public View divider;

    }

    @Override
    public int getCount() {
        return masterHeadingStringIds.length;
    }

    /**
     * Rows have no item object or stable id, so callers must work by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView != null) {

            // A recycled row already carries its holder as its tag, which was set when the row was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();

        } else {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.profile_detail_list_item, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        }

        // Either a null handler array or a null entry for this position means the row gets no like
        // button.
        final LikeInterface handler = (likeHandlers == null || likeHandlers[position] == null) ? null : likeHandlers[position];
        if (handler == null || handler.getImageResource() == null) {
            holder.likeContainer.setVisibility(View.GONE);
        } else {
            if (handler.getLikeCount() != null) {
                holder.likeCounter.setText(String.valueOf(handler.getLikeCount()));
            }
            holder.likeContainer.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled button calls the handler of
            // the row now shown.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.onLikeClick(v);
                }
            });
            holder.likeButton.setImageResource(handler.getImageResource());
        }

        // The id is unboxed when it is passed to setText and looked up in headerIds, so a null
        // heading at this position cannot be shown.
        final Integer headingId = masterHeadingStringIds[position];

        holder.title.setText(headingId);

        // A header row hides the contents block and the divider, and shows the same string in the
        // larger heading view instead.
        if (headerIds.contains(headingId)) {


            holder.contentsLayout.setVisibility(View.GONE);
            holder.heading.setVisibility(View.VISIBLE);
            holder.heading.setText(headingId);
            holder.divider.setVisibility(View.GONE);

        } else {
            holder.title.setText(headingId);
            holder.contentsLayout.setVisibility(View.VISIBLE);
            holder.heading.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);

            holder.body.setText(Html.fromHtml(detailStrings.get(position)));
            // A content row directly above a header drops its divider. For example, with headers
            // at positions 0 and 3, row 2 has no divider while row 1 keeps one.
            if ((position + 1 < getCount()) && (masterHeadingStringIds[position + 1] != null) && headerIds.contains(masterHeadingStringIds[position + 1])) {
                holder.divider.setVisibility(View.GONE);
            }


        }
        // The last row never shows a divider, whichever branch ran above.
        if (getCount() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
