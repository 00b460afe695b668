package com.galsatia.vertx.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP link to a panel: read() waits up to waitTime ms for the requested bytes. In print mode 2
 * every write and read is kept as a record [len hi][len lo]['o'|'i'][bytes] for getBuffer().
 */
public class SkySocketImpl {

	protected Socket socket;

	int waitTime = 3000;

	int printMode = 0;

	ByteArrayOutputStream commBuffer = new ByteArrayOutputStream();

	public SkySocketImpl() {
	}

	public int open(String ip, int port) {
		try {
			Socket s = new Socket();
			s.setTcpNoDelay(true);
			s.connect(new InetSocketAddress(ip, port), waitTime);
			socket = s;
			return 1;
		} catch (Exception e) {
			socket = null;
			return 0;
		}
	}

	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void write(byte[] writedata) {
		try {
			if (socket == null)
				return;
			socket.getOutputStream().write(writedata);
			socket.getOutputStream().flush();
			record('o', writedata, writedata.length);
		} catch (Exception e) {
		}
	}

	public int read(byte[] readdata, int readlen) {
		return read(readdata, readlen, waitTime);
	}

	/**
	 * Reads until readlen bytes have arrived or timeout ms have passed; returns the count read, or
	 * -1 when the link is closed before any byte came.
	 */
	public int read(byte[] buffer, int readlen, int timeout) {
		int count = 0;
		Socket s = socket;
		if (s == null)
			return -1;
		long end = System.currentTimeMillis() + timeout;
		try {
			InputStream in = s.getInputStream();
			while (count < readlen) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					break;
				s.setSoTimeout((int) left);
				int n;
				try {
					n = in.read(buffer, count, readlen - count);
				} catch (SocketTimeoutException e) {
					break;
				}
				if (n < 0) {
					if (count == 0)
						count = -1;
					break;
				}
				count += n;
			}
		} catch (Exception e) {
			if (count == 0)
				count = -1;
		}
		if (count > 0)
			record('i', buffer, count);
		return count;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	public void setPrintMode(int mode) {
		printMode = mode;
	}

	private synchronized void record(char dir, byte[] data, int len) {
		if (printMode != 2)
			return;
		commBuffer.write(((len + 1) >> 8) & 0xff);
		commBuffer.write((len + 1) & 0xff);
		commBuffer.write(dir);
		commBuffer.write(data, 0, len);
	}

	/**
	 * Copies whole records only, as many as fit into buffer.
	 */
	public synchronized int getBuffer(byte[] buffer) {
		byte[] b = commBuffer.toByteArray();
		int pos = 0;
		while (pos + 2 < b.length) {
			int next = pos + 2 + (((b[pos] & 0xff) << 8) + (b[pos + 1] & 0xff));
			if (next > buffer.length || next > b.length)
				break;
			pos = next;
		}
		System.arraycopy(b, 0, buffer, 0, pos);
		return pos;
	}

	public synchronized int emptyBuffer() {
		commBuffer.reset();
		return 0;
	}
}
