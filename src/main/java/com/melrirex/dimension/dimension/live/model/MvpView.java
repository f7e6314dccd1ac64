/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.melrirex.dimension.dimension.live.model;

public interface MvpView {
}
