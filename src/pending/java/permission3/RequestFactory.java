/*
 * Creates a RequestImpl around the given PermissionHelper, serving as an
 * InternalMap.RequestCreator.
 */
package permission3;

import permission.PermissionHelper;

public class RequestFactory implements InternalMap.RequestCreator {
    @Override
    public Request2 create(PermissionHelper permissionHelper) {
        return new RequestImpl(permissionHelper);
    }
}
