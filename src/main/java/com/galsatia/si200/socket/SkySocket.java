/*
 * Declares a port connection contract: open by port name and baud rate, read and write bytes, get
 * or empty a buffer, set a wait time, and close.
 */
package com.galsatia.si200.socket;

public interface SkySocket{
	public int open(String portName, int Baudrate);
	public void write(byte[] writedata);
	public int read(byte[] readdata, int readlen);
	public int read(byte[] buffer,int offset, int readlen);
	public int getBuffer(byte[] buffer);
	public int emptyBuffer();
	public boolean isConnected();
	public void close();
	public int getWaitTime();
	public void setWaitTime(int waitTime);
}
