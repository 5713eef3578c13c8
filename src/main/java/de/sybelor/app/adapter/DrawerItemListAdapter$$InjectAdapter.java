package de.sybelor.app.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<DrawerItemListAdapter>} implementation which satisfies
 * dependencies of instances, and optionally injects members.
 */
public final class DrawerItemListAdapter$$InjectAdapter extends Binding<DrawerItemListAdapter>
    implements MembersInjector<DrawerItemListAdapter> {

  // Injected Fields.
  private Binding<Picasso> picassoBinding;

  /**
   * Creates a binding which satisfies dependencies, and optionally injects
   * members, for instances of {@link de.sybelor.app.adapter.DrawerItemListAdapter}.
   */
  public DrawerItemListAdapter$$InjectAdapter() {
    // Registered as a members-only binding: it has no provider and is not a singleton, so it only
    // fills fields of an adapter built elsewhere.
    super(
        null /* provides */ ,
        "members/de.sybelor.app.adapter.DrawerItemListAdapter" /* membersInjectorKey */ ,
        false /* singleton */ ,
        DrawerItemListAdapter.class /* type */ );
  }

  /**
   * Initializes the ObjectGraph with data about the Injections required to offer
   * the instance which provides a specific binding.
   */
  @Override
  public void attach(Linker linker) {
    // Looks up Picasso by its class-name key. That binding must exist in the object graph before
    // injectMembers runs.
    picassoBinding = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso",
        DrawerItemListAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds the injectable dependencies of an uninitialized object to a Set which
   * the ObjectGraph will fetch and fill recursively.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picassoBinding);
  }

  /**
   * Injects members of a de.sybelor.app.adapter.DrawerItemListAdapter.
   */
  @Override
  public void injectMembers(DrawerItemListAdapter object) {
    // Writes the field directly, so picassoInstance must stay non-private within this package.
    object.picassoInstance = picassoBinding.get();
  }

}
