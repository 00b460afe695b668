/*
 * Declares card holder persistence: listing in a full and a simple form, lookup by id, add, edit
 * and delete.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.Cardholder;

import java.util.List;

public interface CardholderDao {
	public List<Cardholder> getAll_SIMPLE();
	public List<Cardholder> getAll();
	public Cardholder getById(int id);
	public long add(Cardholder cardholder);
	public int edit(Cardholder cardholder);
	public int delete(int id);
}
