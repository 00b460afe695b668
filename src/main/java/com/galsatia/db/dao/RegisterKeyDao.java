/*
 * Declares reading, adding and editing of the registration key record.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.RegisterKey;

public interface RegisterKeyDao {
	/**
	 * 取第一条注册记录，没有时返回 null
	 */
	public RegisterKey get();

	public long add(RegisterKey key);

	public int edit(RegisterKey key);
}
