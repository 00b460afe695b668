package com.galsatia.db.dao;

import com.galsatia.db.bean.ObjectT;

import java.util.List;

/**
 * Shared CRUD interface for records keyed by the Object row's RecNum.
 */
public interface ObjectDao {
	/**
	 * 添加数据
	 * @param obj
	 * @return
	 */
	long add(ObjectT obj);
	/**
	 * 编辑数据
	 * @param obj
	 * @return
	 */
	int edit(ObjectT obj);
	/**
	 * 删除数据
	 * @param objId
	 * @return
	 */
	int delete(int objId);
	/**
	 * 获取所有数据
	 * @return
	 */
	List<ObjectT> getAll();
	/**
	 * 获取单个数据
	 * @param objId
	 * @return
	 */
	ObjectT getById(int objId);
}
