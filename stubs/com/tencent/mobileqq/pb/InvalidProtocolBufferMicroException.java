// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): thrown when bytes don't decode as a message.
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {

    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}
