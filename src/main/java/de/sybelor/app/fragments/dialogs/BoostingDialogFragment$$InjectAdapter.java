/*
 * Dagger binding that creates BoostingDialogFragment instances and fills their picasso field.
 * attach has to run first to resolve the Picasso binding from the linker; getDependencies then
 * reports it as a members-injection dependency, and get and injectMembers read it.
 */
package de.sybelor.app.fragments.dialogs;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject de.sybelor.app.fragments.dialogs.BoostingDialogFragment.
 */
public final class BoostingDialogFragment$$InjectAdapter extends Binding<BoostingDialogFragment>
    implements MembersInjector<BoostingDialogFragment>, Provider<BoostingDialogFragment> {
  private Binding<Picasso> picasso;

  public BoostingDialogFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false for a non-singleton binding and the class
    // that requires the bindings.
    super("de.sybelor.app.fragments.dialogs.BoostingDialogFragment", "members/de.sybelor.app.fragments.dialogs.BoostingDialogFragment", false, BoostingDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", BoostingDialogFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
  }

  @Override
  public BoostingDialogFragment get() {
    BoostingDialogFragment result = new BoostingDialogFragment();
    // A fresh fragment from the no-argument constructor is injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BoostingDialogFragment object) {
    // Reads the binding resolved in attach, which is null until attach has run.
    object.picasso = picasso.get();
  }

}
