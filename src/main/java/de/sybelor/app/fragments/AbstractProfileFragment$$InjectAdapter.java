/*
 * Lets Dagger fill AbstractProfileFragment's injected members: attach asks the linker for a
 * UserConfProvider binding and a members binding for MasterFragment, getDependencies reports both,
 * and injectMembers sets userConfProvider and then runs MasterFragment's member injection on the
 * same object. attach has to run before injectMembers, because the binding fields are null until
 * then.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

/**
 * A class representing dependencies of an abstract profile fragment.
 */
public final class AbstractProfileFragment$$InjectAdapter extends Binding<AbstractProfileFragment> implements MembersInjector<AbstractProfileFragment> {
  private Binding<UserConfProvider> userConfProviderBinding;
  private Binding<MasterFragment> masterFragmentBinding;

  public AbstractProfileFragment$$InjectAdapter() {
    // A null provide key with a members key means this binding only injects members of an existing
    // instance, and false marks it as not a singleton.
    super(null, "members/de.sybelor.app.fragments.AbstractProfileFragment", false, AbstractProfileFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userConfProviderBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", AbstractProfileFragment.class, getClass().getClassLoader());
    masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", AbstractProfileFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userConfProviderBinding);
    injectMembersBindings.add(masterFragmentBinding);
  }

  @Override
  public void injectMembers(AbstractProfileFragment object) {
    object.userConfProvider = userConfProviderBinding.get();
    masterFragmentBinding.injectMembers(object);
  }
}
