/*
 * A bare fragment carrying only a public position, set and read by other classes.
 */
package com.melrirex.dimension.dimension.me.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the score mall; AddressManagerActivity finds it among its fragments by mPosition.
 */
public class ScoreMallFragment extends Fragment {

    public int mPosition;
}
