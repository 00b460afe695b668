/*
 * Stand-in for an HID VertX door controller (a device, not rebuilt): it speaks the controller's
 * ASCII protocol ("CCCC;LLLL;fields;", reply code = request code + 1000) on 127.0.0.1 (a free port,
 * or the one given). It keeps a small file store (uploads 30/31/32 land in it, downloads 33/34 read
 * from it in chunks of 1024; /mnt/apps/data/InternalID holds INTID), keeps the local outputs (47 sets, 49 reads) and
 * interface memory (7 writes, 6 reads; unwritten bytes are 0), answers the other status queries
 * with everything normal and closed, and acknowledges every other command with status 0. event() sends a bundle of events
 * (1065) as a controller does when a card is presented. Every frame received is kept in `received`.
 */
package com.galsatia.stubs.device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VertXController extends Thread {
	public static final String MAC = "00:06:8E:00:00:01";
	public static final String VERSION = "2.3.2";

	public final List<String> received = new CopyOnWriteArrayList<String>();
	public final Map<String, String> files = new ConcurrentHashMap<String, String>();
	private final Map<String, String> localOutputs = new ConcurrentHashMap<String, String>();
	private final Map<String, String> memory = new ConcurrentHashMap<String, String>();
	private final ServerSocket server;
	private volatile Socket client;
	private String uploadPath;
	private StringBuilder upload;
	private String download;

	public VertXController(int port) throws Exception {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		files.put("/mnt/apps/data/InternalID", "INTID=1\nAPPVERS=" + VERSION + "\n");
		setDaemon(true);
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Codes of the frames received, in order. */
	public boolean receivedCode(int code) {
		for (String frame : received) {
			if (frame.startsWith(String.format("%04d;", code)))
				return true;
		}
		return false;
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				client = s;
				serve(s);
			} catch (Exception e) {
				// the app closed the link; wait for the next one
			}
		}
	}

	private void serve(Socket s) throws Exception {
		InputStream in = s.getInputStream();
		byte[] header = new byte[10];
		while (true) {
			// resynchronise on "DDDD;DDDD;" (a frame cut short by an empty argument leaves its rest)
			if (!readFully(in, header, 0, 10))
				return;
			while (!isHeader(header)) {
				System.arraycopy(header, 1, header, 0, 9);
				if (!readFully(in, header, 9, 1))
					return;
			}
			int len = Integer.parseInt(new String(header, 5, 4));
			byte[] frame = new byte[Math.max(len, 10)];
			System.arraycopy(header, 0, frame, 0, 10);
			if (len > 10 && !readFully(in, frame, 10, len - 10))
				return;
			String text = new String(frame, "ISO-8859-1");
			received.add(text);
			String reply = answer(Integer.parseInt(text.substring(0, 4)), text.substring(10));
			if (reply != null)
				send(s, reply);
		}
	}

	private static boolean isHeader(byte[] h) {
		for (int i = 0; i < 10; i++) {
			boolean sep = i == 4 || i == 9;
			if (sep ? h[i] != ';' : (h[i] < '0' || h[i] > '9'))
				return false;
		}
		return true;
	}

	private static boolean readFully(InputStream in, byte[] b, int off, int len) throws Exception {
		while (len > 0) {
			int n = in.read(b, off, len);
			if (n < 0)
				return false;
			off += n;
			len -= n;
		}
		return true;
	}

	private static String frame(int code, String body) {
		return String.format("%04d;%04d;", code, body.length() + 10) + body;
	}

	private synchronized void send(Socket s, String frame) throws Exception {
		OutputStream out = s.getOutputStream();
		out.write(frame.getBytes("ISO-8859-1"));
		out.flush();
	}

	private String answer(int code, String body) {
		String[] f = body.split(";", -1);
		switch (code) {
		case 45: // identify
			return frame(1042, MAC);
		case 70: case 67: case 80: case 9990: // acknowledgements from the app
			return null;
		case 79: // gateway info
			return frame(1079, MAC + ";127.0.0.1;VertX;1;V1000;" + VERSION + ";"
					+ new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()) + ";");
		case 2: case 48: case 95: // interface status: no alarms, online
			return frame(code + 1000, "0;1;00 00 00 00 00 00;");
		case 47: // set a local output
			localOutputs.put(f[0], f[1]);
			return frame(1047, "0;");
		case 49: // read a local output
			return frame(1049, "0;" + localOutputs.getOrDefault(f[0], "0") + ";");
		case 7: // write interface memory: interface;address;count;hex;format
			memory.put(f[0] + ":" + f[1], f[3]);
			return frame(1007, "0;");
		case 15: case 83: case 85: case 56: case 28: case 103:
			return frame(code + 1000, "0;0;");
		case 6: { // read memory: interface;type;address;count;format
			int count = Integer.parseInt(f[3]);
			StringBuilder hex = new StringBuilder(memory.getOrDefault(f[0] + ":" + f[2], ""));
			while (hex.length() < 2 * count)
				hex.append("00");
			return frame(1006, "0;" + hex.substring(0, 2 * count) + ";");
		}
		case 81: // saved outputs: none
			return frame(1081, "0;");
		case 89: // card count
			return frame(1089, "0;0;0;");
		case 19: // clock
			return frame(1019, "0;" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()) + ";");
		case 30: // open an upload
			uploadPath = f[0];
			upload = new StringBuilder();
			return frame(1030, "");
		case 31: case 32: // upload data (no trailing ';')
			if (upload == null)
				return frame(9980, "");
			upload.append(body);
			if (code == 32) {
				files.put(uploadPath, upload.toString());
				upload = null;
			}
			return frame(1030, "");
		case 33: { // download: 1024 characters a chunk (1033), the app asks for the next one with 34
			String content = files.get(f[0]);
			if (content == null)
				return frame(9980, "");
			download = content;
			return nextChunk();
		}
		case 34:
			return download == null ? frame(9980, "") : nextChunk();
		default: // every other command: done
			return frame(code + 1000, "0;");
		}
	}

	private String nextChunk() {
		if (download.length() <= 1024) {
			String last = download;
			download = null;
			return frame(1034, last);
		}
		String chunk = download.substring(0, 1024);
		download = download.substring(1024);
		return frame(1033, chunk);
	}

	/**
	 * Sends one event bundle (1065); each event is
	 * "type;messageId;messageType;class;task;code;priority;HH:mm:ss MM/dd/yyyy;MAC;additional".
	 */
	public void event(String... events) throws Exception {
		StringBuilder body = new StringBuilder();
		for (String e : events)
			body.append(e).append('^');
		Socket s = client;
		send(s, frame(1065, body.toString()));
	}

	/** Text of an access-task event (task 2) with card data (message type 1). */
	public static String cardEvent(int eventsCode, int interfaceId, int address, long cardId) {
		String when = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy", Locale.US).format(new Date());
		return "1;1;1;1;2;" + eventsCode + ";1;" + when + ";" + MAC + ";" + interfaceId + ";" + address + ";" + cardId;
	}

	public void close() throws Exception {
		server.close();
		Socket s = client;
		if (s != null)
			s.close();
	}
}
