// Stands in for the WNS SDK's Client (com.tencent.wns.data.Client, the maker's SDK): the app's identity
// (app id, build, version, release) handed to the WNS client.
package com.tencent.wns.data;

public class Client {
    public int appId;
    public String build;
    public String qua;
    public String version;
    public int release;

    public void a(int appId) {
        this.appId = appId;
    }

    public void b(String version) {
        this.version = version;
    }

    public void b(int release) {
        this.release = release;
    }

    public void c(String build) {
        this.build = build;
    }

    public void d(String qua) {
        this.qua = qua;
    }
}
