/*
 * Holds just an int type, given when the object is built.
 */
package com.selbetix.domain;

public class QuanEntity extends BaseBean {
 public int type;

	public QuanEntity(int type) {
		this.type = type;
	}
}
