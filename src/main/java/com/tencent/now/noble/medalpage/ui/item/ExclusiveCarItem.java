/*
 * Shows a car that is bought with points, reusing the parent's car row layout with gold styling, a
 * type label and an exchange button. setParams picks between two states. An unowned car shows the
 * price per period and an exchange button that is enabled only when canBuy is set; an owned car
 * shows the expiry and the use or unuse pair, as in the parent. Clicking exchange sends guests to
 * login; for anyone else it asks the dataHandler to purchase, with an inline listener that opens a
 * result screen and redraws when the car comes back owned. Equip answers still go through the
 * inherited onStatusChanged.
 */
package com.tencent.now.noble.medalpage.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.noble.ExchangeResultActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.TimeUtils;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.medalpage.data.CarStatusData;
import com.tencent.now.noble.medalpage.data.ICarStatusListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ExclusiveCarItem extends CarListItem {

    private ImageView labelTypeIcon;
    private TextView labelIconText;
    private Button exchangeButton;

    public ExclusiveCarItem(Context context) {
        // The parent constructor has already inflated the shared layout and run its own initViews.
        // Both methods are private, so neither overrides the other: both run, and rootView and the
        // inherited views are ready here.
        super(context);
        initViews();
    }

    private void initViews()
    {
        // These views come from the same car_list_item layout that the parent inflated.
        labelTypeIcon = (ImageView) rootView.findViewById(R.id.label_type_icon);
        labelIconText = (TextView) rootView.findViewById(R.id.label_icon_text);

        exchangeButton = (Button) rootView.findViewById(R.id.exchange_btn);
        // Starts in the enabled look; setParams swaps it for the gray one when the car cannot be
        // bought.
        exchangeButton.setBackgroundResource(R.drawable.btn_solid_corners_gold);
        exchangeButton.setTextColor(Color.parseColor("#ff3e2c21"));

        useLabelFrame.setBackgroundResource(R.drawable.cover_frame_gold);
        useLabelIcon.setImageResource(R.drawable.label_icon_gold);

        useButton.setTextColor(Color.parseColor("#ffedc161"));
        unuseButton.setTextColor(Color.parseColor("#ffedc161"));
        useButton.setBackgroundResource(R.drawable.btn_corners_gold);
        unuseButton.setBackgroundResource(R.drawable.btn_corners_gold);

        // Defaults before any car is bound: the exchange button is shown and the type label is
        // hidden.
        setExChangeBtnVisible(true);
        setLabelTypeVisible(false);
        exchangeButton.setOnClickListener(this);
    }

    public void setExChangeBtnVisible(boolean isVisible)
    {
        if (isVisible)
        {
            exchangeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            exchangeButton.setVisibility(View.GONE);
        }
    }

    public void setLabelTypeVisible(boolean isVisible)
    {
        if (isVisible)
        {
            labelTypeIcon.setVisibility(View.VISIBLE);
            labelIconText.setVisibility(View.VISIBLE);
        }
        else
        {
            labelTypeIcon.setVisibility(View.GONE);
            labelIconText.setVisibility(View.GONE);

        }
    }

    @Override
    public void setParams(CarInfo carInfo)
    {
        this.carInfo = carInfo;
        titleView.setText(carInfo.name);
        // The label text is derived from the car's level by NobleInfo.
        labelIconText.setText(NobleInfo.getOwnedText(carInfo.level));
        ImageLoadHelper.displayImage(carInfo.iconUrl, carIcon, imageOptions);
        // An owned car never shows the exchange button.
        setExChangeBtnVisible(!carInfo.owned);
        // The type label shows only for a car that is not in use and whose level matches; a car in
        // use shows the in-use frame instead.
        if(carInfo.inUse)
        {
            setLabelTypeVisible(false);
        }
        else
        {
            setLabelTypeVisible(carInfo.levelMatched);
        }
        // Example for an unowned car with price 12000 and duration 2592000: formatNumber gives
        // 12,000 and the duration gives 30, so the text reads 12,000 and the points unit, then 30
        // and the day unit.
        if (!carInfo.owned)
        {
            // The enabled branch sets the gold look again because the same row may be bound a
            // second time after showing the gray, disabled state.
            if(carInfo.canBuy) {
                exchangeButton.setEnabled(true);
                exchangeButton.setBackgroundResource(R.drawable.btn_solid_corners_gold);
                exchangeButton.setTextColor(Color.parseColor("#ff3e2c21"));
            } else {
                exchangeButton.setEnabled(false);
                exchangeButton.setBackgroundResource(R.drawable.btn_solid_corners_gray);
                exchangeButton.setTextColor(Color.parseColor("#ff777777"));
            }
            // An unowned car can be neither used nor unused; setUseFrameVisible(false) shows the
            // use button, so it is hidden again right after.
            setUseFrameVisible(false);
            useButton.setVisibility(View.GONE);
            // duration is given in seconds and shown in days
            descView.setText(formatNumber(String.valueOf(carInfo.price)) + "点/" + String.valueOf(carInfo.duration/86400) + "天" );
        }
        else
        {
            // Owned cars fall back to the parent's expiry text and in-use buttons.
            descView.setText(TimeUtils.formatDate(carInfo.expireTime) + "到期");
            setUseFrameVisible(carInfo.inUse);

        }
    }

    @Override
    public void onClick(View v)
    {
        int i1 = v.getId();
        // Exchange clicks are handled here, and use clicks are redrawn before the request is sent.
        // Info-area clicks are dropped, and all other clicks (cover and unuse) go to the parent.
        if(i1 == R.id.exchange_btn)
        {
            exchange();
        }
        else if(i1 == R.id.use_btn)
        {
            if(carInfo != null)
            {
                // Shows the in-use look at once, before the equip answer arrives. The inherited
                // onStatusChanged then sets it to the returned inUse value; on a failure it shows
                // a toast and leaves this look in place.
                setLabelTypeVisible(false);
                setUseFrameVisible(true);
                if (dataHandler != null)
                {
                    dataHandler.equipCar(carInfo.id, this);
                }
                new ReportTask().setModule("vip_my_car").setAction("change_car_click").put("obj1", carInfo.name).put("obj2", 1).send();
            }
        }
        else if(i1!= R.id.info_container)
        {
            super.onClick(v);
        }

    }

    private void exchange()
    {
        // Guests cannot buy: they are sent to the login page through the app's URI dispatcher, and
        // nothing is reported.
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        }
        else if(carInfo != null)
        {
            if (dataHandler != null)
            {
                // A separate listener is used because a purchase answer needs different handling
                // from the equip answers that reach onStatusChanged.
                dataHandler.purchaseCar(carInfo.id, new ICarStatusListener() {
                    @Override
                    public void onStatusChanged(CarStatusData carInfoWrapper)
                    {
                        if (carInfoWrapper == null)
                        {
                            showExchangeError();
                        }
                        else
                        {
                            if (carInfoWrapper.car == null)
                            {
                                LogUtil.e("CarListItem", "param is null");
                                showExchangeError();
                            }
                            else
                            {
                                // The exchange button follows the returned ownership, so a car
                                // that is still not owned keeps its button for another try.
                                setExChangeBtnVisible(!carInfoWrapper.car.owned);
                                if (carInfoWrapper.car.owned)
                                {
                                    // Only a purchase that comes back owned opens the result
                                    // screen and sends the two success reports; the last argument
                                    // is passed as 0.
                                    ExchangeResultActivity.startActivity(getContext(),
                                            carInfoWrapper.car.iconUrl,
                                            carInfoWrapper.car.name,
                                            carInfoWrapper.car.expireTime, 0);
                                    setUseFrameVisible(carInfoWrapper.car.inUse);
                                    if(carInfoWrapper.car.inUse)
                                    {
                                        setLabelTypeVisible(false);
                                    }
                                    new ReportTask().setModule("new_vip_car_detail").setAction("pop_view").put("obj1", 1).send();
                                    new ReportTask().setModule("vip_car_get").setAction("cgi").put("obj1", carInfoWrapper.car.name).put("obj2",carInfoWrapper.car.price).send();
                                }
                                // The owner is told after any answer that carries a car, owned or
                                // not, but not after a failure.
                                if (statusChangeListener != null)
                                {
                                    statusChangeListener.onStatusChanged();
                                }
                            }
                        }
                    }
                });
            }
            // The buy click is reported as soon as the request is made, before any answer, and
            // even when no dataHandler is set.
            new ReportTask().setModule("new_vip_car_detail").setAction("buy_click").put("obj1",carInfo.name).put("obj2",carInfo.price).send();
        }
    }

    private void showExchangeError() {
        UIUtil.showToast("兑换失败，请重试",false);
        // A failure is reported under the same pop_view action as a success, with obj1 set to 2
        // instead of 1.
        new ReportTask().setModule("new_vip_car_detail").setAction("pop_view").put("obj1",2).send();
    }

    /**
     * Groups digits by thousands with no decimals, so 1234567 becomes 1,234,567. The separator
     * follows the default locale, and input that is not a number throws NumberFormatException.
     */
    public static String formatNumber(String str){
        NumberFormat NF = new DecimalFormat(",###");
        double d = Double.parseDouble(str);
        return NF.format(d);
    }
}
