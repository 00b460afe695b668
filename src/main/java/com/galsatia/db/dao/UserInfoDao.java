package com.galsatia.db.dao;

import com.galsatia.db.bean.UserInfo;

import java.util.List;

/**
 * Data access for users; negative return values report failure in the same way as the other DAOs.
 */
public interface UserInfoDao {
	
	/**
	 *
	 * @Description: 增加用户
	 * @param uInfo 用户信息;
	 * @return 插入行的rowId
	 */
	public abstract long add(UserInfo uInfo);

	/**
	 *
	 * @param userId 用户Id
	 * @return 删除结果
	 */
	public abstract int delete(int userId);

	/**
	*
	* @param userId 用户Id
	* @param isDel  是否删除
	* @return 编辑结果
	 */
	public abstract int edit(int userId,int isDel);

	/**
	*
	 * @param uInfo 用户信息
	 * @return 编辑结果
	 */
	public abstract int edit(UserInfo uInfo);

	/**
	 *
	 * @return UserInfo列表
	 */
	public abstract List<UserInfo> getAll();

	/**
	 *
	 * @return UserInfo列表
	 */
	public abstract List<UserInfo> getAll_SIMPLE();

	/**
	 *
	* @param departId 部门Id
	* @return 用户列表
	 */
	public abstract List<UserInfo> getByDepartId(int departId);

	/**
	 *
	 * @param userId 用户Id
	 * @return 用户信息
	 */
	public abstract UserInfo getById(int userId);
}
