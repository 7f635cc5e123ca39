package org.pelvivel.sdk.callback;

/**
 * Declares no methods; implementing it adds only this type.
 */
public interface Marker {
}
