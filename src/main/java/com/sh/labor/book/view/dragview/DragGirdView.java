/*
 * Frame layout that shows a grid of MyHobby entries, where the last entry is a fixed "add" cell
 * and the others can be edited. The first long press on an editable cell turns on edit mode. A
 * later long press marks that cell as dragged, and the touch listener moves it with translate
 * animations until the finger lifts. In edit mode a tap deletes the entry from the database and
 * from the list, plays a removal animation, and rebinds the adapter when the animation ends. The
 * adapter's getView reads shared state: the edit flag, the last deleted position, and the measured
 * item size. setMainActivity must be called before any long press or tap on the add cell, because
 * both use mainActivity.
 */
package com.sh.labor.book.view.dragview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.SelectHobbyActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.adapter.DragBaseAdapter;
import com.sh.labor.book.model.my.MyHobby;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DragGirdView extends FrameLayout {

    /**
     * Backs the adapter, and its last element is the add cell. setData replaces this reference, so
     * deletions remove items from the caller's list.
     */
    List<MyHobby> mChannelWallMineItems = new ArrayList<MyHobby>();
    GridView mChannelWallMine;
    Context mContext;
    private View mCurrentDragingView;
    /**
     * Position and source of the last deleted item. They are set on a delete tap, never reset, and
     * passed to playAnimation on every bind.
     */
    private int mCurrentClickIndex;
    private boolean mCurrentClickIsMine;
    private MainActivity mainActivity;
    /**
     * Set by a long press in edit mode and cleared on ACTION_UP. Only while it is true do move
     * events translate mCurrentDragingView.
     */
    private boolean mIsDraging;
    private float mUp_y;
    private float mMove_y;
    /**
     * Touch-down point. Translation offsets are measured from it.
     */
    private float mDown_y;
    private float mUp_x;
    /**
     * Previous move point, used as the start of the next translate animation.
     */
    private float mMove_x;
    private float mDown_x;
    /**
     * Static, so all instances share it. It is set to true on each delete tap and is never cleared
     * here.
     */
    private static boolean mDoDelete = false;

    private MyHobbyAdapter mChannelMineAdatper;
    private boolean mEditStatusFlag;
    /**
     * Size of the most recently bound item view. It is overwritten on every getView and used for
     * the step distances.
     */
    private int mItemHeight;
    private int mItemWidth;

    public DragGirdView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DragGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static boolean isDoDelete() {
        return mDoDelete;
    }

    public static void setDoDelete(boolean doDelete) {
        mDoDelete = doDelete;
    }

    private void init() {
        // Inflating with this view as root attaches the layout to the frame layout and returns it,
        // so findViewById searches the inflated grid.
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.channel_gridview, DragGirdView.this);

        // The adapter starts with the empty list. Content arrives through setData.
        mChannelMineAdatper = new MyHobbyAdapter(mContext, mChannelWallMineItems);
        mChannelWallMine = (GridView) inflater.findViewById(R.id.channel_wall_mine);
        mChannelWallMine.setAdapter(mChannelMineAdatper);

        //长按监听
        OnChannelItemLongClick itemLongClickListener = new OnChannelItemLongClick();
        mChannelWallMine.setOnItemLongClickListener(itemLongClickListener);
        //普通点击监听
        OnChannelItemClick itemClickListener = new OnChannelItemClick();
        mChannelWallMine.setOnItemClickListener(itemClickListener);
        //触摸监听
        mChannelWallMine.setOnTouchListener(new OnChannelItemTouch());
    }

    public class MyHobbyAdapter extends DragBaseAdapter {

        public MyHobbyAdapter(Context context, List<MyHobby> mChannelList) {
            super(context, mChannelList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = initView(convertView);// 可复用convertView
            mItemHeight = view.getMeasuredHeight();
            mItemWidth = view.getMeasuredWidth();
            // Passes the last delete state on every bind, so an earlier deletion still affects
            // later redraws.
            playAnimation(mCurrentClickIsMine, position, mCurrentClickIndex);
            // Draws the cell for the current edit flag. Toggling edit mode then calls refresh so
            // every visible cell is redrawn.
            setItemContent(mEditStatusFlag, position);
            return view;
        }

        @Override
        protected int getVerticalDistance() {
            // The base adapter asks for one cell's step distance. The values come from the spacing
            // and measured size below.
            return getItemVerticalDistance();
        }

        @Override
        protected int getHorizontalDistance() {
            return getItemHorizontalDistance();
        }
    }

    private int getItemVerticalDistance() {
        // Example: a vertical spacing of 10 and an item height of 80 give a step of 90.
        return mChannelWallMine.getVerticalSpacing() + mItemHeight;
    }

    private int getItemHorizontalDistance() {
        return mChannelWallMine.getHorizontalSpacing() + mItemWidth;
    }

    private void refresh() {
        mChannelMineAdatper.notifyDataSetChanged();
    }

    private void notifyAllData() {
        // Hands the current list to the adapter before notifying. This is needed after setData
        // swaps the list reference.
        mChannelMineAdatper.setData(mChannelWallMineItems);
        refresh();
    }

    public void setData(List<MyHobby> channelMine) {
        mChannelWallMineItems = channelMine;
        notifyAllData();
    }

    /**
     * 拖动gridView时不可点击其他地方
     */
    private void setGridViewClickable(boolean mayClick) {
        // A disabled GridView ignores item taps, so a second delete can't start while the removal
        // animation runs.
        mChannelWallMine.setEnabled(mayClick);
    }


    /**
     * 长按事件
     */
    class OnChannelItemLongClick implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

            // The add cell is excluded. Returning true consumes the long press, so no ordinary
            // click follows it.
            if (position != mChannelWallMineItems.size() - 1) {// 最后的不可编辑
                // Two steps: a first long press only enables edit mode and redraws, and a later
                // long press on a cell starts dragging it.
                if (mEditStatusFlag) {// 处于编辑模式下
                    mIsDraging = true;
                    mCurrentDragingView = view;
                } else {// 进入编辑模式
                    mEditStatusFlag = true;
                    mainActivity.showOut();
                    refresh();
                }
            }

            return true;
        }
    }

    /**
     * 单击事件
     */
    class OnChannelItemClick implements  AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The add cell opens the login screen when no user info is stored, and the hobby
            // selection screen otherwise.
            if(position == mChannelWallMineItems.size()-1){
                if (SgsApplication.getsInstance().getUserInfo()==null){
                    Intent mIntent = new Intent(mainActivity, LoginRegisterActivity.class);
                    mainActivity.startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent(mainActivity, SelectHobbyActivity.class);
                    mainActivity.startActivity(mIntent);
                }
            }else if (mEditStatusFlag) {// 编辑模式下，点击可删除
                mDoDelete = true;
                try {
                    // The database row is matched by column name. A DbException is only printed,
                    // and the list entry is still removed below.
                    SgsApplication.getsInstance().getDbManager().delete(MyHobby.class, WhereBuilder.b("columnName", "=",mChannelWallMineItems.get(position).getColumnName()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                mCurrentClickIndex = position;
                if (parent.getId() == R.id.channel_wall_mine) {// 点击的删除键是已编辑的频道
                    mChannelWallMineItems.remove(position);
                    mCurrentClickIsMine = true;
                }
                // Example: with list [A, add], deleting A leaves size 1, so edit mode ends because
                // only the add cell remains.
                if(mChannelWallMineItems!=null && mChannelWallMineItems.size()==1){
                    setEditable(false);
                }
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_del);
                // The adapter is not notified yet, so the tapped view stays on screen while the
                // animation plays. Rebinding waits for onAnimationEnd.
                view.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        setGridViewClickable(false);// 动画执行过程中不可点击
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setGridViewClickable(true);
                        // Re-enables taps and rebinds the shortened list.
                        notifyAllData();
                    }
                });
                animation.startNow();
            }
        }
    }

    public boolean isEditable() {
        return this.mEditStatusFlag;
    }

    public void setEditable(boolean editable) {
        this.mEditStatusFlag = editable;
        // Redraws so each cell's getView picks up the new edit flag.
        refresh();
    }

    class OnChannelItemTouch implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Setting move and down to the same point makes the first move's translation
                    // start at offset 0.
                    mMove_x = mDown_x = event.getX();
                    mMove_y = mDown_y = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    mIsDraging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsDraging) {
                        // Animates from the previous offset to the current one, both relative to
                        // the down point. Example: with down x 100, previous 120 and current 130,
                        // the view moves from 20 to 30.
                        Animation animation = new TranslateAnimation(mMove_x - mDown_x, event.getX() - mDown_x, mMove_y - mDown_y, event.getY() - mDown_y);
                        mCurrentDragingView.setAnimation(animation);
                        animation.startNow();

                        mMove_x = event.getX();
                        mMove_y = event.getY();
                    }
                default:
                    break;
            }
             // Returning false leaves the event to the GridView, which the click and long-click
             // listeners need.
             return false;
        }
    }
}
