/*
 * Stand-in for ksoap2, which no registry serves: a small SOAP 1.1 client with only the members
 * that the app calls. kxml2 writes and reads the XML.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Element[] headerOut;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
