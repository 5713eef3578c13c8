/*
 * Dagger binding that builds ProfilePictureHolderFragment instances and fills their picasso field.
 * attach resolves the Picasso binding through the linker, getDependencies reports it, and get or
 * injectMembers then read from it, so attach has to run first.
 */
package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProfilePictureHolderFragment$$InjectAdapter extends Binding<ProfilePictureHolderFragment>
    implements MembersInjector<ProfilePictureHolderFragment>, Provider<ProfilePictureHolderFragment> {
  private Binding<Picasso> picasso;

  public ProfilePictureHolderFragment$$InjectAdapter() {
    // Registers the class name as provide key along with the members key; false marks the binding
    // as not a singleton, so each get() returns a new fragment.
    super("de.sybelor.app.fragments.ProfilePictureHolderFragment", "members/de.sybelor.app.fragments.ProfilePictureHolderFragment", false, ProfilePictureHolderFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ProfilePictureHolderFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported because the fragment is built with its no-argument
    // constructor, which takes no injected arguments.
    injectMembersBindings.add(picasso);
  }

  @Override
  public ProfilePictureHolderFragment get() {
    ProfilePictureHolderFragment result = new ProfilePictureHolderFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfilePictureHolderFragment object) {
    object.picasso = picasso.get();
  }
}
