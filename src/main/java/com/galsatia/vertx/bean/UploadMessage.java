/*
 * Mutable record of five int settings, a mode, class code, priority and a start and end message
 * id, all 0 until set.
 */
package com.galsatia.vertx.bean;

/**
 * 消息上传
 */
public class UploadMessage {
	int mode;
	int classCode;
	int priority;
	/**
	 * Nothing here requires startMessageId <= endMessageId; the two ids are stored independently.
	 */
	int startMessageId;
	int endMessageId;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getClassCode() {
		return classCode;
	}

	public void setClassCode(int classCode) {
		this.classCode = classCode;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStartMessageId() {
		return startMessageId;
	}

	public void setStartMessageId(int startMessageId) {
		this.startMessageId = startMessageId;
	}

	public int getEndMessageId() {
		return endMessageId;
	}

	public void setEndMessageId(int endMessageId) {
		this.endMessageId = endMessageId;
	}

}
