/*
 * Read-only contract for object types: list every type or fetch one by its record number.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.ObjectT;

import java.util.List;

public interface ObjectTypeDao {
	List<ObjectT> getAll();
	ObjectT getById(int objId);
}
