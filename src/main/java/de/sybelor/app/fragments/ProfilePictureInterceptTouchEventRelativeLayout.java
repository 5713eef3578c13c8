/*
 * RelativeLayout that keeps touches from its children while the user has no profile picture and
 * opens the picture upload popup instead. onInterceptTouchEvent diverts the touch to onTouchEvent,
 * which shows a PictureuploadPopup through the hosting activity's support fragment manager. Both
 * methods read the flag from the UserDataObject singleton.
 */
package de.sybelor.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import de.sybelor.app.R;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.fragments.dialogs.PictureuploadPopup;

public class ProfilePictureInterceptTouchEventRelativeLayout extends RelativeLayout {

  public ProfilePictureInterceptTouchEventRelativeLayout(Context context) {
    super(context);
  }

  public ProfilePictureInterceptTouchEventRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProfilePictureInterceptTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true takes the event away from the children, so they receive nothing while no
    // picture is set.
    return !hasProfilePicture();
  }

  @Override
  public boolean onTouchEvent(final MotionEvent motionEvent) {
    if(!hasProfilePicture()) {
      showPhotoPopup();
    }
    // Returning false declines the rest of the gesture, so a single touch opens the popup once.
    return false;
  }

  protected void showPhotoPopup() {
    Bundle bundle = new Bundle();
    FragmentManager fragmentManager = getFragmentManager();
    // The bundle carries string resource ids for the button labels, not the texts themselves.
    bundle.putInt("TextPositiv", R.string.pictureupload_save);
    bundle.putInt("TextNegativ", R.string.pictureupload_cancel);
    PictureuploadPopup popup = PictureuploadPopup.newInstance(bundle);
    popup.show(fragmentManager);
  }

  private boolean hasProfilePicture() {
    UserDataObject userDataObject = UserDataObject.getInstance();
    // An unknown (null) flag counts as having a picture, so touches pass through unless the value
    // is explicitly false.
    return userDataObject.getHasProfilePicture() == null || userDataObject.getHasProfilePicture();
  }

  private FragmentManager getFragmentManager() {
    final FragmentManager fragmentManager;
    Context context = getContext();
    if (context instanceof ActionBarActivity){
      fragmentManager = ((ActionBarActivity) context).getSupportFragmentManager();
    } else if (context instanceof ContextThemeWrapper){
      Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
      if (baseContext instanceof ActionBarActivity) {
        fragmentManager = ((ActionBarActivity) baseContext).getSupportFragmentManager();
      } else {
        fragmentManager = null;
      }
    } else {
      fragmentManager = null;
    }

    return fragmentManager;
  }

}
