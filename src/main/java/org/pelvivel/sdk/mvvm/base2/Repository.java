/*
 * Declares no methods; implementing it adds only the Repository type.
 */
package org.pelvivel.sdk.mvvm.base2;

public interface Repository {

}
