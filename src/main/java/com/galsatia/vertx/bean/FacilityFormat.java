/*
 * Stores the settings of one card format: type, bit count, length, parity fields and bit, an 8 by
 * 18 parity table, a facility mask and code, and key bits and code. It is plain field storage, and
 * no method checks or derives a value.
 */
package com.galsatia.vertx.bean;

public class FacilityFormat  {

    short FormatType;
    /**
     * Java bytes are signed, so a stored value above 127 reads back negative. Mask it with & 0xFF
     * to get 0 to 255.
     */
    byte FormatBits;
    byte FormatLength;
    byte ParityFields;
    byte ParityBit;
    byte CardParity[][] = new byte[8][18];
    int MaskFacility;
    int FacilityCode;
    int KeyBits;
    int KeyCode;

    public short getFormatType() {
        return FormatType;
    }

    public void setFormatType(short formatType) {
        FormatType = formatType;
    }

    public byte getFormatBits() {
        return FormatBits;
    }

    public void setFormatBits(byte formatBits) {
        FormatBits = formatBits;
    }

    public byte getFormatLength() {
        return FormatLength;
    }

    public void setFormatLength(byte formatLength) {
        FormatLength = formatLength;
    }

    public byte getParityFields() {
        return ParityFields;
    }

    public void setParityFields(byte parityFields) {
        ParityFields = parityFields;
    }

    public byte getParityBit() {
        return ParityBit;
    }

    public void setParityBit(byte parityBit) {
        ParityBit = parityBit;
    }

    public byte getCardParity(int i,int j) {
        return CardParity[i][j];
    }

    /**
     * Stores the caller's array reference, not a copy, so later changes to that array show through
     * getCardParity. The valid i and j for getCardParity then become the bounds of the new array.
     */
    public void setCardParity(byte[][] cardParity) {
        CardParity = cardParity;
    }

    public int getMaskFacility() {
        return MaskFacility;
    }

    public void setMaskFacility(int maskFacility) {
        MaskFacility = maskFacility;
    }

    public int getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(int facilityCode) {
        FacilityCode = facilityCode;
    }

    public int getKeyBits() {
        return KeyBits;
    }

    public void setKeyBits(int keyBits) {
        KeyBits = keyBits;
    }

    public int getKeyCode() {
        return KeyCode;
    }

    public void setKeyCode(int keyCode) {
        KeyCode = keyCode;
    }
}
