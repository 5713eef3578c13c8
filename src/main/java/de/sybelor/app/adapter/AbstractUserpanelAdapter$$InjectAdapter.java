package de.sybelor.app.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<AbstractUserpanelAdapter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Track bindings for members injection
 * </ul>
 * <p/>
 * <p>To use, call injectMembers with an instance of
 * AbstractUserpanelAdapter.
 */
public final class AbstractUserpanelAdapter$$InjectAdapter extends Binding<AbstractUserpanelAdapter> implements MembersInjector<AbstractUserpanelAdapter> {
  private Binding<Picasso> picassoBinding;

  public AbstractUserpanelAdapter$$InjectAdapter() {
    // The provide key is null, so this abstract class is only member-injected and never
    // constructed by the graph.
    super(null, "members/de.sybelor.app.adapter.AbstractUserpanelAdapter", false, AbstractUserpanelAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key is the fully qualified class name and must match what the module provides.
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AbstractUserpanelAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for members injection.
   */
  @SuppressWarnings("unchecked")
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picassoBinding);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code AbstractUserpanelAdapter}.
   */
  @Override public void injectMembers(AbstractUserpanelAdapter object) {
    // Overwrites picassoInstance on every call.
    object.picassoInstance = picassoBinding.get();
  }
}
