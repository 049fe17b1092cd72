/*
 * Empty class that implements ConnectionDelegate and adds no members of its own.
 */
package com.tencent.hy.kernel.net;

public class BaseConnector implements ConnectionDelegate {

}
