/*
 * Describes a card bit layout: the total bit count, the start and length of the card number and
 * the facility code, the even and odd values, and two more fields. The defaults equal the
 * getWigand32 preset. Each getWigandNN method builds and returns a new preset and never reads or
 * changes the object it is called on, so any instance can serve as the factory. Each preset leaves
 * recNum and panelDvcId at 0.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

public class CardFormat implements Serializable{

	private static final long serialVersionUID = 1L;


	@Override
	public String toString() {
		return "CardFormat [recNum=" + recNum + ", panelDvcId=" + panelDvcId
				+ ", number=" + number + ", cardNumberLength="
				+ cardNumberLength + ", cardNumberStart=" + cardNumberStart
				+ ", facilityCodeLength=" + facilityCodeLength
				+ ", facilityCodeStart=" + facilityCodeStart + ", even=" + even
				+ ", odd=" + odd + ", facilityCode=" + facilityCode
				+ ", offset=" + offset + "]";
	}

	/**
	 * Each trailing comment names the T_Format column for that field. Several Java names differ
	 * from their columns: even is STXMask, odd is ETXMask, facilityCode is STX and offset is ETX.
	 * Map fields by that comment, not by the name.
	 */
	int recNum;//T_Format(FmtNum)
    int panelDvcId;//T_Format(ParentDvcID)
    /**
     * With these defaults, a plain new CardFormat() holds 32 bits, a card number in bits 0 to 31
     * and no facility code, so it matches getWigand32 field for field.
     */
    int number =32;//T_Format(Digit)

    int cardNumberLength =32;//T_Format(CardNumberLength)
    int cardNumberStart =0;//T_Format(CardNumberStart)

    int facilityCodeLength =0;//T_Format(FacLength)
    int facilityCodeStart =0;//T_Format(FacStart)

    int even =0;//T_Format(STXMask)
    int odd =0;//T_Format(ETXMask)

    int facilityCode =0;//T_Format(STX)
    int offset =0;//T_Format(ETX)

	public int getRecNum() {
		return recNum;
	}
	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}
	public int getPanelDvcId() {
		return panelDvcId;
	}
	public void setPanelDvcId(int panelDvcId) {
		this.panelDvcId = panelDvcId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getFacilityCode() {
		return facilityCode;
	}
	public void setFacilityCode(int facilityCode) {
		this.facilityCode = facilityCode;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getCardNumberLength() {
		return cardNumberLength;
	}
	public void setCardNumberLength(int cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}
	public int getCardNumberStart() {
		return cardNumberStart;
	}
	public void setCardNumberStart(int cardNumberStart) {
		this.cardNumberStart = cardNumberStart;
	}
	public int getFacilityCodeLength() {
		return facilityCodeLength;
	}
	public void setFacilityCodeLength(int facilityCodeLength) {
		this.facilityCodeLength = facilityCodeLength;
	}
	public int getFacilityCodeStart() {
		return facilityCodeStart;
	}
	public void setFacilityCodeStart(int facilityCodeStart) {
		this.facilityCodeStart = facilityCodeStart;
	}
	public int getEven() {
		return even;
	}
	public void setEven(int even) {
		this.even = even;
	}
	public int getOdd() {
		return odd;
	}
	public void setOdd(int odd) {
		this.odd = odd;
	}

	/**
	 * Worked example for 26 bits. The facility code starts at 1 with length 8, so it covers bits 1
	 * to 8. The card number starts at 9 with length 16, so it covers bits 9 to 24. Bits 0 and 25
	 * fall outside both, and even and odd are each 13, half of 26.
	 */
	public CardFormat getWigand26() {

		CardFormat cf=new CardFormat();
		cf.setNumber(26);
		cf.setCardNumberLength(16);
		cf.setCardNumberStart(9);
		cf.setFacilityCodeLength(8);
		cf.setFacilityCodeStart(1);

		cf.setEven(13);
		cf.setOdd(13);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;

	}

	/**
	 * It sets the same values as the field defaults: the card number fills all 32 bits from bit 0,
	 * with no facility code, and even and odd are 0.
	 */
	public CardFormat getWigand32() {

		CardFormat cf=new CardFormat();
		cf.setNumber(32);
		cf.setCardNumberLength(32);
		cf.setCardNumberStart(0);
		cf.setFacilityCodeLength(0);
		cf.setFacilityCodeStart(0);

		cf.setEven(0);
		cf.setOdd(0);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * For 34 bits, the card number covers bits 1 to 32 and there is no facility code, which leaves
	 * bits 0 and 33. Even and odd are each 17, half of 34.
	 */
	public CardFormat getWigand34() {

		CardFormat cf=new CardFormat();
		cf.setNumber(34);
		cf.setCardNumberLength(32);
		cf.setCardNumberStart(1);
		cf.setFacilityCodeLength(0);
		cf.setFacilityCodeStart(0);

		cf.setEven(17);
		cf.setOdd(17);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * For 36 bits, the facility code covers bits 1 to 22 and the card number covers bits 23 to 34,
	 * which leaves bits 0 and 35. Even and odd are each 19.
	 */
	public CardFormat getWigand36() {

		CardFormat cf=new CardFormat();
		cf.setNumber(36);
		cf.setCardNumberLength(12);
		cf.setCardNumberStart(23);
		cf.setFacilityCodeLength(22);
		cf.setFacilityCodeStart(1);

		cf.setEven(19);
		cf.setOdd(19);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * For 37 bits, the facility code covers bits 1 to 16 and the card number covers bits 17 to 35,
	 * which leaves bits 0 and 36. Even and odd stay 0 in this preset.
	 */
	public CardFormat getWigand37() {

		CardFormat cf=new CardFormat();
		cf.setNumber(37);
		cf.setCardNumberLength(19);
		cf.setCardNumberStart(17);
		cf.setFacilityCodeLength(16);
		cf.setFacilityCodeStart(1);

		cf.setEven(0);
		cf.setOdd(0);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * It uses the same field positions as the 26-bit preset, facility code in bits 1 to 8 and card
	 * number in bits 9 to 24. Only the bit count of 43 and the even and odd value of 22 differ.
	 */
	public CardFormat getWigand43() {

		CardFormat cf=new CardFormat();
		cf.setNumber(43);
		cf.setCardNumberLength(16);
		cf.setCardNumberStart(9);
		cf.setFacilityCodeLength(8);
		cf.setFacilityCodeStart(1);

		cf.setEven(22);
		cf.setOdd(22);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * For 44 bits, the facility code starts at 7 with length 14, covering bits 7 to 20, and the
	 * card number covers bits 21 to 36. Even and odd are each 22, half of 44.
	 */
	public CardFormat getWigand44() {

		CardFormat cf=new CardFormat();
		cf.setNumber(44);
		cf.setCardNumberLength(16);
		cf.setCardNumberStart(21);
		cf.setFacilityCodeLength(14);
		cf.setFacilityCodeStart(7);

		cf.setEven(22);
		cf.setOdd(22);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

	/**
	 * Every field is 0, including the bit count, which sets it apart from the 32-bit defaults of
	 * new CardFormat().
	 */
	public CardFormat getWigand0() {

		CardFormat cf=new CardFormat();
		cf.setNumber(0);
		cf.setCardNumberLength(0);
		cf.setCardNumberStart(0);
		cf.setFacilityCodeLength(0);
		cf.setFacilityCodeStart(0);

		cf.setEven(0);
		cf.setOdd(0);

		cf.setFacilityCode(0);
		cf.setOffset(0);

		return cf;
	}

}
