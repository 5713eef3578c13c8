/*
 * Binds ProfileeditAboutmeFragment's three text fields and their character counters from a source
 * view, after the AbstractProfileEditFragment injector has bound the inherited fields. reset
 * clears them in the same layered way.
 */
package de.sybelor.app.fragments;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProfileeditAboutmeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, de.sybelor.app.fragments.ProfileeditAboutmeFragment target, Object source) {
    // Parent fields are bound first, so the subclass builds on a fully injected base.
    de.sybelor.app.fragments.AbstractProfileEditFragment$$ViewInjector.inject(finder, target, source);

    // Each lookup fails with its description when the id is missing from the layout.
    target.aboutMeEdit = (EditText) finder.findRequiredView(source, de.sybelor.app.R.id.profileEdittextAboutme, "field 'profileEdittextAboutme'");
    target.rageEdit = (EditText) finder.findRequiredView(source, de.sybelor.app.R.id.profileEdittextRage, "field 'profileEdittextRage'");
    target.datingIdeaEdit = (EditText) finder.findRequiredView(source, de.sybelor.app.R.id.profileEdittextDatingidea, "field 'profileEdittextDatingidea'");
    target.aboutMeCounter = (TextView) finder.findRequiredView(source, de.sybelor.app.R.id.profileTextCounterAboutme, "field 'profileTextCounterAboutme'");
    target.rageCounter = (TextView) finder.findRequiredView(source, de.sybelor.app.R.id.profileTextCounterRage, "field 'profileTextCounterRage'");
    target.datingIdeaCounter = (TextView) finder.findRequiredView(source, de.sybelor.app.R.id.profileTextCounterDatingidea, "field 'profileTextCounterDatingidea'");
  }

  public static void reset(de.sybelor.app.fragments.ProfileeditAboutmeFragment target) {
    // The parent reset clears the inherited view fields before this class clears its own.
    de.sybelor.app.fragments.AbstractProfileEditFragment$$ViewInjector.reset(target);

    target.aboutMeEdit = null;
    target.rageEdit = null;
    target.datingIdeaEdit = null;
    target.aboutMeCounter = null;
    target.rageCounter = null;
    target.datingIdeaCounter = null;
  }
}
