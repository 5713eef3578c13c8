/*
 * Fills the injected fields of AbstractUserpanelFragment through Dagger's Binding and Linker API.
 * attach resolves one binding per dependency by string key, getDependencies reports them all as
 * member-injection dependencies, and injectMembers reads values from them. attach has to run
 * before injectMembers, since the binding fields stay null until then.
 */
package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

public final class AbstractUserpanelFragment$$InjectAdapter extends Binding<Object> implements MembersInjector<Object> {
  private Binding<UserConfProvider> userConfBinding;
  private Binding<Picasso> picassoBinding;
  private Binding<MasterFragment> masterFragmentBinding;

  public AbstractUserpanelFragment$$InjectAdapter() {
    // The key carries the members prefix and no provide key is passed, so this binding only
    // injects fields into an existing instance and never constructs one.
    super(null, "members/de.sybelor.app.fragments.AbstractUserpanelFragment", false, AbstractUserpanelFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    userConfBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", AbstractUserpanelFragment.class, getClass().getClassLoader());
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AbstractUserpanelFragment.class, getClass().getClassLoader());
    // Requests the superclass's members binding, not a provided instance, so MasterFragment's own
    // injected fields are filled too.
    masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", AbstractUserpanelFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userConfBinding);
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(masterFragmentBinding);
  }

  @Override
  public void injectMembers(Object object) {
    injectFragment((AbstractUserpanelFragment)object);
  }

  public void injectFragment(AbstractUserpanelFragment object) {
    object.userConfProvider = userConfBinding.get();
    object.picasso = picassoBinding.get();
    // Runs after this class's two fields are set and fills the fields MasterFragment declares on
    // the same object.
    masterFragmentBinding.injectMembers(object);
  }

}
