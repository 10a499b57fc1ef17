/*
 * Checks that two points are strictly closer than minDistance: (0,0) to (3,4) is 5, so minDistance
 * 5 gives false.
 */
package com.selbetix.util;

/**
 * 两个点距离计算
 */
public class DistanceUtils {

    /**
     * 判断两个坐标点之间的距离是否小于minDistance
     */
    public static boolean isWithinDistance(float x1,float y1,float minDistance,float x2,float y2) {
        //两点的X轴距离
        float cx=x1-x2;
        float cy=y1-y2;
        //x,y轴距离斜对角线，勾3股4弦5
        return Math.sqrt((cx*cx)+(cy*cy))<minDistance;
    }
}
