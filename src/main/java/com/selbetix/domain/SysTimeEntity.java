/*
 * Response whose obj carries the system date as a string.
 */
package com.selbetix.domain;

public class SysTimeEntity extends BaseBean {
	public Obj obj;

	public class Obj {
		public String sysDate;

	}
}
