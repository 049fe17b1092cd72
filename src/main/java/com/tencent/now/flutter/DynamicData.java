/*
 * Plain data holder for a dynamic item, with each string field preset to demo values.
 */
package com.tencent.now.flutter;

public class DynamicData {

    public String cover = "https://a4.topitme.com/l/201008/12/12816053327891.jpg";

    public String title = "demo";

    public String roomId = "1212";

    public String subtitle = "demodemo";

    public String thumbnail= "https://a4.topitme.com/l/201008/12/12816053327891.jpg";
}
