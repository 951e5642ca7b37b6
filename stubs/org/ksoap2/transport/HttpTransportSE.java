/*
 * Stand-in for ksoap2, which no registry serves: a small SOAP 1.1 client with only the members
 * that the app calls. kxml2 writes and reads the XML.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** POSTs the envelope and sets envelope.bodyIn to the first element of the response body. */
	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(write(envelope));
		out.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		try {
			envelope.bodyIn = read(in);
		} finally {
			in.close();
		}
	}

	private static byte[] write(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		KXmlSerializer xml = new KXmlSerializer();
		xml.setOutput(bytes, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", SoapEnvelope.ENV);
		xml.startTag(SoapEnvelope.ENV, "Envelope");
		if (envelope.headerOut != null) {
			xml.startTag(SoapEnvelope.ENV, "Header");
			for (int i = 0; i < envelope.headerOut.length; i++) {
				envelope.headerOut[i].write(xml);
			}
			xml.endTag(SoapEnvelope.ENV, "Header");
		}
		xml.startTag(SoapEnvelope.ENV, "Body");
		SoapObject request = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		String namespace = dotNet ? request.getNamespace() : "";
		xml.startTag(request.getNamespace(), request.getName());
		for (int i = 0; i < request.getPropertyCount(); i++) {
			xml.startTag(namespace, request.getPropertyName(i));
			xml.text(String.valueOf(request.getProperty(i)));
			xml.endTag(namespace, request.getPropertyName(i));
		}
		xml.endTag(request.getNamespace(), request.getName());
		xml.endTag(SoapEnvelope.ENV, "Body");
		xml.endTag(SoapEnvelope.ENV, "Envelope");
		xml.endDocument();
		return bytes.toByteArray();
	}

	private static SoapObject read(InputStream in) throws Exception {
		KXmlParser xml = new KXmlParser();
		xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xml.setInput(in, null);
		while (!(xml.next() == XmlPullParser.START_TAG && "Body".equals(xml.getName()))) {
			if (xml.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("No SOAP body");
			}
		}
		xml.nextTag();
		SoapObject result = new SoapObject(xml.getNamespace(), xml.getName());
		// Each child's text becomes a String property and nested elements are not read, as
		// nextText throws on a child that holds elements; ksoap2 gives SoapPrimitive values and
		// parses nested elements into SoapObjects.
		while (xml.nextTag() == XmlPullParser.START_TAG) {
			result.addProperty(xml.getName(), xml.nextText());
		}
		return result;
	}
}
