/*
 * Response whose obj is a single string rather than a nested object.
 */
package com.selbetix.domain;

public class UploadHeadEntity extends BaseBean {

	public String obj;

}
