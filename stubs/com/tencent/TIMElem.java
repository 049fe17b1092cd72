// Stands in for the IM SDK's TIMElem (com.tencent, the maker's SDK): one element of a message.
package com.tencent;

public class TIMElem {
}
