/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.component.utils.notification;

public class Notification
{

}
