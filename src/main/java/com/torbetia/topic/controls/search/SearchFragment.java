/*
 * Builds a screen of tappable rows and turns each tap into starting another activity with the
 * extras that activity expects. onCreateView inflates the layout and registers seven rows with
 * this fragment as their click listener, and onClick picks the target by the tapped view's id.
 * Three rows open the same news list with different "type" extras. Two open the sound/video group
 * list with a "type" and a "title", and one opens a preview screen with no extras.
 */
package com.torbetia.topic.controls.search;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetia.topic.R;

public class SearchFragment extends Fragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View searchLayout = inflater.inflate(R.layout.search_fragment, container, false);
        setClickListeners(searchLayout);
        return searchLayout;
    }

    /**
     * Each id must exist in the inflated layout, because setOnClickListener on a null lookup would
     * throw. A row handled in onClick must also be registered here, or its tap never reaches
     * onClick.
     */
    public void setClickListeners(View view) {
        view.findViewById(R.id.rl_discover_shop).setOnClickListener(this);
        view.findViewById(R.id.rl_discover_center).setOnClickListener(this);
        view.findViewById(R.id.rl_discover_ranking).setOnClickListener(this);
        view.findViewById(R.id.rl_discover_friends).setOnClickListener(this);
        view.findViewById(R.id.rl_news_back).setOnClickListener(this);
        view.findViewById(R.id.rl_sound_back).setOnClickListener(this);
        view.findViewById(R.id.rl_video_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The three back rows differ only in the type string given to the news list. An id not
        // listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.rl_video_back:
                Intent videoBackIntent=new Intent(getActivity(), NewsListActivity_.class);
                videoBackIntent.putExtra("type","46");
                startActivity(videoBackIntent);
                break;
            case R.id.rl_news_back:
                Intent newsBackIntent=new Intent(getActivity(), NewsListActivity_.class);
                newsBackIntent.putExtra("type","47");
                startActivity(newsBackIntent);
                break;
            case R.id.rl_sound_back:
                Intent soundBackIntent=new Intent(getActivity(), NewsListActivity_.class);
                soundBackIntent.putExtra("type","71");
                startActivity(soundBackIntent);
                break;
            case R.id.rl_discover_shop:
                startActivity(new Intent(getActivity(), PreviewActivity.class));
                break;
            case R.id.rl_discover_center://视频
                // SoundSegActivity reads both extras in viewDidLoad: type chooses which groups are
                // fetched, and title becomes the screen title.
                Intent videoIntent=new Intent(getActivity(), SoundSegActivity_.class);
                videoIntent.putExtra("type","2");
                videoIntent.putExtra("title","视频");
                startActivity(videoIntent);
                break;
            case R.id.rl_discover_ranking://语音
                Intent soundIntent=new Intent(getActivity(), SoundSegActivity_.class);
                soundIntent.putExtra("type","3");
                soundIntent.putExtra("title","语音");
                startActivity(soundIntent);
                break;

            default:
                break;
        }
    }
}
