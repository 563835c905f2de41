/*
 * Declares a single refresh callback for components that can reload on request.
 */
package xyz.norrenix.globalbuy.ui.base;

public interface Refreshable {
    void refresh();
}
