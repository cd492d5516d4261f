package com.telteza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game core, the native code that takes the activity's events and is not in this
 * repository. It keeps each event, in arrival order, as text.
 */
public class GameCore {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	static void userEvent(int event, int value, String name) {
		events.add("user " + event + " " + value + " " + name);
	}

	static void netEvent(int event, int cb) {
		events.add("net " + event + " " + cb);
	}
}
