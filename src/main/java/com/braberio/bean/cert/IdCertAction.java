/*
 * Declares an empty interface; with no methods, implementing it only marks a type.
 */
package com.braberio.bean.cert;

public interface IdCertAction {
}
