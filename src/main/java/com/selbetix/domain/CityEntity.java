/*
 * Three-level place tree: each Obj has a name and a City list, each City a name and area Strings.
 * It doesn't extend BaseBean, so it has no code or msg.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 *选择城市的实体类
 */

public class CityEntity {
        public ArrayList<Obj> obj;
    public class Obj{
        public String name;
        public ArrayList<City> city;
        public class City{
            public String name;
            public ArrayList<String> area;
            }
    }
}
