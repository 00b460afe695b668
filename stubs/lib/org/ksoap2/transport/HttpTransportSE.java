/*
 * Stand-in for the ksoap2 library (not served by any registry): only the members that
 * com.galsatia.webservice.ServiceClient calls. call() POSTs the envelope's bodyOut as a SOAP 1.1
 * request (request element namespaced, its children unqualified) and parses the first Body child
 * of the answer into bodyIn as a SoapObject whose properties are its children's texts.
 * A SOAP Fault or an HTTP error throws an IOException.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpTransportSE {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final String url;
	private static final int TIMEOUT = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = writeEnvelope((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null || (status != 200 && status != 500)) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				envelope.bodyIn = readBody(in);
			} finally {
				in.close();
			}
			if (status != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static String writeEnvelope(SoapObject request) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\" xmlns:i=\"").append(XSI)
				.append("\"><v:Header /><v:Body>");
		xml.append("<n0:").append(request.getName()).append(" xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
			String name = property.getKey();
			if (property.getValue() == null) {
				xml.append('<').append(name).append(" i:nil=\"true\" />");
			} else {
				xml.append('<').append(name).append('>').append(escape(property.getValue().toString()))
						.append("</").append(name).append('>');
			}
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static Object readBody(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
					&& SoapEnvelope.ENV.equals(parser.getNamespace())) {
				parser.nextTag();
				boolean fault = "Fault".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace());
				SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					String name = parser.getName();
					boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
					// Each child must hold only text, since nextText throws on a nested element.
					// Its value is kept as a plain String, or null when xsi:nil is true. ksoap2
					// itself builds nested SoapObjects and wraps text values in SoapPrimitive.
					String text = parser.nextText();
					result.addProperty(name, nil ? null : text);
				}
				if (fault) {
					throw new IOException("SOAP fault: " + result.getProperties().get("faultstring"));
				}
				return result;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the answer");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
