/*
 * obj.hasReg is a list of phone Strings; obj and hasReg may each be null when unset.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class CheckAllPhonesEntity extends BaseBean {

    public Obj obj;
    public class Obj {
        public ArrayList<String> hasReg;
    }
}
