// Stand-in for PermissionsDispatcher's @RuntimePermissions (the served 4.x is AndroidX-only): marks a
// class whose *PermissionsDispatcher is checked in (no processor runs).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
