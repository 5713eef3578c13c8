package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation which injects dependencies
 * into the {@code fragments.AbstractContactpendingShopornotFragment}
 * fragment's members.
 */
public final class AbstractContactpendingShopornotFragment$$InjectAdapter extends Binding<AbstractContactpendingShopornotFragment>
    implements MembersInjector<AbstractContactpendingShopornotFragment> {

  /** Picasso fragments.AbstractContactpendingShopornotFragment.picasso */
  private Binding<Picasso> picassoBinding;

  /** UserConfProvider fragments.AbstractContactpendingShopornotFragment.userConfProvider */
  private Binding<UserConfProvider> userConfBinding;

  /** The library binding for members of a parent class */
  private Binding<MasterFragment> masterFragmentBinding;

  /** Constructor which sets the corresponding FQCN */
  public AbstractContactpendingShopornotFragment$$InjectAdapter() {
    // The provide key is null, so this binding only injects members and never constructs the
    // abstract fragment.
    super(null, "members/de.sybelor.app.fragments.AbstractContactpendingShopornotFragment",
        false,
        AbstractContactpendingShopornotFragment.class);
  }

  /**
   * Attaches the object graph to this adapter by requesting bindings
   * from the given {@code dagger.internal.Linker}.  This method is
   * invoked by Dagger internally.  Any dependent bindings should be
   * requested using the {@code Linker}. This method is invoked before
   * any calls to {@code Binding#get} or to
   * {@code Binding#injectMembers}.
   *
   * @param linker
   *    The linker this binding is attached to
   */
  @Override
  public void attach(Linker linker) {
    picassoBinding =
        (Binding<Picasso>) linker.requestBinding(
            "com.squareup.picasso.Picasso",
            AbstractContactpendingShopornotFragment.class,
            getClass().getClassLoader());
    userConfBinding =
        (Binding<UserConfProvider>) linker.requestBinding(
            "de.sybelor.app.provider.UserConfProvider",
            AbstractContactpendingShopornotFragment.class,
            getClass().getClassLoader());
    // The parent members binding is requested as optional, so MasterFragment may have no injected
    // fields.
    masterFragmentBinding =
        (Binding<MasterFragment>) linker.requestBinding(
            "members/de.sybelor.app.fragments.MasterFragment",
            AbstractContactpendingShopornotFragment.class,
            getClass().getClassLoader(),
            false, true);
  }

  /**
   * Invoked by Dagger to retrieve a list of the Bindings that make up
   * the dependencies of this Binding.  The Bindings should be added
   * to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because there is no constructor injection.
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(userConfBinding);
    injectMembersBindings.add(masterFragmentBinding);
  }

  /**
   * Injects any member fields annotated with @Inject.
   *
   * @param object
   *    The object in which to inject the members.
   */
  @Override
  public void injectMembers(AbstractContactpendingShopornotFragment object) {
      object.picasso = picassoBinding.get();
      object.userConfProvider = userConfBinding.get();
      // Own fields are set first, then the parent's members are injected.
      masterFragmentBinding.injectMembers(object);
  }
}
