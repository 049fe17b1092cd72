/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.tencent.hy.kernel.account;

public class QueryChargeTicketEvent
{
}
