/*
 * Builds and sends SOAP 1.1 calls with ksoap2; the activity itself only runs the default onCreate.
 * The static soapConnection pairs parameter names with values into a request, attaches the login
 * header from buildAuthHeader, posts it over HTTP and returns the response body, or null on
 * failure.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.util.Arrays;

//******************************** Soap Connection *******************************************/

public class SoapConnection extends Activity  {

	private static String SOAP_ACTION1 = "http://tempuri.org/getLocation";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "getLocation";
	private static String URL = "http://203.0.113.10/mobilewebservice/mainservice.asmx?WSDL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Pairs names and values by index: extra values are ignored, and a shorter value array throws
	 * before any network call, since the loop sits outside the try.
	 */
	public static SoapObject  soapConnection(String SoapAction, String Namespace, String METHODNAME, String URL, String[] elementname, String[] elementvalue){

		SoapObject result = null;
		SoapObject request = new SoapObject(Namespace, METHODNAME);
		Log.d("ELEMENTNAME",""+Arrays.toString(elementvalue));
		for(int n=0;n<elementname.length;n++){
			request.addProperty(elementname[n],elementvalue[n]);
		} 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = new Element [1];
		envelope.headerOut[0] = buildAuthHeader();
		envelope.setOutputSoapObject(request);
		// Makes ksoap2 encode the request in the form .NET web services expect.
		envelope.dotNet = true;

		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SoapAction, envelope);
			// Any exception from the call or this cast is printed, and null is returned.
			result=(SoapObject)envelope.bodyIn;
			if(result!=null){
				Log.d("Result",""+result.toString());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Produces a soapLoginHeader element in NAMESPACE with soapUser and soapPass children holding
	 * fixed text.
	 */
	private static Element buildAuthHeader(){
		Element h = new Element().createElement(NAMESPACE, "soapLoginHeader");

		Element username = new Element().createElement(NAMESPACE, "soapUser");
		username.addChild(Node.TEXT, "USERNAME_PLACEHOLDER");
		h.addChild(Node.ELEMENT, username);

		Element pass = new Element().createElement(NAMESPACE, "soapPass");
		pass.addChild(Node.TEXT, "PASSWORD_PLACEHOLDER");
		h.addChild(Node.ELEMENT, pass);

		return h;
	}
}
