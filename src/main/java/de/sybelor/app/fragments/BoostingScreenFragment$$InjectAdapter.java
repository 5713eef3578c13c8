/*
 * Supplies BoostingScreenFragment instances to the Dagger object graph and fills their injected
 * fields. The linker first calls attach, which resolves the Picasso binding and the members
 * binding of the MasterFragment superclass. getDependencies reports both bindings so the graph can
 * check them. get and injectMembers then use them to set the Picasso field and inject the
 * superclass members.
 */
package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Field injection adapter for BoostingScreenFragment.
 */
public final class BoostingScreenFragment$$InjectAdapter
    extends Binding<BoostingScreenFragment>
    implements MembersInjector<BoostingScreenFragment>, Provider<BoostingScreenFragment>
{
  private Binding<Picasso> picassoBinding;
  private Binding<MasterFragment> masterFragmentBinding;

  public BoostingScreenFragment$$InjectAdapter()
  {
    super(
        "de.sybelor.app.fragments.BoostingScreenFragment",
        "members/de.sybelor.app.fragments.BoostingScreenFragment",
        false,
        BoostingScreenFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker l)
  {
    // Must run before get or injectMembers, because both binding fields stay null until attach has
    // resolved them.
    picassoBinding = (Binding<Picasso>) l.requestBinding(
        "com.squareup.picasso.Picasso", BoostingScreenFragment.class,
        getClass().getClassLoader());
    masterFragmentBinding = (Binding<MasterFragment>) l.requestBinding(
        "members/de.sybelor.app.fragments.MasterFragment", BoostingScreenFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings)
  {
    injectFieldsBindings.add(picassoBinding);
    injectFieldsBindings.add(masterFragmentBinding);
  }

  @Override
  public BoostingScreenFragment get()
  {
    return createFragment();
  }

  public BoostingScreenFragment createFragment()
  {
    BoostingScreenFragment result = new BoostingScreenFragment();
    injectFragment(result);
    return result;
  }

  public void injectFragment(BoostingScreenFragment object) {
    // The fragment's own field is set first; the superclass binding then injects whatever
    // MasterFragment itself declares.
    object.picasso = picassoBinding.get();
    masterFragmentBinding.injectMembers(object);
  }

  @Override
  public void injectMembers(BoostingScreenFragment object)
  {
    injectFragment(object);
  }
}
