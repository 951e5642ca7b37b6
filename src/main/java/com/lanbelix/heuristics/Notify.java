/*
 * An Activity that only runs the default creation and sets no layout.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.os.Bundle;

public class Notify extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
