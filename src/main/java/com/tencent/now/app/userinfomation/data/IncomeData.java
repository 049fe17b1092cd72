package com.tencent.now.app.userinfomation.data;

/***
 * 我收到的礼物
 */

public class IncomeData {
}
