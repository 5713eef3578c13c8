/*
 * Binds the picture upload layout to PictureuploadFragment. Each view is required, so a missing id
 * fails with the description given. Views with a field are stored on the fragment, and clickable
 * views call a fragment method. The canvas, the upload button and the change button all open the
 * media chooser. The next button continues registration, and the rules view opens the rule dialog.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class PictureuploadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureuploadFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.pictureuploadImageCanvas, "field \'profilePicture\' and method \'startMediaChooser\'");
    target.profilePicture = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.startMediaChooser();
        }
      });
    view = finder.findRequiredView(source, R.id.pictureuploadButtonNext, "field \'btnContinue\' and method \'continueWithRegister\'");
    target.btnContinue = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.continueWithRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.pictureuploadButtonUpload, "field \'pictureuploadButtonUpload\' and method \'startMediaChooser\'");
    target.pictureuploadButtonUpload = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.startMediaChooser();
        }
      });
    view = finder.findRequiredView(source, R.id.pictureuploadButtonChange, "field \'pictureuploadButtonChange\' and method \'startMediaChooser\'");
    target.pictureuploadButtonChange = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.startMediaChooser();
        }
      });
    // The separator is only stored; it gets no click handling.
    target.viewBtnSeparator = finder.findRequiredView(source, R.id.invisible_button_anchor, "field \'viewBtnSeparator\'");
    view = finder.findRequiredView(source, R.id.rules_view, "method \'openRuleDialog\'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.openRuleDialog();
        }
      });
  }

  public static void reset(PictureuploadFragment target) {
    // reset clears the five fields that inject stored. The rules view was never stored, so there
    // is nothing to clear for it.
    target.profilePicture = null;
    target.btnContinue = null;
    target.pictureuploadButtonUpload = null;
    target.pictureuploadButtonChange = null;
    target.viewBtnSeparator = null;
  }
}
