/*
 * Dagger binding that creates and injects ShopornotFragment. attach looks up a binding for
 * LonglivingSharedPreferences and a members-only binding for the superclass, and getDependencies
 * reports both as member-injection dependencies. get builds a new fragment and passes it to
 * injectMembers, which sets the preferences field and then runs the superclass's field injection.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;

import java.util.Set;

import javax.inject.Provider;

public final class ShopornotFragment$$InjectAdapter extends Binding<ShopornotFragment> implements MembersInjector<ShopornotFragment>, Provider<ShopornotFragment> {
  private Binding<LonglivingSharedPreferences> preferences;
  private Binding<AbstractContactpendingShopornotFragment> parent;

  public ShopornotFragment$$InjectAdapter() {
    // The two keys are the provide key and the members key; NOT_SINGLETON means each get call
    // builds a new fragment.
    super("de.sybelor.app.fragments.ShopornotFragment", "members/de.sybelor.app.fragments.ShopornotFragment", NOT_SINGLETON, ShopornotFragment.class);
  }

  @Override public void attach(Linker linker) {
    preferences = (Binding<LonglivingSharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", ShopornotFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for the superclass's field injection, not for a way to
    // construct it.
    parent = (Binding<AbstractContactpendingShopornotFragment>) linker.requestBinding("members/de.sybelor.app.fragments.AbstractContactpendingShopornotFragment", ShopornotFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(parent);
  }

  @Override public ShopornotFragment get() {
    ShopornotFragment result = new ShopornotFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ShopornotFragment object) {
    object.preferences = preferences.get();
    parent.injectMembers(object);
  }
}
