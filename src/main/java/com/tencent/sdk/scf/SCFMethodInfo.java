/*
 * Mutable holder describing a method by class, name, descriptor, its parameters as a JSON string,
 * and whether it is static.
 */
package com.tencent.sdk.scf;

public class SCFMethodInfo {
    public String className;
    public String methodName;
    public String methodDesc;
    public String paramJsonStr;
    public boolean isStatic;

}
