/*
 * Binds the SplashscreenFragment view fields through ButterKnife: inject looks up ten views by id
 * in the given source through the Finder and casts each to its field type, and reset nulls the
 * same ten fields. inject needs the layout to exist already. findRequiredView throws if an id is
 * absent, and its message names the field. A wrong view type makes the cast throw
 * ClassCastException. Calling reset once the views go away stops the fragment holding on to them.
 */
package de.sybelor.app.fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.widget.LoginButton;

import de.sybelor.app.R;
import de.sybelor.app.view.SlideshowPagerView;

public class SplashscreenFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.SplashscreenFragment target, Object source) {
    target.tvLoginlayerLostpassword = (TextView) finder.findRequiredView(source, R.id.tv_loginlayer_lostpassword, "field 'tvLoginlayerLostpassword'");
    target.btnSplashscreenLogin = (Button) finder.findRequiredView(source, R.id.btn_splashscreen_login, "field 'btnSplashscreenLogin'");
    target.btnSplashscreenRegister = (Button) finder.findRequiredView(source, R.id.btn_splashscreen_register, "field 'btnSplashscreenRegister'");
    target.splashscreenLoginLayer = (RelativeLayout) finder.findRequiredView(source, R.id.splashscreen_login_layer, "field 'splashscreenLoginLayer'");
    target.btnLoginlayerLogin = (Button) finder.findRequiredView(source, R.id.btn_loginlayer_login, "field 'btnLoginlayerLogin'");
    target.btnLoginlayerCancel = (Button) finder.findRequiredView(source, R.id.btn_loginlayer_cancel, "field 'btnLoginlayerCancel'");
    target.inputLoginlayerEmail = (EditText) finder.findRequiredView(source, R.id.input_loginlayer_email, "field 'inputLoginlayerEmail'");
    // The password field is bound to id regInputPassword, so the layout must keep that id.
    target.inputLoginlayerPassword = (EditText) finder.findRequiredView(source, R.id.regInputPassword, "field 'inputLoginlayerPassword'");
    target.btnFacebookLogin = (LoginButton) finder.findRequiredView(source, R.id.btn_facebook_login, "field 'btnFacebookLogin'");
    // The layout must declare splashscreen_slidshow as a SlideshowPagerView for this cast to
    // succeed.
    target.mSlideshowPager = (SlideshowPagerView) finder.findRequiredView(source, R.id.splashscreen_slidshow, "field 'mSlideshowPager'");
  }

  /**
   * Clears every field set in inject, in the same order.
   */
  public static void reset(de.sybelor.app.fragments.SplashscreenFragment target) {
    target.tvLoginlayerLostpassword = null;
    target.btnSplashscreenLogin = null;
    target.btnSplashscreenRegister = null;
    target.splashscreenLoginLayer = null;
    target.btnLoginlayerLogin = null;
    target.btnLoginlayerCancel = null;
    target.inputLoginlayerEmail = null;
    target.inputLoginlayerPassword = null;
    target.btnFacebookLogin = null;
    target.mSlideshowPager = null;
  }
}
