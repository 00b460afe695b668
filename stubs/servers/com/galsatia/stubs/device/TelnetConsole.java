/*
 * Stand-in for the Telnet console of an HID VertX controller (a device, not rebuilt) on 127.0.0.1
 * (port 23 or the one given): it asks "login: " and "Password: ", gives the "# " prompt to user
 * root with password pass (else "Login incorrect") and keeps every line it receives in `received`.
 */
package com.galsatia.stubs.device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelnetConsole extends Thread {
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final ServerSocket server;

	public TelnetConsole(int port) throws Exception {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				out.write("login: ".getBytes());
				String user = readLine(in);
				out.write("Password: ".getBytes());
				String pass = readLine(in);
				if ("root".equals(user) && "pass".equals(pass)) {
					out.write("# ".getBytes());
					while (readLine(in) != null)
						out.write("# ".getBytes());
				} else {
					out.write("Login incorrect\n".getBytes());
				}
			} catch (Exception e) {
				// the client left
			}
		}
	}

	private String readLine(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c >= ' ')
				sb.append((char) c);
		}
		if (c < 0 && sb.length() == 0)
			return null;
		received.add(sb.toString());
		return sb.toString();
	}

	public void close() throws Exception {
		server.close();
	}
}
