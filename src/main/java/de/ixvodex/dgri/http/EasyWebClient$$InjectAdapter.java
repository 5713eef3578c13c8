/*
 * Dagger binding that injects the httpStack field of an EasyWebClient. The linker calls attach
 * first to resolve the HttpStack binding by its key, getDependencies reports it for graph checks,
 * and injectMembers reads it through get(), so injectMembers needs attach to have run.
 */
package de.ixvodex.dgri.http;

import com.android.volley.toolbox.HttpStack;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EasyWebClient$$InjectAdapter extends Binding<EasyWebClient> implements MembersInjector<EasyWebClient> {
  private Binding<HttpStack> httpStack;

  public EasyWebClient$$InjectAdapter() {
    // Members-only binding: no provide key, not a singleton, keyed as the members of
    // EasyWebClient.
    super(null, "members/de.ixvodex.dgri.http.EasyWebClient", false, EasyWebClient.class);
  }

  @Override
  public void attach(Linker linker) {
    httpStack = (Binding<HttpStack>) linker.requestBinding("com.android.volley.toolbox.HttpStack", EasyWebClient.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(httpStack);
  }

  @Override
  public void injectMembers(EasyWebClient object) {
    object.httpStack = httpStack.get();
  }
}
