/*
 * Wraps card data in obj using the Cardata type from Login instead of a type of its own.
 */
package com.selbetix.domain;

public class CardInfo extends BaseBean{
    public Login.Cardata obj;
}
