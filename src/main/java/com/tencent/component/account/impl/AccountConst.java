/*
 * Holds the table name and column keys used as Bundle keys in login-step and ticket reports,
 * mapping each field role to its short report key.
 */
package com.tencent.component.account.impl;

public class AccountConst
{
    static final String FILED_RESERVED1 = "reserved1";

    static final String TABLE_NEW_LOGIN = "new_login_step";

    static final String FILED_OBJ1_OPID = "obj1";
    static final String FILED_OBJ2_OPMODE = "obj2";
    static final String FILED_OBJ3_OTHER = "obj3";
    static final String FILED_RES1_FAILCODE = "res1";
    static final String FILED_RES2_OTHER = "res2";
    static final String FILED_RES3_OTHER = "res3";
    static final String FILED_TIME = "timelong";
}
