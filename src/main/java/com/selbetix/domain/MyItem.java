/*
 * Plain holder for one menu entry: title, content, an int image id and a Class to go to next.
 */
package com.selbetix.domain;

public class MyItem {
	public String title;
	public String content;
	public int iamgeID;
	public Class<?> next;

	public MyItem(String title, String content, int iamgeID, Class<?> next) {
		this.title = title;
		this.content = content;
		this.iamgeID = iamgeID;
		this.next = next;
	}

}
