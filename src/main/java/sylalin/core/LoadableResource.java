package sylalin.core;

import java.net.URL;

/**
 * Contract for resources that are loaded from a URL.
 */
 public interface LoadableResource {
	/**
	 * Codes for getState; the four values are distinct, so STATE_ERROR is never confused with
	 * STATE_UNLOADED.
	 */
	int STATE_UNLOADED = 0;
	int STATE_LOADING = 1;
	int STATE_LOADED = 2;
	int STATE_ERROR = 3;
	
	/**
	 * @return The loaded content
	 */
	Object getContent();
	
	/**
	 * Check the state
	 */
	int getState();
	
	/**
	 * Load the resource
	 */
	void load();
	
	/**
	 * Release the resource
	 */
	void release();
	
	/**
	 * @return The URL of the resource to load
	 */
	URL getUrl();
	
	/**
	 * Set content of the resource. 
	 */
	void setContent(Object content);
}
