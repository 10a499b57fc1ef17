/*
 * Plane geometry helpers for point distance and vector angle.
 */
package com.selbetix.util;

public class GeoMath
{

    public static double distance(double x1, double y1, double x2, double y2)
    {
        return Math.sqrt(Math.abs(x1-x2)*Math.abs(x1-x2)+Math.abs(y1-y2)*Math.abs(y1-y2));
    }

    /**
     * atan2 takes y first; the result lies between -180 and 180 degrees.
     */
    public static double bearingDegrees(double y, double x)
    {
      return  Math.toDegrees(Math.atan2(y, x));
    }


}
