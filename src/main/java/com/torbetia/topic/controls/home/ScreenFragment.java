/*
 * Builds the home drawer's two lists: the grades, and beside them the subjects of the grade last
 * tapped. Tapping a grade only swaps the subject list. Tapping a subject reports the subject's
 * name, the grade index and the subject index to the listener given by setChooseSubjectEvent,
 * which has to be set before the user taps a subject.
 */
package com.torbetia.topic.controls.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbetia.topic.R;

/**
 * The home drawer: the grades, and the chosen grade's subjects. Index 0 of each means all.
 */
public class ScreenFragment extends Fragment {

    /**
     * Public so HomeFragment can map indexes to names and QuestionFragment can fill its spinners
     * from the same names.
     */
    public static String[] gradle = {"全部", "小学", "初一", "初二", "初三", "高一", "高二", "高三"};
    private static String[] all = {"全部", "语文", "数学", "英语", "历史", "地理", "化学", "物理", "政治", "生物"};
    private static String[] xiaoxue = {"全部", "语文", "数学", "英语"};
    /**
     * One subject list per grade, in the same order as gradle. Only 小学 has the shorter list, so
     * mSubMenu[1][3] is 英语 while mSubMenu[2][3] is also 英语 but mSubMenu[2][5] is 地理.
     */
    public static String[][] mSubMenu = {all, xiaoxue, all, all, all, all, all, all};

    public interface ChooseSubjectEvent {
        void onChoose(String classify, int gradle, int subject);
    }

    private ChooseSubjectEvent mChooseSubjectEvent;
    /**
     * The grade index is kept between clicks on the two lists. It starts at 0 to match the grade
     * checked at first.
     */
    private int mGradle = 0;

    public void setChooseSubjectEvent(ChooseSubjectEvent chooseSubjectEvent) {
        mChooseSubjectEvent = chooseSubjectEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_fragment, container, false);
        ListView gradeList = (ListView) view.findViewById(R.id.list_screen_grade);
        final ListView subjectList = (ListView) view.findViewById(R.id.list_screen_subject);
        gradeList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1, gradle));
        // Marks 全部 as chosen so the highlighted row matches mGradle's starting value.
        gradeList.setItemChecked(0, true);
        subjectList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mSubMenu[0]));
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGradle = position;
                subjectList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mSubMenu[position]));
            }
        });
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, grade 3 and subject 2 report ("数学", 3, 2); the name is read from
                // the grade's own subject list.
                mChooseSubjectEvent.onChoose(mSubMenu[mGradle][position], mGradle, position);
            }
        });
        return view;
    }
}
