/*
 * Mutable holder for one card format: six single-byte settings plus byte arrays of 8×18, 18, 18, 8
 * and 8 slots. Each array getter reads a single element by index, while each array setter swaps in
 * the caller's whole array. After a set, the valid index range is whatever the new array allows,
 * not the sizes the fields start with.
 */
package com.galsatia.vertx.bean;

/**
 * OFL格式卡
 */
public class OFLCardFormat {
	byte formatType;
	byte bits;
	byte id;
	byte size;
	byte parityFields;
	byte parityBit;
	/**
	 * Starts as 8 rows of 18 zero bytes, so getCardParity(i, j) needs 0 <= i < 8 and 0 <= j < 18
	 * until setCardParity installs another shape.
	 */
	byte[][] cardParity = new byte[8][18];
	byte[] maskFacility = new byte[18];
	byte[] facility = new byte[18];
	byte[] keyBits = new byte[8];
	byte[] pinBits = new byte[8];

	public byte getFormatType() {
		return formatType;
	}

	public void setFormatType(byte formatType) {
		this.formatType = formatType;
	}

	public byte getBits() {
		return bits;
	}

	public void setBits(byte bits) {
		this.bits = bits;
	}

	public byte getId() {
		return id;
	}

	public void setId(byte id) {
		this.id = id;
	}

	public byte getSize() {
		return size;
	}

	public void setSize(byte size) {
		this.size = size;
	}

	public byte getParityFields() {
		return parityFields;
	}

	public void setParityFields(byte parityFields) {
		this.parityFields = parityFields;
	}

	public byte getParityBit() {
		return parityBit;
	}

	public void setParityBit(byte parityBit) {
		this.parityBit = parityBit;
	}

	public byte getCardParity(int i, int j) {
		return cardParity[i][j];
	}

	/**
	 * Keeps the caller's array reference, so later writes through that reference show up here;
	 * after a null argument every element getter for that field throws.
	 */
	public void setCardParity(byte cardParity[][]) {
		this.cardParity = cardParity;
	}

	public byte getMaskFacility(int index) {
		return maskFacility[index];
	}

	public void setMaskFacility(byte[] maskFacility) {
		this.maskFacility = maskFacility;
	}

	public byte getFacility(int index) {
		return facility[index];
	}

	public void setFacility(byte[] facility) {
		this.facility = facility;
	}

	public byte getKeyBits(int index) {
		return keyBits[index];
	}

	public void setKeyBits(byte[] keyBits) {
		this.keyBits = keyBits;
	}

	public byte getPinBits(int index) {
		return pinBits[index];
	}

	public void setPinBits(byte[] pinBits) {
		this.pinBits = pinBits;
	}

	public OFLCardFormat() {
		super();
	}

}
