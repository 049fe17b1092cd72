/*
 * Callback that receives a Bundle describing an account change.
 */
package com.tencent.lcs.module.account;

import android.os.Bundle;

public interface OnAccountListener {
    void onAccountChanged(Bundle bundle);
}
