/*
 * Wraps one Address in obj; Address has the same fields as AddressListEntity.Address but is a
 * separate type, so the two don't interchange.
 */
package com.selbetix.domain;

public class AddressEntity extends BaseBean {
    public Address obj;

    public class Address extends  BaseBean{
        public String id;
        public String consignee;
        public String address;
        public String mobile;
        public String postal_code;
        public int is_main;
    }

}
