/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.tencent.now.app.videoroom.logic;

public class BusinessActStatus {
}
