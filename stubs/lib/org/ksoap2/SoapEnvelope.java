/*
 * Stand-in for the ksoap2 library (not served by any registry): only the members that
 * com.galsatia.webservice.ServiceClient calls. SOAP 1.1 envelope holder.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
