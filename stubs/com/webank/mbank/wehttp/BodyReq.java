// Stand-in for the webank HTTP library (wehttp, the maker's, served by no registry): a POST with a
// multipart form body; b(name, value) adds a text field, a(name, file, type) a file.
package com.webank.mbank.wehttp;

import com.webank.mbank.okhttp3.MediaType;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyReq extends WeReq {
    private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean empty = true;

    BodyReq(WeOkHttp http, String url) {
        super(http, url);
    }

    public BodyReq b(String name, String value) {
        form.addFormDataPart(name, value);
        empty = false;
        return this;
    }

    public BodyReq a(String name, File file, MediaType type) {
        form.addFormDataPart(name, file.getName(), RequestBody.create(type == null ? null : type.toOkHttp(), file));
        empty = false;
        return this;
    }

    @Override
    RequestBody body() {
        return empty ? RequestBody.create(null, new byte[0]) : form.build();
    }
}
