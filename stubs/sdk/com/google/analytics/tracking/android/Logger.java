// Stand-in for Google Analytics v3's Logger: plain and quiet, it logs nothing at any level.
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		INFO
	}

	public void setLogLevel(LogLevel level) {
	}
}
