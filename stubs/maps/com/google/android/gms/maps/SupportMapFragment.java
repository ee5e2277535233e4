/*
 * Stand-in for the Google Maps class of this name (a map renderer and a Google service, which
 * are not rebuilt here): only the members the app calls; it keeps what it is asked to draw.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFCFE3C8);
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
