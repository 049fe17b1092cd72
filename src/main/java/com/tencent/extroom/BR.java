/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.extroom;

public class BR {
}
