/*
 * Standalone string helpers for request signing, MD5 hashing, emptiness checks, regex input
 * validation, and number and date formatting. getSign is the only chain: it sorts the parameters
 * through sortByKey, joins them behind a fixed prefix and hashes the text with md5. Every other
 * method works alone and builds a fresh formatter or pattern on each call.
 */
package com.selbetix.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 方法功能:得到签名 MD5("YOUR_SIGN_SALT:key1=value1&key2=value2...")，参数按key排序
     *
     * @param params 参数
     * @return 返回签名
     */
    public static String getSign(Map<?, ?> params) {
        // Keys go into a String-ordered TreeMap, so a non-String key throws ClassCastException and
        // a null key throws NullPointerException; null or empty params sign just the prefix.
        Map<String, String> map = sortByKey(params);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("YOUR_SIGN_SALT:");
        for (Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = iterator.next();
            Object key = entry.getKey();
            stringBuilder.append(key.toString()).append("=");
            Object value = entry.getValue();
            // A null value adds an empty string, so {a=null} and {a=""} give the same signature;
            // {b=2, a=1} hashes text ending in "a=1&b=2".
            stringBuilder.append(value == null ? "" : value.toString());
            stringBuilder.append((iterator.hasNext()) ? "&" : "");
        }
        return md5(stringBuilder.toString());
    }

    /**
     * 按key排序
     */
    private static Map<String, String> sortByKey(Map map) {
        if (map == null || map.isEmpty()) {
            return new TreeMap<>();
        }
        Map<String, String> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // compareTo orders by character code, so any uppercase key sorts before any
                // lowercase one, e.g. "Z" before "a".
                return compareKeys(key1, key2);
            }
            //key的比较，直接调用String类的compareTo方法，默认从前往后按照字典的ASCLL值大小比较，
            //如果字符的前缀相同，则会执行字符数多的键值排序在后
            int compareKeys(String key1, String key2) {
                // 按自然字母排序：
                return key1.compareTo(key2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 方法功能: 获取MD5摘要的十六进制字符串
     *
     * @param pwd 明文
     * @return 摘要，输入为空时返回null
     */
    public static String md5(String pwd) {
        String result = null;
        if (!StringUtils.isEmpty(pwd)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input is hashed as
                // bytes in that charset.
                byte[] bytes = messageDigest.digest(pwd.getBytes());
                BigInteger integer = new BigInteger(1, bytes);
                // Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest
                // whose first byte is zero still yields 32 hex characters.
                result = String.format("%032x", integer);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否为空、""或"null"
     *
     * @param str 需要判断的值
     * @return 判断之后的值
     */
    public static boolean isNullOrEmptyString(String str) {
        // Trimming first means "   " and " null " both count as empty.
        return null == str || "".equals(str.trim()) || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 方法功能: 将整数转为 千万格式,小于1000直接显示,大于等于1000显示为n千,大于等于1万显示为n万
     *
     * @param count 数据
     * @return 格式化之后的数据
     */
    public static String formatCount(int count) {
        String str = "";
        if (count >= 1000 && count < 10000) {
            // Integer division truncates: 1999 gives "1千" and 25000 gives "2万"; negative counts
            // fall through to plain digits.
            str = count / 1000 + "千";
        } else if (count >= 10000) {
            str = count / 10000 + "万";
        } else {
            str = count + "";
        }
        return str;
    }

    /**
     * 方法功能: 校验手机号格式
     *
     * @param s 输入的手机号
     * @return 校验
     */
    public static boolean isPhoneNumber(String s) {

        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(s);
        // Accepts any 11-digit string starting with 1; a null s throws NullPointerException.
        return matcher.matches();
    }

    /**
     * 方法功能: 密码校验，8-16位，须同时包含数字、大写字母和小写字母
     *
     * @param s 输入的密码
     * @return 校验
     */
    public static boolean isValidPassword(String s) {

        Pattern pattern = Pattern.compile("^(?![A-Z]+$)(?![0-9]+$)(?![a-z]+$)(?![A-Za-z]+$)(?![0-9a-z]+$)(?![A-Z0-9]+$)[A-Za-z0-9]{8,16}$");
        Matcher matcher = pattern.matcher(s);
        // The lookaheads reject text made of only one or two of the character classes, so
        // "Abcdefg1" passes while "abcdefg1" fails; any other character fails the final class.
        return matcher.matches();
    }

    /**
     * 方法功能: 判断是否不为空和""
     *
     * @param resource 输入的值
     * @return 校验
     */
    public static boolean isNotEmpty(String resource) {
        return resource != null && !"".equals(resource.trim());
    }

    /**
     * 方法功能: 判断是否为空和""
     *
     * @param resource 输入的值
     * @return 校验
     */
    public static boolean isEmpty(String resource) {
        return resource == null || "".equals(resource.trim());
    }

    /**
     * 方法功能: 双精度类型格式化 double 格式化
     *
     * @param resource 输入的值
     * @param pattern  格式方式
     * @return 返回格式化后的数据
     */
    public static String formatDouble(Double resource, String pattern) {
        DecimalFormat df = new DecimalFormat();
        String style = pattern;
        // An invalid pattern makes applyPattern throw IllegalArgumentException.
        df.applyPattern(style);// 将格式应用于格式化器
        return df.format(resource);
    }

    /**
     * 方法功能: FLOAT类型格式化 float 格式化
     *
     * @param resource 输入的值
     * @param pattern  格式方式
     * @return 返回格式化后的数据
     */
    public static String formatFloat(Float resource, String pattern) {
        DecimalFormat df = new DecimalFormat();
        String style = pattern;
        df.applyPattern(style);// 将格式应用于格式化器
        return df.format(resource);
    }

    /**
     * 方法功能:  按千分位格式化金额，保留两位小数
     *
     * @param resource 输入的值
     * @return 返回格式化后的数据
     */
    public static String formatMoney(Double resource) {
        DecimalFormat df = new DecimalFormat();
        String style = "###,###,###,###,###,###,##0.00";
        df.applyPattern(style);// 将格式应用于格式化器
        // Rounds to two decimals with DecimalFormat's default HALF_EVEN mode: 1234.5 gives
        // "1,234.50".
        return df.format(resource);
    }

    /**
     * 方法功能:  按千分位格式化数量
     *
     * @param resource 输入的值
     * @return 返回格式化后的数据
     */
    public static String formatWithThousands(int resource) {
        DecimalFormat df = new DecimalFormat();
        String style = "###,###,###,###,###,###,###,###";
        df.applyPattern(style);// 将格式应用于格式化器
        // Only the last group's width sets the grouping size, so 1234567 gives "1,234,567".
        return df.format(resource);
    }

    /**
     * 方法功能:  小数转成百分比，保留一到两位小数，末尾无%号
     *
     * @param resource 输入的值
     * @return 返回格式化后的数据
     */
    public static String formatPercent(double resource) {
        DecimalFormat df = new DecimalFormat();
        String style = "#,##0.0#%";
        df.applyPattern(style);// 将格式应用于格式化器
        String str = df.format(resource);
        // The % pattern multiplies by 100, so 0.1234 formats as "12.34%" and 0.5 as "50.0%";
        // dropping the last character removes the percent sign.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 方法功能:  小数转成百分比，保留一到两位小数
     *
     * @param resource 输入的值
     * @return 返回格式化后的数据
     */
    public static String formatPercentWithSign(double resource) {
        DecimalFormat df = new DecimalFormat();
        String style = "#,##0.0#%";
        df.applyPattern(style);// 将格式应用于格式化器
        return df.format(resource);
    }

    /**
     * 方法功能:  获取当前日期
     *
     * @return 返回当前日期
     */
    public static String getCurrentDate() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default time zone, as does formatTimestamp.
        return formatter.format(currentTime);
    }

    /**
     * 方法功能:  将时间戳转换成 字符串
     *
     * @return 返回格式化后的时间
     */
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string must hold epoch milliseconds: "1000" is one second past the epoch, and
        // non-numeric text throws NumberFormatException.
        long lcc_time = new Long(timestamp);
        return formatter.format(new Date(lcc_time));
    }
}
