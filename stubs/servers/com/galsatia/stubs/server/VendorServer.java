/*
 * Stand-in for the vendor's web service (a sign-in and licence server, which is not rebuilt).
 * It listens on 127.0.0.1 (a free port, or the system property vendor.port) and answers:
 * - the SOAP ports SystemInfoDaoImplPort (getSoftwareCode, getSoftwareVersion from this stand-in's
 *   own settings, with a download path that it serves itself) and RegisterUsersDaoImplPort
 *   (getVertifyCode: sent when the phone has 11 digits; register, login and checkUser always
 *   refuse the licence with -9; userKeyCode answers Error);
 * - servlet/dataServiceServlet: getUserKeyCode answers Error, sendEMialApply and userFeedback
 *   answer OK when a phone and a text arrive;
 * - servlet/uploadFileServlet: upload, query, delete and download of files kept per phone number;
 * - download/...: the stand-in's update file.
 * Every request is recorded in `received` and printed, so a run shows what the app sent.
 * The app reaches it only through its `config` preferences ServiceServer / ServicePort.
 */
package com.galsatia.stubs.server;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

public class VendorServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final int REFUSED = -9; // ErrorValue.VALUE_SOFTWARE_KEYVALID

	/** One request as it arrived: the SOAP method, servlet methodName or ProcessingType, and its values. */
	public static class Request {
		public final String path, method;
		public final Map<String, String> params;
		public final Map<String, byte[]> files;

		Request(String path, String method, Map<String, String> params, Map<String, byte[]> files) {
			this.path = path;
			this.method = method;
			this.params = params;
			this.files = files;
		}
	}

	// the stand-in's own settings
	public volatile int versionCode = 3;
	public volatile String versionName = "1.2";
	public volatile byte[] updateFile = "Guard Pro update package".getBytes(StandardCharsets.UTF_8);
	public volatile int maximumFiles = 3;
	/** Set only by a test: every SOAP answer is then cut short. */
	public volatile boolean malformedAnswers;

	public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
	private final Map<String, Map<String, byte[]>> stored = Collections.synchronizedMap(
			new LinkedHashMap<String, Map<String, byte[]>>());
	private final HttpServer server;

	public static VendorServer start() throws IOException {
		return start(Integer.getInteger("vendor.port", 0));
	}

	public static VendorServer start(int port) throws IOException {
		return new VendorServer(port);
	}

	private VendorServer(int port) throws IOException {
		server = ServerBootstrap.bootstrap().setLocalAddress(InetAddress.getByName("127.0.0.1"))
				.setListenerPort(port).registerHandler("/GuardProService/*", this::handle).create();
		server.start();
		System.out.println("[vendor server] listening on 127.0.0.1:" + getPort());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		server.shutdown(1, TimeUnit.SECONDS);
	}

	/** The latest request for a method, waiting up to 15 s for it; null if none came. */
	public Request await(String method) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			synchronized (received) {
				for (int j = received.size() - 1; j >= 0; j--) {
					if (method.equals(received.get(j).method)) return received.get(j);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private void handle(HttpRequest request, HttpResponse response, HttpContext context) {
		try {
			URI uri = URI.create(request.getRequestLine().getUri());
			String path = uri.getPath();
			byte[] body = request instanceof HttpEntityEnclosingRequest
					? EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity()) : new byte[0];
			if (path.endsWith("DaoImplPort")) {
				soap(response, path, body);
			} else if (path.endsWith("/servlet/dataServiceServlet")) {
				dataService(response, path, form(request, uri, body, new LinkedHashMap<String, byte[]>()));
			} else if (path.endsWith("/servlet/uploadFileServlet")) {
				Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
				uploadFile(response, path, form(request, uri, body, files), files);
			} else if (path.startsWith("/GuardProService/download/")) {
				record(path, "download", new LinkedHashMap<String, String>(), null);
				reply(response, 200, updateFile);
			} else {
				reply(response, 404, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(response, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- SOAP ports ----

	private void soap(HttpResponse response, String path, byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Element call = firstElement(doc.getElementsByTagNameNS(ENV, "Body").item(0));
		String method = call.getLocalName();
		Map<String, String> args = new LinkedHashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element arg = (Element) n;
				args.put(arg.getLocalName(), "true".equals(arg.getAttributeNS(XSI, "nil")) ? null : arg.getTextContent());
			}
		}
		record(path, method, args, null);
		String answer;
		switch (method) {
		case "getSoftwareCode":
			answer = "" + versionCode;
			break;
		case "getSoftwareVersion":
			String download = "http://127.0.0.1:" + getPort() + "/GuardProService/download/V" + versionName + "/Guard%20Pro";
			answer = "{\"recNum\":1,\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName
					+ "\",\"downloadPath\":\"" + download + "\"}";
			break;
		case "getVertifyCode":
			String phone = args.get("arg0");
			answer = phone != null && phone.matches("\\d{11}") ? "1" : "-3";
			break;
		case "register":
		case "login":
		case "checkUser":
			answer = "{\"return\":" + REFUSED + "}";
			break;
		case "userKeyCode":
			answer = "Error";
			break;
		default:
			reply(response, 500, envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method "
					+ method + "</faultstring></soap:Fault>"));
			return;
		}
		byte[] xml = envelope("<ns2:" + method + "Response xmlns:ns2=\"" + call.getNamespaceURI() + "\"><return>"
				+ escape(answer) + "</return></ns2:" + method + "Response>");
		if (malformedAnswers) xml = java.util.Arrays.copyOf(xml, xml.length / 2);
		reply(response, 200, xml);
		((ByteArrayEntity) response.getEntity()).setContentType("text/xml;charset=utf-8");
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		throw new IllegalArgumentException("empty SOAP Body");
	}

	private static byte[] envelope(String content) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- servlets ----

	private void dataService(HttpResponse response, String path, Map<String, String> params) {
		String method = params.get("methodName");
		record(path, method, params, null);
		String header;
		String result = "Error";
		if ("getUserKeyCode".equals(method)) {
			header = "resultGetUserKeyCode";
		} else if ("sendEMialApply".equals(method) || "userFeedback".equals(method)) {
			header = "sendEMialApply".equals(method) ? "resultSendEMialApply" : "resultUserFeedback";
			if (!isEmpty(params.get("telephone")) && !isEmpty(params.get("content"))) result = "OK";
		} else {
			reply(response, 400, new byte[0]);
			return;
		}
		response.setHeader(header, result);
		reply(response, 200, result.getBytes(StandardCharsets.UTF_8));
	}

	private void uploadFile(HttpResponse headers, String path, Map<String, String> params, Map<String, byte[]> files) {
		String type = params.get("ProcessingType");
		record(path, type, params, files);
		String number = String.valueOf(params.get("number"));
		Map<String, byte[]> mine;
		synchronized (stored) {
			mine = stored.get(number);
			if (mine == null) stored.put(number, mine = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>()));
		}
		byte[] answer = new byte[0];
		if ("upload".equals(type)) {
			byte[] data = files.get("data");
			if (data != null) mine.put(params.get("data"), data);
			headers.setHeader("State", data != null ? "end" : "failure");
		} else if ("query".equals(type)) {
			headers.setHeader("maximum", "" + maximumFiles);
			if (mine.isEmpty()) {
				headers.setHeader("State", "no");
			} else {
				headers.setHeader("file", "" + mine.size());
				int j = 0;
				synchronized (mine) {
					for (Map.Entry<String, byte[]> file : mine.entrySet()) {
						headers.setHeader("fileName" + j, file.getKey());
						headers.setHeader("fileSize" + j++, "" + file.getValue().length);
					}
				}
			}
		} else if ("delete".equals(type)) {
			headers.setHeader("State", mine.remove(params.get("fileName")) != null ? "end" : "failure");
		} else if ("download".equals(type)) {
			String name = String.valueOf(params.get("fileName"));
			byte[] data = mine.get(name);
			if (data != null) {
				int dot = name.lastIndexOf('.');
				headers.setHeader("fileName", name);
				headers.setHeader("fileExtName", dot < 0 ? "" : name.substring(dot + 1));
				answer = data;
			}
		} else {
			reply(headers, 400, answer);
			return;
		}
		reply(headers, 200, answer);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The query string and the body's fields (url-encoded or multipart); a file part's name goes to params, its bytes to files. */
	private static Map<String, String> form(HttpRequest request, URI uri, byte[] body, Map<String, byte[]> files)
			throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(uri.getRawQuery(), params);
		String type = request.containsHeader("Content-Type") ? request.getFirstHeader("Content-Type").getValue() : "";
		int b = type.indexOf("boundary=");
		if (type.startsWith("multipart/form-data") && b > 0) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
			for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) continue;
				String head = part.substring(0, split);
				String content = part.substring(split + 4);
				if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
				String name = attribute(head, "name");
				String fileName = attribute(head, "filename");
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (fileName != null) {
					params.put(name, fileName);
					files.put(name, bytes);
				} else {
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		} else if (body.length > 0) {
			decode(new String(body, StandardCharsets.ISO_8859_1), params);
		}
		return params;
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static void decode(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void record(String path, String method, Map<String, String> params, Map<String, byte[]> files) {
		received.add(new Request(path, method, params, files));
		System.out.println("[vendor server] " + path + " " + method + " " + params);
	}

	private static void reply(HttpResponse response, int status, byte[] body) {
		response.setStatusCode(status);
		response.setEntity(new ByteArrayEntity(body));
	}
}
