/*
 * Holds the text, colors and state of one quiz question and its answer choices, filled from a JSON
 * string. parseFromJson reads every key through the static get*FromJson helpers, and each helper
 * keeps the field's initialized default when the key is missing or unreadable. Colors arrive as
 * comma-separated "r,g,b" or "r,g,b,a" strings, which getColorFromJson checks through isColorValue
 * and isInteger. isTimeUp compares count_down_timestamp, in seconds, with the server clock. The
 * object is Serializable so that ActQuizDialog can carry it in its argument Bundle.
 */
package com.tencent.now.app.videoroom.actquizdialog;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.misc.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActQuizData implements Serializable
{
    /**
     * Name of the callback that the dialog listener receives on confirm; parseFromJson never
     * touches it, and ActQuizDialog.newInstance sets it.
     */
    public String jsCallback;
    public String ques_id = "";
    public String ques_content = "";
    public int ques_color = Color.parseColor("#2f3f51");
    public List<Choice> ans_list = new ArrayList<>();
    public String selected_ans_id = "";

    public boolean is_selected;
    public String selected_hint_text = ""; // 已选择hint文本
    public int selected_hint_text_color = Color.parseColor("#ff5966");
    public boolean is_time_up;
    public String count_down_text = "";
    /**
     * Compared with server milliseconds divided by 1000, so it is an epoch value in seconds; the
     * default -1 counts as already past.
     */
    public long count_down_timestamp = -1; // 倒计时到几秒结束
    public int count_down_color = Color.parseColor("#05cf8b");
    public String time_up_text1 = ""; // 未选择时，时间结束时文本1
    public String time_up_text2 = ""; // 未选择时，时间结束时文本2
    public int time_up_text_color = Color.parseColor("#ff5966");
    public String confirm_button_text = "确认";
    public int confirm_button_text_color = Color.parseColor("#ffffff");
    public int confirm_button_bg_color_start = Color.parseColor("#49dfa2");
    public int confirm_button_bg_color_end = Color.parseColor("#27d2b3");
    public int confirm_button_unable_text_color = Color.rgb(187, 187, 187);
    public int confirm_button_unable_bg_color = Color.parseColor("#eaedf5");
    public int container_bg_color = Color.parseColor("#ffffff");
    public String container_bg_url = "";
    /**
     * The dialog applies this to the background image whenever it is zero or more, so the default
     * 0.0f leaves that image fully transparent unless the JSON supplies a value such as 1.
     */
    public float container_bg_alpha = 0.0f;

    /**
     * Returns true only when the string parses as a JSON object and every step below runs without
     * an exception; a null or empty string returns false at once with all defaults intact. On an
     * exception, fields already assigned keep their new values. Choices are appended to ans_list,
     * so a second call on the same instance adds them after the first set.
     */
    public boolean parseFromJson(String obj) {
        boolean isOk = false;
        if (TextUtils.isEmpty(obj)) {
            return isOk;
        }
        try {
            JSONObject jsonObject = new JSONObject(obj);
            ques_id = getStringFromJson(jsonObject, "ques_id", ques_id);
            ques_content = getStringFromJson(jsonObject, "ques_content", ques_content);
            ques_color = getColorFromJson(jsonObject, "ques_color", ques_color);
            // True only when the field equals 1; any other number, or a missing or unreadable
            // field, gives false.
            is_selected = getIntFromJson(jsonObject, "is_selected", 0) == 1;
            selected_ans_id = getStringFromJson(jsonObject, "selected_ans_id", selected_ans_id);
            selected_hint_text = getStringFromJson(jsonObject, "selected_hint_text", selected_hint_text);
            selected_hint_text_color = getColorFromJson(jsonObject, "selected_hint_text_color", selected_hint_text_color);
            is_time_up = getIntFromJson(jsonObject, "is_time_up", 0) == 1;
            count_down_text = getStringFromJson(jsonObject, "count_down_text", count_down_text);
            count_down_timestamp = getLongFromJson(jsonObject, "count_down_timestamp", count_down_timestamp);
            count_down_color = getColorFromJson(jsonObject, "count_down_color", count_down_color);
            time_up_text1 = getStringFromJson(jsonObject, "time_up_text1", time_up_text1);
            time_up_text2 = getStringFromJson(jsonObject, "time_up_text2", time_up_text2);
            time_up_text_color = getColorFromJson(jsonObject, "time_up_text_color", time_up_text_color);
            confirm_button_text = getStringFromJson(jsonObject, "confirm_button_text", confirm_button_text);
            confirm_button_text_color = getColorFromJson(jsonObject, "confirm_button_text_color", confirm_button_text_color);
            confirm_button_bg_color_start = getColorFromJson(jsonObject, "confirm_button_bg_color_start", confirm_button_bg_color_start);
            confirm_button_bg_color_end = getColorFromJson(jsonObject, "confirm_button_bg_color_end", confirm_button_bg_color_end);
            confirm_button_unable_text_color = getColorFromJson(jsonObject, "confirm_button_unable_text_color", confirm_button_unable_text_color);
            confirm_button_unable_bg_color = getColorFromJson(jsonObject, "confirm_button_unable_bg_color", confirm_button_unable_bg_color);
            container_bg_color = getColorFromJson(jsonObject, "container_bg_color", container_bg_color);
            container_bg_url = getStringFromJson(jsonObject, "container_bg_url", container_bg_url);
            container_bg_alpha = getFloatFromJson(jsonObject, "container_bg_alpha", container_bg_alpha); // 背景透明度

            // debug模式，没有测试数据，设置一个时间
            if (!Config.isFinalRealse() && count_down_timestamp < 0) {
                // Example: a server time of 5000 ms gives 5 + 15 = 20, so the countdown ends 15
                // seconds from now.
                count_down_timestamp = TimeUtil.getServerCurTime() / 1000 + 15;
            }

            // Without an ans_list key the list stays as it was; each element must be a JSON
            // object, otherwise getJSONObject throws and the method returns false with only the
            // earlier choices added.
            if (jsonObject.has("ans_list")) {
                JSONArray ansList = jsonObject.getJSONArray("ans_list");
                for (int i = 0; i < ansList.length(); i++) {
                    // Each Choice starts from its own color defaults, so any key an element leaves
                    // out keeps them.
                    Choice choice = new Choice();
                    JSONObject ansObj = ansList.getJSONObject(i);
                    choice.ans_id = getStringFromJson(ansObj, "ans_id", choice.ans_id);
                    choice.ans_content = getStringFromJson(ansObj, "ans_content", choice.ans_content);
                    choice.ans_selected_text_color = getColorFromJson(ansObj, "ans_selected_text_color", choice.ans_selected_text_color);
                    choice.ans_selected_bg_color_start = getColorFromJson(ansObj, "ans_selected_bg_color_start", choice.ans_selected_bg_color_start);
                    choice.ans_selected_bg_color_end = getColorFromJson(ansObj, "ans_selected_bg_color_end", choice.ans_selected_bg_color_end);
                    choice.ans_unselected_text_color = getColorFromJson(ansObj, "ans_unselected_text_color", choice.ans_unselected_text_color);
                    choice.ans_unselected_bg_color = getColorFromJson(ansObj, "ans_unselected_bg_color", choice.ans_unselected_bg_color);
                    choice.ans_unable_text_color = getColorFromJson(ansObj, "ans_unable_text_color", choice.ans_unable_text_color);
                    choice.ans_unable_bg_color = getColorFromJson(ansObj, "ans_unable_bg_color", choice.ans_unable_bg_color);
                    ans_list.add(choice);
                }
            }

            isOk = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Holds one answer's id and text, plus the text and background colors named for its selected,
     * unselected and unable states; parseFromJson fills one of these from each ans_list element.
     */
    public class Choice implements Serializable
    {
        public String ans_id = "";
        public String ans_content = "";
        public int ans_selected_text_color = Color.parseColor("#00736d");
        public int ans_selected_bg_color_start = Color.parseColor("#7effc4");
        public int ans_selected_bg_color_end = Color.parseColor("#c8ff7a");
        public int ans_unselected_text_color = Color.parseColor("#325271");
        public int ans_unselected_bg_color = Color.parseColor("#eaedf5");
        public int ans_unable_text_color = Color.parseColor("#aab0bd");
        public int ans_unable_bg_color = Color.parseColor("#eaedf5");
    }

    /**
     * Returns the value under key, or defValue when the key is absent or getString throws; errors
     * are only printed. The int, long and float readers below follow the same rule.
     */
    public static String getStringFromJson(JSONObject jsonObject, String key, String defValue) {
        String value = defValue;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A value that getInt cannot read as an int makes it throw, and the caught exception leaves
     * defValue.
     */
    public static int getIntFromJson(JSONObject jsonObject, String key, int defValue) {
        int value = defValue;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLongFromJson(JSONObject jsonObject, String key, long defValue) {
        long value = defValue;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getLong(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads the value as a double and narrows it to float, so 0.5 gives 0.5f; an unreadable value
     * leaves defValue.
     */
    public static float getFloatFromJson(JSONObject jsonObject, String key, float defValue) {
        float value = defValue;
        try {
            if (jsonObject.has(key)) {
                value = (float)jsonObject.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 从字符串"r,g,b,a"或"r,g,b"中获取颜色值，每个分量须在[0,255]范围内
    public static int getColorFromJson(JSONObject jsonObject, String key, int defValue) {
        // Example: "255,0,0" gives Color.rgb(255, 0, 0), and "255,0,0,128" gives Color.argb(128,
        // 255, 0, 0), because alpha comes last in the string but first in argb. Two or five parts,
        // a part above 255, or a part with a space such as "0, 0, 0" fail the checks and return
        // defValue; any exception while parsing also ends in defValue.
        int value = defValue;
        try {
            if (jsonObject.has(key)) {
                String[] colors = jsonObject.getString(key).split(",");
                if (colors.length == 3 || colors.length == 4) {
                    // 检测每个颜色值
                    boolean isOk = true;
                    for (int i = 0; i < colors.length; i++) {
                        if (!isColorValue(colors[i])) {
                            isOk = false;
                            break;
                        }
                    }
                    if (isOk) {
                        int r = Integer.valueOf(colors[0]);
                        int g = Integer.valueOf(colors[1]);
                        int b = Integer.valueOf(colors[2]);
                        if (colors.length == 4) {
                            int a = Integer.valueOf(colors[3]);
                            value = Color.argb(a, r, g, b);
                        } else {
                            value = Color.rgb(r, g, b);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True only for a string that isInteger accepts and whose value lies in 0..255, so "-1" and
     * "300" both give false.
     */
    public static boolean isColorValue(String value) {
        boolean ok = false;
        if (isInteger(value)) {
            int num = Integer.valueOf(value);
            if (num >= 0 && num <= 255) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * The pattern allows an optional sign followed by digits, so "12" and "+7" pass while "1.5"
     * and "a" do not.
     */
    public static boolean isInteger(String value) {
        boolean ok = false;
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            ok = true;
        }
        return ok;
    }

    /**
     * Time is up when the JSON flag said so or when the end second is at or before the current
     * server second. Example: with count_down_timestamp 100 and a server time of 100500 ms,
     * curTime is 100 and the result is true; at 99999 ms curTime is 99 and the result is false
     * unless is_time_up is set.
     */
    public boolean isTimeUp() {
        long curTime = TimeUtil.getServerCurTime()/1000;
        return is_time_up || count_down_timestamp <= curTime ? true : false;
    }
}
