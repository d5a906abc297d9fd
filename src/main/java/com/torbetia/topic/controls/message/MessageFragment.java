/*
 * Menu fragment for the message section: it inflates four rows and routes each tap, by the tapped
 * view's id, to the matching screen. The fragment itself is the one click listener for all four
 * rows.
 */
package com.torbetia.topic.controls.message;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetia.topic.R;
import com.torbetia.topic.controls.user.LoginActivity_;

public class MessageFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container.
        View message = inflater.inflate(R.layout.message_fragment, container, false);

        message.findViewById(R.id.rl_ask_me).setOnClickListener(this);
        message.findViewById(R.id.item_ask_adopt).setOnClickListener(this);
        message.findViewById(R.id.rl_my_q).setOnClickListener(this);
        message.findViewById(R.id.item_system).setOnClickListener(this);
        return message;
    }

    @Override
    public void onClick(View v) {
        // Ids not in the switch do nothing; the annotated screens are opened through their
        // underscore-suffixed classes, while SystemMessageActivity, which sets its own layout, is
        // opened directly.
        switch (v.getId()) {
            case R.id.rl_ask_me://回答我的
                startActivity(new Intent(getActivity(), AskToMeActivity_.class));
                break;
            case R.id.rl_my_q://我的提问
                startActivity(new Intent(getActivity(), LoginActivity_.class));
                break;
            case R.id.item_ask_adopt://回答被采纳
                startActivity(new Intent(getActivity(), AskAdoptActivity_.class));
                break;
            case R.id.item_system: //系统消息
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
        }
    }
}
