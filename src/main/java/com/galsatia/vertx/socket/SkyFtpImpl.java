/*
 * Transfers files over FTP with one Commons Net FTPClient per instance. connect must succeed
 * before any transfer; it sets a 20 s connect timeout, logs in, switches to passive mode and sets
 * binary type. Downloads are written under the app's files directory. Every failure is logged
 * under TAG and returned as false; none is thrown. disConnect logs out and closes the link.
 */
package com.galsatia.vertx.socket;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * FTP to a VertX controller (default port 21). Local paths given to the downloads are relative to
 * the app's files directory.
 */
public class SkyFtpImpl {
	final String TAG = "Skyrity.VertX.FTP";

	Context context;
	FTPClient ftp = new FTPClient();

	public SkyFtpImpl(Context context) {
		this.context = context;
	}

	public boolean connect(String host, String user, String pass) {
		try {
			ftp.setConnectTimeout(20000);
			ftp.connect(host);
			// A failed login returns false but leaves the socket connected, so the caller still
			// needs disConnect.
			if (!ftp.login(user, pass))
				return false;
			ftp.enterLocalPassiveMode();
			// Binary type sends bytes unchanged, with no line-ending conversion.
			return ftp.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.connect----->" + e.toString());
			return false;
		}
	}

	/**
	 * Every file of remoteDir is stored as filesDir + localDir + ip + "_" + its name.
	 */
	public boolean downloadDir(String remoteDir, String localDir, String ip) {
		try {
			FTPFile[] files = ftp.listFiles(remoteDir);
			for (FTPFile f : files) {
				// The name is appended straight to remoteDir, so remoteDir must end with "/". With
				// "/log/", "/data/" and ip "gw1", the file ev.txt is stored as filesDir +
				// "/data/gw1_ev.txt". The loop stops at the first failure, and files already
				// fetched stay on disk.
				if (f.isFile() && !downloadFile(remoteDir + f.getName(), localDir + ip + "_" + f.getName()))
					return false;
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.downloadDir----->" + e.toString());
			return false;
		}
	}

	public boolean downloadFile(String remotePath, String localPath) {
		// localPath is concatenated with no separator added, so it must begin with "/".
		File file = new File(context.getFilesDir() + localPath);
		file.getParentFile().mkdirs();
		// The local file is created before retrieveFile runs, so a failed transfer can leave an
		// empty or partial file.
		try (OutputStream out = new FileOutputStream(file)) {
			return ftp.retrieveFile(remotePath, out);
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.downloadFile----->" + e.toString());
			return false;
		}
	}

	public boolean uploadFile(String localPath, String remotePath) {
		// Unlike the download methods, this localPath is used as given; it is not joined to the
		// files directory.
		try (InputStream in = new FileInputStream(localPath)) {
			return uploadFile(in, remotePath);
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.uploadFile----->" + e.toString());
			return false;
		}
	}

	public boolean uploadFile(InputStream in, String remotePath) {
		try {
			return ftp.storeFile(remotePath, in);
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.uploadFile----->" + e.toString());
			return false;
		}
	}

	public void disConnect() {
		try {
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "SkyFtpImpl.disConnect----->" + e.toString());
		}
	}
}
