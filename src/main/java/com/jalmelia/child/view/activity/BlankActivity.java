/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.jalmelia.child.view.activity;

import android.app.Activity;
import android.os.Bundle;

public class BlankActivity extends Activity{

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
}
