/*
 * Stand-in for a Sky SI200 access panel (a device, not rebuilt) behind a serial-to-TCP bridge on
 * 127.0.0.1 (a free port, or the one given). It speaks the panel's binary protocol: framed
 * requests F1, A, L, CMD, data, CS are acknowledged with F1, 0x20|address; the version poll
 * (F1, address) answers device type 1, version 2.3; the events poll (F1, seq<<5|address) hands out
 * the events queued with cardEvent() one at a time. It keeps per reader the alarm masks (0x13),
 * the output (0x14) and the lock set by the reader mode (0x11), and reports them in the alarm
 * status (0x50: an input is 0 normal or 2 masked; lock 1 = locked). Every framed request is kept
 * in `received` as [A, L, CMD, data...].
 */
package com.galsatia.stubs.device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class SI200Panel extends Thread {
	public final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
	private final Queue<byte[]> events = new ConcurrentLinkedQueue<byte[]>();
	private final ServerSocket server;
	private volatile Socket client;
	private final int[] masks = new int[4];
	private final int[] outputs = new int[4];
	private final int[] locks = { 1, 1, 1, 1 };

	public SI200Panel(int port) throws Exception {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The framed requests received with this command byte. */
	public List<byte[]> receivedCommand(int cmd) {
		List<byte[]> list = new CopyOnWriteArrayList<byte[]>();
		for (byte[] r : received) {
			if ((r[2] & 0xff) == cmd)
				list.add(r);
		}
		return list;
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				client = s;
				serve(s.getInputStream(), s.getOutputStream());
			} catch (Exception e) {
				// the app closed the link; wait for the next one
			}
		}
	}

	private void serve(InputStream in, OutputStream out) throws Exception {
		while (true) {
			int b = in.read();
			if (b < 0)
				return;
			if (b != 0xF1)
				continue;
			int a = in.read();
			if (a < 0)
				return;
			int address = a & 0x1f;
			if ((a & 0x80) == 0) {
				if ((a & 0x60) == 0) {
					// version: address, -, device type, version (BCD 2.3), -
					out.write(new byte[] { (byte) 0xF1, (byte) address, 0, 1, 0x23, 0 });
				} else {
					byte[] event = events.poll();
					if (event == null) {
						out.write(new byte[] { (byte) 0xF1, (byte) address });
					} else {
						byte[] reply = new byte[21];
						reply[0] = (byte) 0xF1;
						reply[1] = (byte) (0x80 | address);
						System.arraycopy(event, 0, reply, 2, 19);
						out.write(reply);
					}
				}
				out.flush();
				continue;
			}
			int len = in.read();
			if (len < 0)
				return;
			byte[] request = new byte[len + 2];
			request[0] = (byte) a;
			request[1] = (byte) len;
			for (int i = 0; i < len; i++) {
				int c = in.read();
				if (c < 0)
					return;
				request[2 + i] = (byte) c;
			}
			received.add(request);
			int cmd = request[2] & 0xff;
			for (int j = 0; j < 4 && len >= 6; j++) {
				int v = request[3 + j] & 0xff;
				if (cmd == 0x13)
					masks[j] = v;
				else if (cmd == 0x14 && v != 0)
					outputs[j] = v == 0x08 ? 0 : 1;
				else if (cmd == 0x11 && v != 0)
					locks[j] = (v & 0x04) != 0 ? 0 : 1;
			}
			if (cmd == 0x50) {
				// alarm status: address, panel tamper and power, then 6 bytes a reader
				byte[] reply = new byte[31];
				reply[0] = (byte) 0xF1;
				reply[1] = (byte) address;
				for (int j = 0; j < 4; j++) {
					for (int bit = 0; bit < 4; bit++)
						reply[6 + 6 * j + bit] = (byte) (((masks[j] >> bit) & 1) * 2);
					reply[10 + 6 * j] = (byte) locks[j];
					reply[11 + 6 * j] = (byte) outputs[j];
				}
				out.write(reply);
			} else {
				out.write(new byte[] { (byte) 0xF1, (byte) (0x20 | address) });
			}
			out.flush();
		}
	}

	/** Queues a card access event (type 4, sub type 0 = granted) of a reader (0..3). */
	public void cardEvent(int reader, long cardId) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		events.add(new byte[] { 0x12, 0x51, bcd(year / 100), bcd(year % 100), bcd(c.get(Calendar.MONTH) + 1),
				bcd(c.get(Calendar.DAY_OF_MONTH)), bcd(c.get(Calendar.HOUR_OF_DAY)), bcd(c.get(Calendar.MINUTE)),
				bcd(c.get(Calendar.SECOND)), (byte) reader, 4, 0, (byte) (cardId >> 24), (byte) (cardId >> 16),
				(byte) (cardId >> 8), (byte) cardId, 0, 0, 0 });
	}

	private static byte bcd(int v) {
		return (byte) (((v / 10) << 4) | (v % 10));
	}

	public void close() throws Exception {
		server.close();
		Socket s = client;
		if (s != null)
			s.close();
	}
}
