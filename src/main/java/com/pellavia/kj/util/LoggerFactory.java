/*
 * Hands out Loggers: one shared instance with the default tag, or a new instance per call with a
 * given tag.
 */
package com.pellavia.kj.util;

public class LoggerFactory {
	private static final String DEFAULT_TAG = "CommonLog";
	private static Logger logger = null;
	
	public static Logger getLogger() {
		if(logger==null)
			logger = new Logger();
		
		// Resets the tag on each call, so a setTag on the shared instance lasts only until the
		// next getLogger.
		logger.setTag(DEFAULT_TAG);
		return logger;
	}
	
	public static Logger getLoggerByTag(String tag) {
		// A null or empty tag falls back to the default tag.
		Logger logger = new Logger();
		if(tag!=null && tag.length()>=1)
			logger.setTag(tag);
		else
			logger.setTag(DEFAULT_TAG);
		return logger;
	}
}
