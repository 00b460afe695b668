/*
 * Stand-in for the FTP service of an HID VertX controller (a device, not rebuilt), on MockFtpServer's
 * FakeFtpServer with an in-memory file system: user root / pass, the controller's
 * /mnt/apps/data/config folders, an interface file and InternalID (APPVERS, INTID). Files the app
 * uploads stay in that file system; file() reads them back.
 */
package com.galsatia.stubs.device;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class VertXFtp {
	private final FakeFtpServer server = new FakeFtpServer();
	private final FileSystem fileSystem = new UnixFakeFileSystem();

	public VertXFtp(int port) throws Exception {
		fileSystem.add(new DirectoryEntry("/mnt/apps/data/config/interfaces"));
		fileSystem.add(new DirectoryEntry("/mnt/apps/data/config/formats"));
		fileSystem.add(new FileEntry("/mnt/apps/data/config/interfaces/V100EE_1.hex", ":00000001FF\n"));
		fileSystem.add(new FileEntry("/mnt/apps/data/config/InternalID",
				"INTID=1\nAPPVERS=" + VertXController.VERSION + "\n"));
		server.setFileSystem(fileSystem);
		server.addUserAccount(new UserAccount("root", "pass", "/"));
		server.setServerControlPort(port);
		server.start();
		for (int i = 0; i < 100 && !server.isStarted(); i++)
			Thread.sleep(20);
		if (!server.isStarted()) {
			server.stop();
			throw new java.net.BindException("FTP port " + port + " is in use");
		}
	}

	public int getPort() {
		return server.getServerControlPort();
	}

	/** Contents of a file on the controller, or null. */
	public String file(String path) throws Exception {
		if (!fileSystem.isFile(path))
			return null;
		InputStream in = ((FileEntry) fileSystem.getEntry(path)).createInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toString("UTF-8");
	}

	public void close() {
		server.stop();
	}
}
