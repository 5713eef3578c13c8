/*
 * Dagger binding that fills in a Drawer's injected fields. attach asks the linker for the Picasso
 * binding, getDependencies reports it as a member dependency, and injectMembers copies its value
 * into the drawer, so attach must run first.
 */
package de.sybelor.app;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class Drawer$$InjectAdapter extends Binding<Drawer> implements MembersInjector<Drawer> {
  private Binding<Picasso> picassoBinding;

  public Drawer$$InjectAdapter() {
    super(null, "members/de.sybelor.app.Drawer", NOT_SINGLETON, Drawer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", Drawer.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picassoBinding);
  }

  @Override
  public void injectMembers(Drawer object) {
    // A direct write to the protected field is allowed because this adapter is in Drawer's
    // package.
    object.picasso = picassoBinding.get();
  }
}
