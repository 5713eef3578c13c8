/*
 * Wires eight views of a profile detail row into a ProfiledetailMasterAdapter.ViewHolder by
 * resource id, and reset sets the same fields back to null. The holder's constructor calls
 * ButterKnife.inject on each newly inflated row, so that row layout must contain every id used
 * here. findRequiredView throws when an id is missing, and the field name passed along appears in
 * that error. The divider is kept as a plain View because only its visibility is changed.
 */
package de.sybelor.app.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfiledetailMasterAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProfiledetailMasterAdapter.ViewHolder target, Object source) {
        target.title = (TextView) finder.findRequiredView(source, R.id.profileTextviewTitle, "field 'profileTextviewTitle'");
        target.body = (TextView) finder.findRequiredView(source, R.id.profileTextviewBody, "field 'profileTextviewBody'");
        target.likeCounter = (TextView) finder.findRequiredView(source, R.id.profileTextviewLikecounter, "field 'profileTextviewLikecounter'");
        target.likeButton = (ImageButton) finder.findRequiredView(source, R.id.profileButtonDatelike, "field 'profileButtonDatelike'");
        target.likeContainer = (RelativeLayout) finder.findRequiredView(source, R.id.profileContainerLike, "field 'profileContainerLike'");
        target.contentsLayout = (RelativeLayout) finder.findRequiredView(source, R.id.profileLayoutContents, "field 'profileLayoutContents'");
        target.heading = (TextView) finder.findRequiredView(source, R.id.profileTextviewHeading, "field 'profileTextviewHeading'");
        target.divider = finder.findRequiredView(source, R.id.profilelistDivider, "field 'profilelistDivider'");
    }

    /**
     * Releases each bound view, undoing inject field by field.
     */
    public static void reset(ProfiledetailMasterAdapter.ViewHolder target) {
        target.title = null;
        target.body = null;
        target.likeCounter = null;
        target.likeButton = null;
        target.likeContainer = null;
        target.contentsLayout = null;
        target.heading = null;
        target.divider = null;
    }
}
