/*
 * Holds a list of addresses at obj.data, one level deeper than the single address in
 * AddressEntity.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class AddressListEntity extends BaseBean {
    /**
     * obj and its data list both stay null when unset, so each needs a check before the list is
     * read.
     */
    public Obj obj;

    public class Obj {
        public ArrayList<Address> data;
    }

    public class Address extends  BaseBean{
        public String id;
        public String consignee;
        public String address;
        public String mobile;
        public String postal_code;
        public int is_main;
    }
}
