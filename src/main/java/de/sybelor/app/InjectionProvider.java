package de.sybelor.app;

/**
 * Implementing this interface gives fine control over dependency injection
 * to any class.
 */
public interface InjectionProvider {
    /**
     * Inject the given object with dagger.
     * The application shall implement this method to do
     * dependency injection with custom graphs.
     *
     * @param object The object to inject
     */
    public void inject(Object object);

}
