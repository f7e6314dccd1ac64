package com.melrirex.dimension.dimension.game_live.view;

/**
 * Marker interface for MVP views.
 */
public interface MvpView {

}
