// Stand-in for the host program's LogService: prints to standard output.
package com.solrevex.tools;

public class LogService {
	private static final LogService GLOBAL = new LogService();

	public static LogService getGlobal() {
		return GLOBAL;
	}

	public void log(String message) {
		System.out.println(message);
	}

	public void log(String message, int level) {
		log(message);
	}
}
