/*
 * Mutable record pairing entries of two 100-slot int arrays by shared index, plus an interface id
 * and an entry count.
 */
package com.galsatia.vertx.bean;

/**
 * 保存输出
 */
public class SavedOutputs {
	/**
	 * An unset array slot reads 0, which equals OUTPUT_CLOSE, not OUTPUT_NONE.
	 */
	public static final int OUTPUT_NONE = -1;
	public static final int OUTPUT_OPEN = 1;
	public static final int OUTPUT_CLOSE = 0;

	int interfaceId;
	int outputCount;
	/**
	 * Both arrays are fixed at 100 slots; indices outside 0..99 throw, and outputCount is never
	 * checked against them.
	 */
	int[] outputs = new int[100];
	int[] values = new int[100];

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	public int getOutputCount() {
		return outputCount;
	}

	public void setOutputCount(int outputCount) {
		this.outputCount = outputCount;
	}

	public int getOutputs(int index) {
		return outputs[index];
	}

	public void setOutputs(int index, int outputs) {
		this.outputs[index] = outputs;
	}

	public int getValues(int index) {
		return values[index];
	}

	public void setValues(int index, int values) {
		this.values[index] = values;
	}

}
