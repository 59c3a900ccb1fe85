/*
 * Maps a tab position from 0 to 8 to a newly created home fragment, making a fresh instance on
 * every call and returning null for any other position.
 */
package com.tech.muipro.fragments;

import android.support.v4.app.Fragment;

public class FragmentFactory {
	public static Fragment create(int postion){
		Fragment f = null;
		switch (postion) {
			case 0:
				f = new Home0Fragment();
			    break;
			case 1:
				f = new Home1Fragment();
			    break;
			case 2:
				f = new Home2Fragment();
			    break;case 3:
				f = new Home3Fragment();
			    break;
			case 4:
				f = new Home4Fragment();
			    break;
			case 5:
				f = new Home5Fragment();
				break;
			case 6:
				f = new Home6Fragment();
				break;
			case 7:
				f = new Home7Fragment();
				break;
			case 8:
				f = new Home8Fragment();
				break;
			default:
				break;
		}
		return f;
	}
}
