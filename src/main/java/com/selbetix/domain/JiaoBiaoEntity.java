/*
 * Response wrapper whose obj holds a list of Data entries, each a text with an int index.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class JiaoBiaoEntity  extends BaseBean{

 public Obj obj;

	public class Obj {
		public ArrayList<Data>  data;
	}
	 public class Data {
		 public String text;
		 public int indexs;
	 }
}
