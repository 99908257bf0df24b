/*
 * Empty platform Fragment subclass with only a public no-argument constructor.
 */
package com.jalmelia.child.view.fragment;

import android.app.Fragment;

public class BaseFragment extends Fragment {

	public BaseFragment() {

	}
}
