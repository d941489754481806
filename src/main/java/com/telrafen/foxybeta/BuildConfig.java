package com.telrafen.foxybeta;

/**
 * Defines the DEBUG constant used by the app.
 */
public final class BuildConfig {
	
	// this flag controls whether we are in debug or release mode
    public static final boolean DEBUG = false;
    
}
