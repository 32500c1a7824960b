/*
 * Joins component registration and option configuration into a single interface.
 */
package app.module;

@Deprecated
public interface LegacyModule extends ComponentRegistrar, ModuleOptions {
}
