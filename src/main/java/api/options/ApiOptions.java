/*
 * Marker interface for option types; it declares no members beyond its parent.
 */
package api.options;

public interface ApiOptions extends com.google.android.gms.common.api.a_2.f_2 {
}
