/*
 * Holds one compile-time int constant, resource_id, for other code to reference.
 */
package app.viewmodel;

public abstract class ResourceIds {
    public static final int resource_id = 2131230912;
}
