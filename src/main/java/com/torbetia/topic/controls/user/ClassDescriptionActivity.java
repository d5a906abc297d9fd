/*
 * Shows a read-only review of wrongly answered questions for the "id" extra. getData fetches the
 * description. On success, showData binds each Content to a row with the question title, up to
 * four choices as radio buttons, the user's pick (did) checked and the correct answer (aid) as
 * text. getTitleString turns aid into the text of the matching choice. Every row gets the
 * wrong-answer icon, and an unsuccessful response leaves the empty view showing.
 */
package com.torbetia.topic.controls.user;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.usermodel.MyClassDescription;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import retrofit.client.Response;

public class ClassDescriptionActivity extends BaseActivity {

    private ListView listView;
    private QuickAdapter mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_description);
        setTitleName("错误详情", "返回", false);
        listView = (ListView)findViewById(R.id.list_class);
        listView.setEmptyView(findViewById(R.id.empty_h));
        // Prepending "" turns a missing extra into the string "null" instead of a null reference.
        getData("" + getIntent().getStringExtra("id"));
    }

    private void getData(String id){
        WPRefetManager.builder().getUserModel().testDesc(id,new MyCallBack<MyClassDescription>() {
            @Override
            public void success(MyClassDescription myClassDescription, Response response) {
                // Only a successful response builds the adapter. Any other response leaves the
                // list without an adapter, so the empty view set in onCreate stays visible.
                if(myClassDescription.isSuccess()){
                    showData(myClassDescription.body.content);
                }
            }
        });
    }

    private void showData(List<MyClassDescription.Body.Content> data){
        mQuickAdapter = new QuickAdapter<MyClassDescription.Body.Content>(this, R.layout.item_class_option, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, MyClassDescription.Body.Content item) {
                helper.setText(R.id.tv_class_title, item.test.title);
                // Type "2" is a two-choice question. The first two buttons get tick and cross
                // marks and the last two are hidden.
                if (item.test.type.equals("2")) {
                    helper.setText(R.id.radiobutton10, "√");
                    helper.setText(R.id.radiobutton20, "×");
                    helper.setVisible(R.id.radiobutton30, false);
                    helper.setVisible(R.id.radiobutton40, false);
                } else {
                    helper.setText(R.id.radiobutton10, item.test.choice1);
                    helper.setText(R.id.radiobutton20, item.test.choice2);
                    helper.setText(R.id.radiobutton30, item.test.choice3);
                    // The third and fourth buttons are shown only when their choice text is
                    // present. A three-choice question therefore shows three buttons, and the
                    // explicit true branches undo hiding left on a recycled row.
                    if (StringUtils.isEmpty(item.test.choice3)) {
                        helper.setVisible(R.id.radiobutton30, false);
                    } else {
                        helper.setVisible(R.id.radiobutton30, true);
                    }
                    helper.setText(R.id.radiobutton40, item.test.choice4);
                    if (StringUtils.isEmpty(item.test.choice4)) {
                        helper.setVisible(R.id.radiobutton40, false);
                    } else {
                        helper.setVisible(R.id.radiobutton40, true);
                    }
                }

                RadioGroup group = (RadioGroup) helper.getView().
                        findViewById(R.id.radiogroup1);
                RadioButton gb1 = (RadioButton) helper.getView().
                        findViewById(R.id.radiobutton10);
                RadioButton gb2 = (RadioButton) helper.getView().
                        findViewById(R.id.radiobutton20);
                RadioButton gb3 = (RadioButton) helper.getView().
                        findViewById(R.id.radiobutton30);
                RadioButton gb4 = (RadioButton) helper.getView().
                        findViewById(R.id.radiobutton40);

                // The buttons cannot be clicked, so the user cannot change the reviewed answer.
                gb1.setClickable(false);
                gb2.setClickable(false);
                gb3.setClickable(false);
                gb4.setClickable(false);
                // Listeners are cleared before the setChecked calls below, so checking a recycled
                // row in code fires no handler left on its views.
                group.setOnCheckedChangeListener(null);
                gb1.setOnCheckedChangeListener(null);
                gb2.setOnCheckedChangeListener(null);
                gb3.setOnCheckedChangeListener(null);
                gb4.setOnCheckedChangeListener(null);

                // did holds the user's pick as "1" to "4". Empty clears the group so a recycled
                // row drops an earlier check. Any other value leaves the check state as it was.
                if (StringUtils.isEmpty(item.did)) {
                    group.clearCheck();
                } else if ("1".equals(item.did)) {
                    gb1.setChecked(true);
                } else if ("2".equals(item.did)) {
                    gb2.setChecked(true);
                } else if ("3".equals(item.did)) {
                    gb3.setChecked(true);
                } else if ("4".equals(item.did)) {
                    gb4.setChecked(true);
                }
                group.setClickable(false);

                helper.setImageDrawable(R.id.iv_anwser_count,getResources().getDrawable(R.drawable.anser_no));
                // The correct answer text comes from getTitleString. For example, aid "3" on a
                // multiple-choice question shows choice3.
                helper.setText(R.id.tv_ask_yes, "正确答案：" + getTitleString(item) + "  抱歉！回答错误");
            }
        };
        listView.setAdapter(mQuickAdapter);
    }

    /**
     * Maps aid to the text of the correct choice. On a type "2" question, "1" gives a tick and "2"
     * a cross. Otherwise "1" to "4" pick choice1 to choice4. Any aid that matches nothing gives
     * "".
     */
    private String getTitleString(MyClassDescription.Body.Content content){
        if(content.test.type.equals("2")){
            if(content.aid.equals("1")){
                return "√";
            }else if(content.aid.equals("2")){
                return "×";
            }
        }else{
            if(content.aid.equals("1")){
                return content.test.choice1;
            }else if(content.aid.equals("2")){
                return content.test.choice2;
            }else if(content.aid.equals("3")){
                return content.test.choice3;
            }else if(content.aid.equals("4")){
                return content.test.choice4;
            }
        }
        return "";
    }
}
