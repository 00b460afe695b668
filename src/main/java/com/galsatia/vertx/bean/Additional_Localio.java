/*
 * Holds an ioEventNo and a valueLogical, the same pair Additional_Interfaceio carries, here
 * without an interface id or address.
 */
package com.galsatia.vertx.bean;

public class Additional_Localio {
int ioEventNo;
int valueLogical;
public int getIoEventNo() {
	return ioEventNo;
}
public void setIoEventNo(int ioEventNo) {
	this.ioEventNo = ioEventNo;
}
public int getValueLogical() {
	return valueLogical;
}
public void setValueLogical(int valueLogical) {
	this.valueLogical = valueLogical;
}

}
