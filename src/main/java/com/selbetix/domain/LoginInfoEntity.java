/*
 * Login response; obj holds user name, type, message count and login flag, all as strings.
 */
package com.selbetix.domain;

public class LoginInfoEntity extends BaseBean {

	public Obj obj;

	public class Obj {

		public String _userName;
		public String _userType;
		public String _msgNum;
		public String loginFlag;


	}
}
