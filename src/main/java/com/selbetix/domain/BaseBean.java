/*
 * Shared code and msg fields that each subclass inherits, and Serializable for all of them.
 */
package com.selbetix.domain;

import java.io.Serializable;

/**
 * 解析数据的基类
 */

public class BaseBean implements Serializable {

    public int code;
    public String msg;

}
