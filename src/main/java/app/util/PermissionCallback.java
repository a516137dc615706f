/*
 * Single-method callback invoked when a permission flow completes.
 */
package app.util;

public interface PermissionCallback {
    public void onComplete();
}
