// Stand-in for the maker's plug-in, which is not in the project: it ends the activity it was given.
package com.briladex.self.plugin;

import android.app.Activity;

public class AppActivity {

	static Activity activity;

	public static void init(Activity a) {
		activity = a;
	}

	/** Ends the activity on its UI thread. */
	public static void existByThread() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
