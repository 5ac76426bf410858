// Stand-in for PermissionsDispatcher 2.x's GrantableRequest (not in the served 4.x): a call waiting
// for a permission; grant() runs it once the permission is granted.
package permissions.dispatcher;

public interface GrantableRequest {
    void proceed();

    void cancel();

    void grant();
}
