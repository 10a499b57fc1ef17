/*
 * Card image check: two int flags, existWithdraw and flag, plus front and back image links.
 */
package com.selbetix.domain;

public class CheckCardImage extends  BaseBean {
    public Obj obj;

    public class Obj{
        public int existWithdraw;
        public int flag;
        public String frontImageHref;
        public String backImageHref;
    }
}
