/*
 * obj is a plain String, not a nested object, beside code and msg.
 */
package com.selbetix.domain;

public class GetPayPasswordURL  extends BaseBean{
    public String obj;
}
