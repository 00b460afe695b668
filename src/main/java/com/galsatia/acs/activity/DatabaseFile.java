/*
 * Plain holder that pairs a file name with a long size, using package-visible fields and setters
 * that do no checks.
 */
package com.galsatia.acs.activity;

/**
 * 数据库备份文件：文件名和大小
 */
public class DatabaseFile {
	String fileName;
	long fileSize;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
