/*
 * Compound view that inflates its own layout and shows how many are on stage and, only when that
 * count is positive, how many are waiting.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.extroom.R;

public class KMicListEnterView extends FrameLayout {

    /**
     * This constructor skips initView, so both text views stay null and setInfo changes nothing.
     */
    public KMicListEnterView(Context context) {
        super(context);
    }

    private TextView stageText;
    private TextView waitInfoText;

    public KMicListEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KMicListEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_klist_enter_view, this, true);
        stageText = (TextView) findViewById(R.id.klist_enter_main_tview);
        waitInfoText = (TextView) findViewById(R.id.enterview_wait_info_view);
    }

    /**
     * stageNum always fills the stage text. A waitNum above zero shows the wait line, while zero
     * or a negative value clears and hides it; for example, 3 shows "3" in the wait text and 0
     * hides the line.
     */
    public void setInfo(int stageNum, int waitNum) {
        if (stageText != null) {
            stageText.setText(getResources().getString(R.string.klist_stage, String.valueOf(stageNum)));
        }
        if (waitInfoText == null) {
            return;
        }
        if (waitNum > 0) {
            waitInfoText.setVisibility(VISIBLE);
            waitInfoText.setText(getResources().getString(R.string.klist_wait_num_info, String.valueOf(waitNum)));
        } else {
            waitInfoText.setText("");
            waitInfoText.setVisibility(GONE);
        }
    }
}
