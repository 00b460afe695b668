/*
 * A card format file with its id and a size.
 */
package com.galsatia.vertx.bean;

/**
 * A card format file sent to the gateway.
 */
public class CardFormat {

	int id;
	String formatFile;
	/**
	 * Stored as given; it is not worked out from formatFile.
	 */
	int fileSize;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFormatFile() {
		return formatFile;
	}

	public void setFormatFile(String formatFile) {
		this.formatFile = formatFile;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
}
