/*
 * Adds no state or behavior of its own; it forwards its object, command id and two parameters to
 * ServiceCmd unchanged.
 */
package com.galsatia.db.bean;

import com.galsatia.service.bean.ServiceCmd;

/**
 * 控制命令，交给轮询线程执行
 */
public class CtrlCmd extends ServiceCmd {

	public CtrlCmd(ObjectT obj, int cmdId, int param1, int param2) {
		super(obj, cmdId, param1, param2);
	}
}
