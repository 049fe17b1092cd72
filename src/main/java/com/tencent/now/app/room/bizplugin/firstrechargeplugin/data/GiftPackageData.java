package com.tencent.now.app.room.bizplugin.firstrechargeplugin.data;

import java.io.Serializable;

/**
 * One first-recharge package offered in the room: its entry icon and price (chargeInfo), the image
 * of the operator bar's bubble (operateInfo), and what the payment carries (packageId, payTag).
 * type 1 packages may be sold through the web page (LoadABTestTask).
 */
public class GiftPackageData implements Serializable {

    public int type;
    public String packageId;
    public String payTag;
    public ChargeInfo chargeInfo = new ChargeInfo();
    public OperateInfo operateInfo = new OperateInfo();

    public static class ChargeInfo implements Serializable {
        public String iconUrl;
        public int chargeAmount;
    }

    public static class OperateInfo implements Serializable {
        public String imageUrl;
    }

    static GiftPackageData from(FirstRechargeProto.Package p) {
        GiftPackageData data = new GiftPackageData();
        data.type = p.type.get();
        data.packageId = p.package_id.get();
        data.payTag = p.pay_tag.get();
        data.chargeInfo.iconUrl = p.icon_url.get();
        data.chargeInfo.chargeAmount = p.charge_amount.get();
        data.operateInfo.imageUrl = p.image_url.get();
        return data;
    }
}
