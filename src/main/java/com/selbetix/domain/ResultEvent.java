/*
 * Pairs an int result code with a message; it does not extend BaseBean.
 */
package com.selbetix.domain;

public class ResultEvent {

	public int result;
	public String msg;

	public ResultEvent(int result, String msg) {
		this.result = result;
		this.msg = msg;
	}

}
