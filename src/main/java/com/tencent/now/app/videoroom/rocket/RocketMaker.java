/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.now.app.videoroom.rocket;

public class RocketMaker
{
}
