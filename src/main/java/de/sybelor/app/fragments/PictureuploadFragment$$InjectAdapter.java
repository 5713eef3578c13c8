/*
 * Provides a Dagger 1 binding for PictureuploadFragment. attach resolves the UserConfProvider
 * binding from the linker, and getDependencies reports it as a members-only dependency. get and
 * injectMembers then fill the fragment's userConfProvider field from it, so attach must run before
 * either is used.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

public final class PictureuploadFragment$$InjectAdapter extends Binding<PictureuploadFragment> implements MembersInjector<PictureuploadFragment>, Provider<PictureuploadFragment> {
  private Binding<UserConfProvider> userConfBinding;

  public PictureuploadFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, singleton set to false and the class
    // that needs the binding.
    super("de.sybelor.app.fragments.PictureuploadFragment", "members/de.sybelor.app.fragments.PictureuploadFragment", false, PictureuploadFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    userConfBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", PictureuploadFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userConfBinding);
  }

  @Override
  public PictureuploadFragment get() {
    // The fragment is built with its no-argument constructor, and its field is filled afterwards.
    PictureuploadFragment result = new PictureuploadFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PictureuploadFragment object) {
    object.userConfProvider = userConfBinding.get();
  }

}
