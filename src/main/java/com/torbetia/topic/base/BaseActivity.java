package com.torbetia.topic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.topic.R;

/**
 * Every screen's base: a title bar above the screen's layout, shown once a title is set.
 */
public class BaseActivity extends Activity {

    private View mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = getLayoutInflater().inflate(R.layout.title_bar, root, false);
        root.addView(mTitleBar);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }

    /**
     * Stand-in: the swipe-back library (SwipeBackLayout) is not served, so there is no swipe
     * gesture to switch on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void setTitleName(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        ((TextView) mTitleBar.findViewById(R.id.title_name)).setText(title);
    }

    /**
     * A title and a back button with the text back that closes the screen.
     */
    public void setTitleName(String title, String back, boolean showRight) {
        setTitleName(title);
        TextView backView = (TextView) mTitleBar.findViewById(R.id.title_back);
        backView.setVisibility(View.VISIBLE);
        backView.setText(back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startNewActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
