/*
 * Update check response whose obj carries the new version, version name, content text and link,
 * all as strings.
 */
package com.selbetix.domain;

public class UpdateParam extends BaseBean {

	public VersionVo obj;

	public class VersionVo {
		public String newVersion;        //版本号
		public String versionName;        //版本名称
		public String content;         //	内容
		public String link;                //更新地址  

	}

}
