/*
 * Lists the quiz's answer choices in a RecyclerView, painting each in one of three color schemes,
 * and lets the user pick one while selection is enabled. A click stores the choice id from the
 * view tag, rebinds every row and asks the owning dialog to refresh its confirm button, which can
 * read the pick back through getSelectedAnsId. setSelectable switches rows between the pickable
 * and the unable scheme.
 */
package com.tencent.now.app.videoroom.actquizdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.room.R;

public class ActQuizChoiceAdapter extends RecyclerView.Adapter<ActQuizChoiceAdapter.ChoiceViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private ActQuizData quizData;
    private ActQuizDialog dialog;
    private boolean selectable = true;
    /**
     * Null until the first accepted click; setSelectable does not clear it.
     */
    private String selectedAnsId;

    public ActQuizChoiceAdapter(Context context, ActQuizData quizData, ActQuizDialog dialog,
            boolean selectable) {
        inflater = LayoutInflater.from(context);
        this.quizData = quizData;
        this.selectable = selectable;
        this.dialog = dialog;
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChoiceViewHolder viewHolder = new ChoiceViewHolder(
                inflater.inflate(R.layout.item_act_quiz_choice, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        // The adapter itself listens for every row; the ans_id tag set at the end of binding tells
        // rows apart.
        holder.textView.setOnClickListener(this);
        ActQuizData.Choice choice = quizData.ans_list.get(position);
        holder.textView.setText(choice.ans_content);
        // A choice is highlighted when the quiz data already records it as chosen, even with
        // selection off, or when selection is on and it matches the local pick; for example with
        // is_selected false and selectable true, only the clicked ans_id gets the selected colors.
        if ((quizData.is_selected && TextUtils.equals(quizData.selected_ans_id, choice.ans_id))
                || (selectable && TextUtils.equals(selectedAnsId, choice.ans_id))) {
            ActQuizUtils.setTextColor(holder.textView, choice.ans_selected_text_color);
            ActQuizUtils.setGradientBackground(holder.container, choice.ans_selected_bg_color_start, choice.ans_selected_bg_color_end, 48);
            LogUtil.i("_ActQuizLog_", "item selected bg color, ans_id[" + choice.ans_id + "]"
                    + ", ans_selected_bg_color_start[" + choice.ans_selected_bg_color_start + "]"
                    + ", ans_selected_bg_color_end[" + choice.ans_selected_bg_color_end + "]"
            );
        } else if (selectable) {
            ActQuizUtils.setTextColor(holder.textView, choice.ans_unselected_text_color);
            ActQuizUtils.setGradientBackground(holder.container, choice.ans_unselected_bg_color, choice.ans_unselected_bg_color, 48);
            LogUtil.i("_ActQuizLog_", "item unselected bg color, ans_id[" + choice.ans_id + "]"
                    + ", ans_unselected_bg_color[" + choice.ans_unselected_bg_color + "]"
            );
        } else {
            ActQuizUtils.setTextColor(holder.textView, choice.ans_unable_text_color);
            ActQuizUtils.setGradientBackground(holder.container, choice.ans_unable_bg_color, choice.ans_unable_bg_color, 48);
            LogUtil.i("_ActQuizLog_", "item unable bg color, ans_id[" + choice.ans_id + "]"
                    + ", ans_unable_bg_color[" + choice.ans_unable_bg_color + "]"
            );
        }

        holder.textView.setTag(choice.ans_id);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow list order rather than ans_id.
        return position;
    }

    @Override
    public int getItemCount() {
        return quizData.ans_list.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely while selection is off, so neither the pick nor the confirm
        // button changes.
        if (selectable) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                selectedAnsId = (String) tag;
                // All rows are rebound because the previously picked row must lose its highlight
                // too.
                notifyDataSetChanged();
                dialog.updateConfirmButton();
            } else {
                LogUtil.e("_ActQuizLog_", "click tag is not integer");
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds every row so the color scheme follows the new flag at once.
        notifyDataSetChanged();
    }

    public String getSelectedAnsId() {
        return selectedAnsId;
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        FrameLayout container;

        ChoiceViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.act_quiz_choice);
            container = (FrameLayout) itemView.findViewById(R.id.act_quiz_choice_container);
        }
    }
}
