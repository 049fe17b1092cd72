/*
 * Compares two values by content. Identical references match, a single null does not, and values
 * of different runtime classes never match. Arrays are compared element by element, and all other
 * objects are compared through their toString text.
 */
package com.tencent.avflow.utils;

import java.util.Arrays;

public  abstract class ObjectUtil {
    public static boolean equalValues(Object v0, Object v1){
        if(v0 == v1) return true;
        if(v0 == null || v1==null) return false;

        Class clz = v0.getClass();
        if(!clz.equals(v1.getClass())) return false;

        boolean rt = false;
        // Object[] uses deepEquals so that nested arrays compare by content; each primitive array
        // type needs its own Arrays.equals overload.
        if( v0 instanceof Object[]){
            rt = Arrays.deepEquals((Object[]) v0, (Object[])v1);
        }else if(v0 instanceof int[]){
            rt = Arrays.equals((int[])v0,(int[])v1);
        }else if(v0 instanceof long[]){
            rt = Arrays.equals((long[])v0,(long[])v1);
        }else if(v0 instanceof short[]){
            rt = Arrays.equals((short[])v0,(short[])v1);
        }else if(v0 instanceof byte[]){
            rt = Arrays.equals((byte[])v0,(byte[])v1);
        }else if(v0 instanceof double[]){
            rt = Arrays.equals((double[])v0,(double[])v1);
        }else if(v0 instanceof float[]){
            rt = Arrays.equals((float[])v0,(float[])v1);
        }else if(v0 instanceof char[]){
            rt = Arrays.equals((char[])v0,(char[])v1);
        }else if(v0 instanceof boolean[]){
            rt = Arrays.equals((boolean[])v0,(boolean[])v1);
        }else{
            // Equality here is textual: two objects match whenever their toString results are
            // equal, even if their class does not override equals.
            String s0 = StringUtils.toStringSafe(v0);
            String s1 = StringUtils.toStringSafe(v1);
            return s0.equals(s1);
        }
        return rt;
    }
}
