/*
 * A text entry paired with a selection flag; the sole constructor requires both.
 */
package com.selbetix.domain;

public class PopuBean extends BaseBean {
	public String content;
	public boolean isSelect;

	public PopuBean(String content, boolean isSelect) {
		this.content = content;
		this.isSelect = isSelect;
	}
}
