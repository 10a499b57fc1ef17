/*
 * A contact entry of name, phone and a registration flag, built either empty or from all three
 * values at once.
 */
package com.selbetix.domain;

public class LinkmanEntity extends BaseBean {
	public String name;
	public String phone;
	public boolean isResgister;

	public LinkmanEntity(){

	}
	public LinkmanEntity(String name,String phone ,boolean isResgister){
		this.name= name;
		this.phone = phone;
		this.isResgister = isResgister;

	}

}
