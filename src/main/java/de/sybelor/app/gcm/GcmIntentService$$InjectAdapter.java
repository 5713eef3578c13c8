/*
 * Dagger binding for GcmIntentService. attach looks up the Notification.Builder binding once.
 * After that, get creates a new service and fills its notificationBuilder field, and injectMembers
 * fills the same field on an existing instance. attach must run before either of them, or the
 * binding field is still null.
 */
package de.sybelor.app.gcm;

import android.app.Notification;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link GcmIntentService} instances and injects
 * its {@code @Inject} annotated fields.
 */
public final class GcmIntentService$$InjectAdapter extends Binding<GcmIntentService> implements MembersInjector<GcmIntentService>, Provider<GcmIntentService> {
  private Binding<Notification.Builder> notificationBuilderBinding;

  @Override
  public GcmIntentService get() {
    GcmIntentService result = newInstance();
    injectFields(result);
    return result;
  }

  @Override
  public void injectMembers(GcmIntentService object) {
    injectFields(object);
  }

  public GcmIntentService$$InjectAdapter() {
    // Registered under both the provider key and the members key. The false flag marks the binding
    // as not a singleton, so each get returns a new service.
    super("de.sybelor.app.gcm.GcmIntentService", "members/de.sybelor.app.gcm.GcmIntentService", false, GcmIntentService.class);
  }

  @Override
  public void attach(Linker linker) {
    notificationBuilderBinding = (Binding<Notification.Builder>) linker.requestBinding("android.app.Notification$Builder", GcmIntentService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationBuilderBinding);
  }

  public GcmIntentService newInstance() {
    return new GcmIntentService();
  }

  public void injectFields(GcmIntentService object) {
    object.notificationBuilder = notificationBuilderBinding.get();
  }

}
