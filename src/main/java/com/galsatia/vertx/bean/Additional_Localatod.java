/*
 * Holds an a2dNumber with four ints, upperhi, upperlo, lowerhi and lowerlo, through plain getters
 * and setters.
 */
package com.galsatia.vertx.bean;

public class Additional_Localatod {
	int a2dNumber;
	/**
	 * These four values are ints, unlike the byte fields of A2DLimit, and nothing here orders or
	 * bounds them against each other.
	 */
	int upperhi;
	int upperlo;
	int lowerhi;
	int lowerlo;
	public int getA2dNumber() {
		return a2dNumber;
	}
	public void setA2dNumber(int a2dNumber) {
		this.a2dNumber = a2dNumber;
	}
	public int getUpperhi() {
		return upperhi;
	}
	public void setUpperhi(int upperhi) {
		this.upperhi = upperhi;
	}
	public int getUpperlo() {
		return upperlo;
	}
	public void setUpperlo(int upperlo) {
		this.upperlo = upperlo;
	}
	public int getLowerhi() {
		return lowerhi;
	}
	public void setLowerhi(int lowerhi) {
		this.lowerhi = lowerhi;
	}
	public int getLowerlo() {
		return lowerlo;
	}
	public void setLowerlo(int lowerlo) {
		this.lowerlo = lowerlo;
	}
	
}
