package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.raffleenddialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A raffle's result opened outside a live room (raffle_id extra): the result dialog over an empty
 * page, which closes with it.
 */
public class RaffleWinnerListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        CommonRaffleDialog dialog = CommonRaffleDialog.show(getFragmentManager(), getIntent().getStringExtra("raffle_id"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
