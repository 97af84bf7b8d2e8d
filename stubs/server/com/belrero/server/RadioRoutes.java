/* Part of the replacement backend: the routes of one area of the app. */
package com.belrero.server;

class RadioRoutes {
	static void register(ReplacementServer s) {
	}
}
