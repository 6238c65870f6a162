// Stand-in for the Umeng analytics SDK, which can't be had here: it keeps the events it gets.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Each event as its id followed by its map. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		events.add(new Object[] {eventId, map, value});
	}
}
