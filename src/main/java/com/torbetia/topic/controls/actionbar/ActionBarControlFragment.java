package com.torbetia.topic.controls.actionbar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetia.topic.R;

/**
 * The main screen's title bar: a title, a left button (home's drawer) and a right button (me's
 * user center), set up for the tab shown.
 */
public class ActionBarControlFragment extends Fragment {

    private TextView mTitle;
    private TextView mLeft;
    private TextView mRight;
    // 首页's title as the drawer's last choice set it, kept while another tab is shown
    private CharSequence mAnswerTitle = "全部问题";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
        mTitle = (TextView) view.findViewById(R.id.bar_title);
        mLeft = (TextView) view.findViewById(R.id.bar_left);
        mRight = (TextView) view.findViewById(R.id.bar_right);
        return view;
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    /**
     * 首页: the title and the drawer button, which runs listener.
     */
    public void showAnswer(View.OnClickListener listener) {
        show(mAnswerTitle, listener, null);
        setBackState(false);
    }

    /**
     * The drawer button reads 返回 while the drawer is open, 菜单 while it is closed. Each drawer
     * choice closes the drawer, so the title then shown, while 首页's bar is up, is the one 首页 keeps.
     */
    public void setBackState(boolean back) {
        mLeft.setText(back ? "返回" : "菜单");
        if (!back && mLeft.getVisibility() == View.VISIBLE) {
            mAnswerTitle = mTitle.getText();
        }
    }

    public void showAsk() {
        show("消息", null, null);
    }

    public void showDiscover() {
        show("发现", null, null);
    }

    /**
     * 我: the title and the user center button, which runs listener.
     */
    public void showMe(View.OnClickListener listener) {
        show("我", null, listener);
        mRight.setText("设置");
    }

    private void show(CharSequence title, View.OnClickListener left, View.OnClickListener right) {
        mTitle.setText(title);
        mLeft.setVisibility(left == null ? View.GONE : View.VISIBLE);
        mLeft.setOnClickListener(left);
        mRight.setVisibility(right == null ? View.GONE : View.VISIBLE);
        mRight.setOnClickListener(right);
    }
}
