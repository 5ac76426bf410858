package com.sh.labor.book.fragment.index.yjt;

import android.os.Bundle;
import android.view.View;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.my.MyHobby;
import com.sh.labor.book.view.dragview.DragGirdView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的兴趣: the user's hobbies kept in the myHobby table, in the editable DragGirdView, with an
 * "add" cell last. A long press starts editing and shows MainActivity's exit overlay; a tap on
 * that overlay (OnOutClickListener) ends editing.
 */
@ContentView(R.layout.fragment_my_hobby)
public class MyHobbyFragment extends BaseFragment {

    /**
     * Told when the overlay that ends editing is tapped.
     */
    public interface OnOutClickListener {
        void doSomeThing(View view);
    }

    @ViewInject(R.id.my_hobby_drag_grid)
    private DragGirdView dragGirdView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            dragGirdView.setMainActivity(mainActivity);
            mainActivity.setOnOutClickListener(new OnOutClickListener() {
                @Override
                public void doSomeThing(View view) {
                    dragGirdView.setEditable(false);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHobbies();
    }

    private void loadHobbies() {
        List<MyHobby> hobbies = new ArrayList<>();
        try {
            List<MyHobby> saved = SgsApplication.getsInstance().getDbManager().selector(MyHobby.class).findAll();
            if (saved != null) {
                hobbies.addAll(saved);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The grid treats its last cell as the one that adds hobbies.
        hobbies.add(new MyHobby("添加"));
        dragGirdView.setData(hobbies);
    }
}
