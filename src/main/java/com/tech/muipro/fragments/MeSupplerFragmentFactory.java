/*
 * Maps a tab position to a new fragment: 0 gives MeSupplerShangpinFragment, 1 gives
 * MeSupplerFragment and 2 gives MeSupplerFenzuFragment; any other position returns null, and each
 * call builds a fresh instance.
 */
package com.tech.muipro.fragments;

import android.support.v4.app.Fragment;

public class MeSupplerFragmentFactory {
    public static Fragment create(int position){
        Fragment fragment=null;
        switch (position) {
            case 0:
               fragment=new MeSupplerShangpinFragment();
                break;
            case 1:
                fragment=new MeSupplerFragment();
                break;
            case 2:
              fragment=new MeSupplerFenzuFragment();
                break;

            default:
                break;
        }
        return fragment;
    }
}
