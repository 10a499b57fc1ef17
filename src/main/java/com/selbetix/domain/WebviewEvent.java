/*
 * Carries a url string, a type flag telling whether that string is a URL or HTML, and the fragment
 * it belongs to; the two-argument constructor leaves type at ISURL.
 */
package com.selbetix.domain;

import com.selbetix.fragment.BaseFragment;

public class WebviewEvent {
	public  static final int ISURL = 0;
	public  static final int ISHTML = 1;
	
	public int type = ISURL;
	public String url;
	public BaseFragment fragment;
	
	public WebviewEvent(String url, BaseFragment fragment)
	{
		this.url = url;
		this.fragment = fragment;
	}
	
	public WebviewEvent(int type, String url, BaseFragment fragment)
	{
		this.type = type;
		this.url = url;
		this.fragment = fragment;
	}
}
