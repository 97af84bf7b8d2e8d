/* Part of the replacement backend: the routes of one area of the app. */
package com.belrero.server;

class EventRoutes {
	static void register(ReplacementServer s) {
	}
}
