/*
 * Response whose payload sits in results rather than obj, with its own code, msg and string obj.
 */
package com.selbetix.domain;

public class SetPaypasswordURL extends BaseBean {

	public Result results;

	public class Result {
		public int code;
		public String msg;
		public String obj;


	}
}
