/*
 * Declares no methods; it only marks the types that implement it.
 */
package com.qs2.businessmanager.server;

public interface SuccessResponse {
}
