/*
 * Wraps a report Bundle so it can be posted as an event.
 */
package com.tencent.component.account.impl;

import android.os.Bundle;

public class AccountReport
{
    public Bundle bundle;

    public AccountReport(Bundle bundle)
    {
        this.bundle = bundle;
    }
}
