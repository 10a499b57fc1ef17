/*
 * The payload is just a String in obj, with no nested type.
 */
package com.selbetix.domain;

/**
 * 解约
 */
public class HandleWithholdEntity extends BaseBean {
    public String obj;
}
