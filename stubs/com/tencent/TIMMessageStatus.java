// Stands in for the IM SDK's TIMMessageStatus (com.tencent, the maker's SDK).
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
