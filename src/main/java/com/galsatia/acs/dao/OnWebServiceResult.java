package com.galsatia.acs.dao;

/**
 *  The webservice result.
 */
public interface OnWebServiceResult {
	/**
	 *  It's execute when result.
	 * 
	 *  @param result : Return webservice result.
	 *  @return No return.
	 */
	public void OnExecute(Object result);
}
