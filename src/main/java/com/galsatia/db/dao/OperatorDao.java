/*
 * Operator contract: log in with a name and password, change a password, and fetch an operator by
 * id.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.ObjectT;

public interface OperatorDao {
	public abstract int login(String userName, String psw);

	public abstract int editPassword(int operatorId, String psw, String newPsw);

	public abstract ObjectT getById(int objId);
}
