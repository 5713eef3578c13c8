/*
 * Creates ConversationMessageFragment instances for Dagger and fills their injected fields through
 * a Linker. attach must run before get or injectMembers, because it resolves the bindings that
 * injectFragment reads. getDependencies reports those four bindings as members-injection
 * dependencies. get builds a new fragment with the no-argument constructor and injects it, while
 * injectMembers fills an existing one. Both paths set picasso, dateUtils and userConfProvider,
 * then let the MasterFragment members binding fill the inherited fields.
 */
package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DateUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * ConversationMessageFragment$$InjectAdapter.java
 */

public final class ConversationMessageFragment$$InjectAdapter extends Binding<ConversationMessageFragment> implements MembersInjector<ConversationMessageFragment>,Provider<ConversationMessageFragment> {
  private Binding<Picasso> picassoBinding;
  private Binding<DateUtils> dateUtilsBinding;
  private Binding<UserConfProvider> userConfProviderBinding;
  private Binding<MasterFragment> masterFragmentBinding;

  @Override
  public ConversationMessageFragment get() {
    return createFragment();
  }

  @Override
  public void injectMembers(ConversationMessageFragment fragment) {
    injectFragment(fragment);
  }

  public ConversationMessageFragment$$InjectAdapter() {
    // The first key is used when the fragment itself is requested, and the "members/" key when
    // only its fields are injected; false means no single shared instance is kept.
    super("de.sybelor.app.fragments.ConversationMessageFragment", "members/de.sybelor.app.fragments.ConversationMessageFragment", false, ConversationMessageFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ConversationMessageFragment.class, getClass().getClassLoader());
    dateUtilsBinding = (Binding<DateUtils>) linker.requestBinding("de.sybelor.app.tools.DateUtils", ConversationMessageFragment.class, getClass().getClassLoader());
    userConfProviderBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", ConversationMessageFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of MasterFragment's fields, not for a way to
    // construct a MasterFragment.
    masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", ConversationMessageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(dateUtilsBinding);
    injectMembersBindings.add(userConfProviderBinding);
    injectMembersBindings.add(masterFragmentBinding);
  }

  public ConversationMessageFragment createFragment() {
    ConversationMessageFragment result = new ConversationMessageFragment();
    injectFragment(result);
    return result;
  }

  public void injectFragment(ConversationMessageFragment fragment) {
    // Each get() asks the resolved binding for an instance, so the fragment receives whatever
    // scope those bindings use.
    fragment.picasso = picassoBinding.get();
    fragment.dateUtils = dateUtilsBinding.get();
    fragment.userConfProvider = userConfProviderBinding.get();
    // The superclass members are injected after this class's own fields, through the binding
    // resolved in attach.
    masterFragmentBinding.injectMembers(fragment);
  }
}
