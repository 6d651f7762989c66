/*
 * Drives the main camera screen. Device records from the EZ Open SDK are collected into a full
 * list, and one page of them is mirrored into a display list that backs a grid RecyclerView.
 * handleCameraResult fills the full list, and handleControlResult attaches switch data and sets up
 * the initial layout icon. displayRecyclerViewData then syncs the visible page through clear, add,
 * remove and padding steps. mPageIndex, mPosition and mCurrentRecyclerViewItem are shared by
 * layout switches, flings, clicks and the play/record/capture/quality actions, which all go to the
 * presenter of the selected tile's CameraSurfaceView.
 */
package net.raldatro.fishing365.delegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kymjs.themvp.view.AppDelegate;
import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.raldatro.fishing365.R;
import net.raldatro.fishing365.activity.MainActivity;
import net.raldatro.fishing365.activity.WebViewActivity;
import net.raldatro.fishing365.adapter.RecyclerViewAdapter;
import net.raldatro.fishing365.asyncTask.LogoutAsyncTask;
import net.raldatro.fishing365.listener.RecyclerViewItemClickListener;
import net.raldatro.fishing365.listener.RecyclerViewItemClickListenerImpl;
import net.raldatro.fishing365.model.DeviceInfo;
import net.raldatro.fishing365.model.Switch;
import net.raldatro.fishing365.presenter.CameraSurfaceViewPresenterImpl;
import net.raldatro.fishing365.util.Utils;
import net.raldatro.fishing365.view.CameraSurfaceView;
import net.raldatro.fishing365.view.ControlView;
import net.raldatro.fishing365.view.GridDividerItemDecoration;
import net.raldatro.fishing365.view.RecyclerViewToolbarImageView;
import net.raldatro.fishing365.widget.WaitDialog;

import org.byteam.superadapter.SuperViewHolder;

public class MainDelegate extends AppDelegate {
    /**
     * 保存要显示的数据
     */
    private List<DeviceInfo> mRecyclerViewDataList = new ArrayList<DeviceInfo>();
    /**
     * 保存所有EZOPENSDK获取到的数据
     */
    private List<DeviceInfo> mDeviceInfoList = new ArrayList<DeviceInfo>();
    /**
     * Zero-based page number; setPageIndicator shows it plus one. The device's index in the full
     * list is mPageIndex * pageSize + mPosition.
     */
    private int mPageIndex = 0; //保存页码，当前显示第几页
    /**
     * Index into mRecyclerViewDataList, not into mDeviceInfoList; it is reset to 0 on a page fling
     * and recomputed on a layout switch.
     */
    private int mPosition = 0; //保存当前的视频在显示列表的位置
    private RecyclerView mRecyclerView = null;
    private RecyclerView.Adapter mRecyclerViewAdapter = null;
    /**
     * The layout icon currently highlighted; it is un-highlighted when another icon is chosen.
     */
    private RecyclerViewToolbarImageView mPrvRecyclerViewToolbarImageView = null;
    /**
     * The last layout icon chosen whose column count is not 1, so choosing the single-tile icon
     * again can return to it.
     */
    private RecyclerViewToolbarImageView mFromRecyclerViewToolbarImageView = null;
    private Activity mActivity = null;
    /**
     * Item view of the selected tile, null until the first recyclerViewItemClick; the play,
     * record, capture and quality handlers dereference it.
     */
    private View mCurrentRecyclerViewItem = null;
    private PopupWindow mQualityPopupWindow = null;
    private Button mButtonQuality = null;

    /**
     * Returns null until initWidget has run.
     */
    public WaitDialog getWaitDialog() {
        return mWaitDialog;
    }

    private WaitDialog mWaitDialog = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // mActivity must be set before initToolbar and initRecyclerView, since both read it.
        mActivity = getActivity();
        initToolbar();
        initRecyclerView();
        mButtonQuality = get(R.id.button_quality);
        mWaitDialog = new WaitDialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        mWaitDialog.setCancelable(false);
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar_main);
    }

    public void setTitle(String title) {
        TextView tv = get(R.id.textview_title);
        tv.setText(title);
    }

    private long mExitTime;
    /**
     * Returns false when it consumes a back-key press and true for any other event. A back press
     * in landscape only returns to portrait. Otherwise two presses within 2000 ms exit: a press at
     * t shows the toast, a press at t+1500 exits, and a press at t+2500 shows the toast again.
     */
    public boolean checkExit(int keyCode, KeyEvent event) {
        boolean isFinish = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else if (System.currentTimeMillis() - mExitTime > 2000) {
                toast(getActivity().getString(R.string.exit_tap));
                mExitTime = System.currentTimeMillis();
            } else {
                //程序退出
                MobclickAgent.onKillProcess(mActivity);
                getActivity().finish();
                System.exit(0);
            }
        }
        else isFinish = true;
        return isFinish;
    }
    /**
     * 设置RecyclerView的属性
     */
    private void initRecyclerView() {
        mRecyclerView = get(R.id.recyclerview_camera);
        // The span count comes from the stored column setting, so the grid opens in the last
        // chosen layout.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, Utils.getCameraRecyclerViewColumn(mActivity)));
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(new RecyclerViewItemClickListenerImpl(this)));
        // The adapter is given mRecyclerViewDataList, and every change this class makes to that
        // list is followed by a matching notify call.
        mRecyclerViewAdapter = new RecyclerViewAdapter(mActivity, this, mRecyclerViewDataList, R.layout.recyclerview_item);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(1,
                Color.rgb(192, 192, 192)));
    }

    /**
     * 初始化工具栏
     */
    private void initToolbar() {
        Toolbar tb = getToolbar();
        setTitle(getActivity().getString(R.string.main_title));
        tb.setNavigationIcon(R.mipmap.user);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only after the user confirms in this dialog; the negative button
                // just closes it.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.exit)
                        .setMessage(R.string.exit_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainDelegate.this.logout();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        tb.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Every menu item opens WebViewActivity; the item is not checked.
                mActivity.startActivity(new Intent(mActivity, WebViewActivity.class));
                return true;
            }
        });
    }

    /**
     * EZOPENSDK加载的视频列表回调成功后调用
     */
    public String handleCameraResult(List<EZDeviceInfo> result) {
        // Returns a comma-terminated list of quoted serials, e.g. devices with serials A and B
        // give "'A','B',", and null input gives "". Only the first camera of each device is used.
        // Entries are appended to whatever mDeviceInfoList already holds.
        StringBuilder sbCameraSerial = new StringBuilder("");
        if (result == null) return sbCameraSerial.toString();
        for (EZDeviceInfo ezDeviceInfo : result) {
            EZCameraInfo ezCameraInfo = ezDeviceInfo.getCameraInfoList().get(0);
            mDeviceInfoList.add(new DeviceInfo(ezCameraInfo.getCameraName(),
                    ezCameraInfo.getDeviceSerial(),
                    ezCameraInfo.getCameraNo(),
                    ezDeviceInfo.getStatus(), ezCameraInfo.getVideoLevel()));
            sbCameraSerial.append(String.format("'%s',", ezCameraInfo.getDeviceSerial()));
        }
        return sbCameraSerial.toString();
    }

    /**
     * 刷新控制菜单
     * @param result
     */
    public void handleControlResult(Map<String, List<Switch>> result) {
        // A device whose serial has no key in result gets a null switch list.
        for (DeviceInfo deviceInfo : mDeviceInfoList) {
            deviceInfo.setSwitchList(result.get(deviceInfo.getCameraSerial()));
        }
        // Runs after switch data is attached, so the layout icon and toolbars match the stored
        // column setting.
        setRecyclerViewToolbarImageViewInitBackground();
    }

    /**
     * 清空数据Adapter中数据
     */
    private void clearRecyclerViewDataList(boolean clear) {
        if (clear) {
            // The size is read before clearing because notifyItemRangeRemoved needs the old count.
            int tmpDataCnt = mRecyclerViewDataList.size();
            mRecyclerViewDataList.clear();
            mRecyclerViewAdapter.notifyItemRangeRemoved(0, tmpDataCnt);
        }
    }

    private List<DeviceInfo> getRecyclerViewNewData() {
        int pageSize = Utils.getCameraRecyclerViewItems(mActivity);
        // With pageSize 6 and 10 devices, page 1 spans 6 to 12, clamped to 10, so devices 6..9.
        // The result is a subList view of mDeviceInfoList.
        int positionFr = mPageIndex * pageSize;
        int positionTo = (mPageIndex + 1) * pageSize;
        positionTo = positionTo > mDeviceInfoList.size() ? mDeviceInfoList.size() : positionTo;
        return mDeviceInfoList.subList(positionFr, positionTo);
    }
    /**
     * 向数据Adapter中添加数据
     */
    private void addDataToRecyclerViewDataList() {
        List<DeviceInfo> newDataList = getRecyclerViewNewData();
        int insertPosition = 0;
        for (DeviceInfo deviceInfo : newDataList) {
            if (!mRecyclerViewDataList.contains(deviceInfo)) {
                // While insertPosition is below mPosition, new items go to the front in order;
                // later ones are appended. Example: a page of size 2 at page 1 shows [D2,D3] with
                // D3 selected, so the absolute index is 3. Switching to size 6 gives page 0 and
                // mPosition 3. D0 and D1 go to 0 and 1, D2 and D3 are kept, and D4 and D5 are
                // appended, leaving D3 at index 3.
                mRecyclerViewDataList.add(
                        insertPosition < mPosition ? insertPosition : mRecyclerViewDataList.size(), deviceInfo);
                mRecyclerViewAdapter.notifyItemInserted(
                        insertPosition < mPosition ? insertPosition++ : mRecyclerViewDataList.size() - 1);
            } else insertPosition++;
        }
    }

    /**
     * 删除Adapter中数据
     */
    private void removeDataFromRecyclerViewDataList() {
        // Runs after the add step, so items still on the new page are kept, not recreated.
        List<DeviceInfo> newDataList = getRecyclerViewNewData();
        Iterator<DeviceInfo> it = mRecyclerViewDataList.iterator();
        int removePosition = 0;
        while(it.hasNext()) {
            // removePosition counts only kept items, so it always equals the current index of the
            // removed element in the shrinking list.
            if (!newDataList.contains(it.next())) {
                it.remove();
                mRecyclerViewAdapter.notifyItemRemoved(removePosition);
            } else removePosition++;
        }
    }

    /**
     * 添加空白Adapter
     */
    private void addBlankDataToRecyclerViewDataList() {
        int dataCnt = mRecyclerViewDataList.size();
        int pageSize = Utils.getCameraRecyclerViewItems(mActivity);
        // Pads the last page with empty DeviceInfo entries up to the page size, e.g. 4 devices in
        // a 6-tile grid get 2 blanks. Click handlers skip items whose name or serial is null.
        for (int i = dataCnt; i < pageSize; i++) {
            mRecyclerViewDataList.add(new DeviceInfo());
            mRecyclerViewAdapter.notifyItemInserted(mRecyclerViewDataList.size() - 1);
        }
    }

    /**
     * 调整摄像头Layout高度
     */
    public void adjustRelativeLayoutCameraHeight() {
        int adjHeightTo = mRecyclerViewDataList.size();
        for(int i = 0; i < adjHeightTo; i++) {
            // Only tiles currently laid out are found; others get their height when
            // onRecyclerViewBind runs.
            View v = mRecyclerView.getLayoutManager().findViewByPosition(i);
            if (v != null) {
                Utils.setCameraSurfaceViewHeight(getActivity(),
                        v.findViewById(R.id.relativelayout_camera));
            }
        }
    }

    /**
     * 显示数据
     */
    public void displayRecyclerViewData(boolean clear) {
        // With clear false, as in a layout switch, tiles already shown stay in the list and only
        // the difference is inserted or removed. A page fling passes true and rebuilds the whole
        // list.
        clearRecyclerViewDataList(clear);
        adjustRelativeLayoutCameraHeight();
        addDataToRecyclerViewDataList();
        removeDataFromRecyclerViewDataList();
        addBlankDataToRecyclerViewDataList();
        setPageIndicator();
    }

    /**
     * 选择变换的显示格式
     * @param v imageview图标
     */
    public void setRecyclerViewToolbarImageViewBackground(RecyclerViewToolbarImageView v) {
        // Keeps exactly one highlighted icon once any has been chosen.
        if (mPrvRecyclerViewToolbarImageView != null) {
            mPrvRecyclerViewToolbarImageView.setBackground(false);
        }
        v.setBackground(true);
        mPrvRecyclerViewToolbarImageView = v;
    }

    /**
     * 设置视频工具条可见性
     * @param visible 可见性
     */
    private void setLinearLayoutCameraToolbarVisibility(boolean visible) {
        get(R.id.linearlayout_camera_toolbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置大视频区域工具条可见性
     * @param visible 可见性
     */
    private void setLinearLayoutCameraToolbarBigVisibility(boolean visible) {
        get(R.id.linearlayout_camera_toolbar_big).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置摄像头名称可见性
     * @param v
     * @param visible
     */
    private void setTextViewCameraNameVisibility(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 小视频图标播放按键点击事件
     */
    private void cameraToolbarImageButtonPlayClick() {
        CameraSurfaceView cameraSurfaceView = mCurrentRecyclerViewItem.
                findViewById(R.id.surfaceview_camera);
        // Needs a tile to have been selected first, because mCurrentRecyclerViewItem is null until
        // then.
        cameraSurfaceView.getCameraSurfaceViewPresenter().realPlay();
    }

    /**
     * 大视频文件录制开始键点击事件
     */
    private void cameraToolbarBigImageButtonRecordClick() {
        CameraSurfaceView cameraSurfaceView = mCurrentRecyclerViewItem.
                findViewById(R.id.surfaceview_camera);
        cameraSurfaceView.getCameraSurfaceViewPresenter().record();
    }

    /**
     * 大视频抓拍开始键点击事件
     */
    private void cameraToolbarBigImageButtonCaptureClick() {
        CameraSurfaceView cameraSurfaceView = mCurrentRecyclerViewItem.
                findViewById(R.id.surfaceview_camera);
        cameraSurfaceView.getCameraSurfaceViewPresenter().capture();
    }

    public void onClick(View v) {
        // Layout icons are matched by type before the switch on view id.
        if (v instanceof RecyclerViewToolbarImageView) {
            recyclerViewToolbarImageViewClick((RecyclerViewToolbarImageView) v);
        } else {
            switch (v.getId()) {
                case R.id.imageview_back:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case R.id.imagebutton_play:
                    cameraToolbarImageButtonPlayClick();
                    break;
                case R.id.button_quality:
                    openQualityPopupWindow(mButtonQuality);
                    break;
                case R.id.imagebutton_record:
                case R.id.imagebutton_recording:
                    // The record and recording buttons both go to the same presenter record call.
                    cameraToolbarBigImageButtonRecordClick();
                    break;
                case R.id.imagebutton_capture:
                    cameraToolbarBigImageButtonCaptureClick();
                    break;
                case R.id.imagebutton_full:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 调整为指定的格式
     * @param vm RecyclerViewToolbarImageView在工具条上的iamgView绑定类
     */
    private void recyclerViewToolbarImageViewClick(RecyclerViewToolbarImageView vm) {
        // If the chosen icon's column count equals the current one, nothing changes, except that
        // choosing single view while already single switches back to the remembered multi-column
        // layout. Otherwise the setting, span count, page and position are recomputed, keeping the
        // same device current.
        int columns = vm.getColumns();
        int prvPageSize = Utils.getCameraRecyclerViewItems(mActivity);
        int prvPageIndex = mPageIndex;
        int prvPosition = mPosition;
        //选择当前显示的模式
        if (Utils.getCameraRecyclerViewColumn(mActivity) == columns) {
          // The recursive call uses an icon whose column count is not 1, so it lands in the else
          // branch and does not recurse again.
          if (mFromRecyclerViewToolbarImageView != null &&
                  vm.getColumns() == 1 && mFromRecyclerViewToolbarImageView.getColumns() != 1)
                recyclerViewToolbarImageViewClick(mFromRecyclerViewToolbarImageView);
        }
        else {
            setLinearLayoutCameraToolbarVisibility(vm.getColumns() == 1);
            setLinearLayoutCameraToolbarBigVisibility(vm.getColumns() == 1);
            if (vm.getColumns() != 1)
                mFromRecyclerViewToolbarImageView = vm;
            Utils.setCameraRecyclerViewColumnRow(mActivity, columns, vm.getRows());
            ((GridLayoutManager)mRecyclerView.getLayoutManager()).
                    setSpanCount(Utils.getCameraRecyclerViewColumn(mActivity));
            //控制页码和设备位置
            int curPageSize = Utils.getCameraRecyclerViewItems(mActivity);
            // Keeps the same absolute device. Example: page 1, size 6, position 2 is device 8.
            // Switching to size 1 gives page 8, position 0, and switching from there to size 9
            // gives page 0, position 8.
            int curPageIndex = (int) Math.floor((prvPageIndex * prvPageSize + prvPosition) / (float) curPageSize);
            int curPosition = prvPageIndex * prvPageSize + prvPosition - curPageIndex * curPageSize;
            mPageIndex = curPageIndex;
            mPosition = curPosition;
            //设置当前页的可见性
            setTextViewCameraNameVisibility(mRecyclerView.getLayoutManager()
                            .findViewByPosition(prvPosition).findViewById(R.id.textview_camera_name),
                    curPageSize != 1); //是否只显示一个视频
            // The name label of the tile at the old position was hidden just above when the new
            // page holds one tile. The list is then updated without clearing, and the chosen icon
            // is highlighted.
            displayRecyclerViewData(false);
            setRecyclerViewToolbarImageViewBackground(vm);
        }
    }

    /**
     * 设置显示格式初始化时的状态
     */
    private void setRecyclerViewToolbarImageViewInitBackground() {
        RecyclerViewToolbarImageView v1 = get(R.id.imageview_show_1);
        RecyclerViewToolbarImageView v6 = get(R.id.imageview_show_6);
        RecyclerViewToolbarImageView v9 = get(R.id.imageview_show_9);
        RecyclerViewToolbarImageView v16 = get(R.id.imageview_show_16);
        RecyclerViewToolbarImageView selectIv;
        int setColumn = Utils.getCameraRecyclerViewColumn(mActivity);
        // Any stored column count that matches none of the first three icons falls back to v16.
        if (setColumn == v1.getColumns())
            selectIv = v1;
        else if (setColumn == v6.getColumns())
            selectIv = v6;
        else if (setColumn == v9.getColumns())
            selectIv = v9;
        else selectIv = v16;

        setLinearLayoutCameraToolbarVisibility(selectIv.getColumns() == 1);
        setLinearLayoutCameraToolbarBigVisibility(selectIv.getColumns() == 1);
        selectIv.setBackground(true);
        mPrvRecyclerViewToolbarImageView = selectIv;
        // Initialises the remembered multi-column icon, so choosing single view from a
        // multi-column layout can later return to it.
        if (selectIv.getColumns() != 1)
            mFromRecyclerViewToolbarImageView = selectIv;
        }

    /**
     * 回调设置Adapter显示的View分别为其中子View赋值
     * @param holder
     * @param deviceInfo
     */
    public void onRecyclerViewBind(SuperViewHolder holder, DeviceInfo deviceInfo) {
        TextView tvCameraName = (TextView) holder.findViewById(R.id.textview_camera_name);
        View vCamera = holder.findViewById(R.id.relativelayout_camera);
        // Each bind gives the surface view a new presenter built with this delegate, the tile
        // layout and that item's DeviceInfo, blank padding items included.
        CameraSurfaceView sv = (CameraSurfaceView) holder.findViewById(R.id.surfaceview_camera);
        tvCameraName.setText(deviceInfo.getCameraName());
        Utils.setCameraSurfaceViewHeight(mActivity, vCamera);
        sv.setCameraSurfaceViewPresenter(new CameraSurfaceViewPresenterImpl(this, vCamera, deviceInfo));
        //如果显示单个需要设置不可见摄像头名称
        setTextViewCameraNameVisibility(
                                holder.findViewById(R.id.textview_camera_name),
                                Utils.getCameraRecyclerViewItems(mActivity) != 1);
    }

    /**
     * 显示当前页码
     */
    public void setPageIndicator() {
        TextView tvPageInd = get(R.id.textview_pageInd);
        // Total pages round up, e.g. 10 devices with 6 per page show "1/2"; with no devices the
        // display is "1/0".
        tvPageInd.setText(String.format("%s/%s", mPageIndex + 1,
                (int)Math.ceil(mDeviceInfoList.size() / (float) Utils.getCameraRecyclerViewItems(mActivity))));
    }

    /**
     * Recyclerview绑定的双击事件
     * @param itemView
     * @param position
     */
    public void recyclerViewItemDbClick(View itemView, int position) {
        DeviceInfo deviceInfo = mRecyclerViewDataList.get(position);
        // Only tiles with a serial switch to single view. The device kept is chosen by mPosition,
        // which recyclerViewItemClick sets, not this method.
        if (deviceInfo.getCameraSerial() != null)
            recyclerViewToolbarImageViewClick(get(R.id.imageview_show_1));
    }

    /**
     * Recyclerview绑定的点击事件
     * @param itemView
     * @param position
     */
    public void recyclerViewItemClick(View itemView, int position) {
        DeviceInfo deviceInfo = mRecyclerViewDataList.get(position);
        String cameraName = deviceInfo.getCameraName();
        // Blank padding tiles have no name and are ignored.
        if (cameraName != null) {
            setTitle(cameraName); //更新标题
            // The previous item is null on the first click, which
            // setSelectRecyclerViewItemBackground tolerates.
            setSelectRecyclerViewItemBackground(mCurrentRecyclerViewItem, false); //更新背景，取消前一个设备
            setSelectRecyclerViewItemBackground(itemView, true); //更新背景，更新当前设备
            mCurrentRecyclerViewItem = itemView;
            mPosition = position;
            ControlView controlView = get(R.id.controlview);
            controlView.displaySwitch(deviceInfo.getSwitchList(), deviceInfo.getCameraSerial());
        }
    }

    /**
     * Recyclerview滑动翻页
     * @param dir 翻页方向
     */
    public void recyclerViewItemFling(int dir) {
        int pageSize = Utils.getCameraRecyclerViewItems(mActivity);
        // dir is added to the page index. With 10 devices and 6 per page there are 2 pages, so
        // from page 1 a dir of 1 gives 2 and shows the "last" toast.
        int curPageIndex = mPageIndex + dir;
        int totalPage = (int) Math.ceil(mDeviceInfoList.size() / (float)pageSize);
        if (curPageIndex < 0) {
            toast(mActivity.getString(R.string.is_first));
            return;
        } else if (curPageIndex >= totalPage) {
            toast(mActivity.getString(R.string.is_last));
            return;
        }
        if (curPageIndex >= 0 && curPageIndex < totalPage) {
            mPageIndex = curPageIndex;
            // After a page change, the tile at position 0 is the one used by layout recomputation
            // and the quality popup.
            mPosition = 0; //页码切换，Postion清0
            setSelectRecyclerViewItemBackground(mCurrentRecyclerViewItem, false); //更新背景，取消当前选择的设备
            setTitle(mActivity.getString(R.string.main_title)); //更新标题
            displayRecyclerViewData(true); //更新数据显示
            // The control panel is cleared only in multi-tile layouts; in single view it keeps the
            // last shown switches.
            if (Utils.getCameraRecyclerViewItems(mActivity) > 1) {
                ControlView controlView = get(R.id.controlview);
                controlView.displaySwitch(null, null);
            }
        }
    }

    /**
     * 设置视频项被选中时的背景
     * @param recyclerViewItem
     * @param selected
     */
    private void setSelectRecyclerViewItemBackground(View recyclerViewItem, boolean selected) {
        // Null is accepted so callers can pass mCurrentRecyclerViewItem before any selection.
        if (recyclerViewItem != null) {
            View textView = recyclerViewItem.findViewById(R.id.textview_camera_name);
            recyclerViewItem.setBackgroundResource(
                    selected ? R.drawable.recycler_view_item_sel : R.drawable.recycler_view_item_unsel);
            textView.setBackgroundResource(
                    selected ? R.color.colorPrimary : R.color.colorFloating);
        }
    }
    /**
     * 关闭PopWindow
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        // Dismiss is skipped while the activity is finishing, and any exception from dismiss is
        // swallowed.
        if (popupWindow != null && !mActivity.isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch(Exception ex) {
            }
        }
    }

    /**
     * 关闭视频清晰度设置控件
     */
    private void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            // Clearing the field lets the next open start fresh.
            mQualityPopupWindow = null;
        }
    }

    /**
     * 打开视频清晰度设置控件
     * @param anchor
     */
    private void openQualityPopupWindow(View anchor) {
        // Opening again first closes any popup already shown.
        closeQualityPopupWindow(); //如果当前已经打开，则关闭推出菜单
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layoutView = (ViewGroup) inflater.inflate(R.layout.camera_toolbar_quality_items, null, true);
        Button qualityHdBtn = layoutView.findViewById(R.id.quality_hd_btn);
        qualityHdBtn.setOnClickListener(mOnPopWndClickListener);
        Button qualityBalancedBtn = layoutView.findViewById(R.id.quality_balanced_btn);
        qualityBalancedBtn.setOnClickListener(mOnPopWndClickListener);
        Button qualityFluentBtn = layoutView.findViewById(R.id.quality_fluent_btn);
        qualityFluentBtn.setOnClickListener(mOnPopWndClickListener);
        // The quality of the tile at mPosition decides which button is disabled, so the current
        // level cannot be chosen again.
        DeviceInfo deviceInfo = mRecyclerViewDataList.get(mPosition);
        //根据SDK显示当前分辨率
        if (deviceInfo.getEZVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET) {
            qualityFluentBtn.setEnabled(false);
        } else if (deviceInfo.getEZVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED) {
            qualityBalancedBtn.setEnabled(false);
        } else if (deviceInfo.getEZVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD) {
            qualityHdBtn.setEnabled(false);
        }
        // The height is in dp and converted to pixels below.
        int height = 105; // 三个Button高度的和
        qualityFluentBtn.setVisibility(View.VISIBLE);
        qualityBalancedBtn.setVisibility(View.VISIBLE);
        qualityHdBtn.setVisibility(View.VISIBLE);
        height = com.videogo.util.Utils.dip2px(mActivity, height);
        mQualityPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is cleared first so closeQualityPopupWindow skips dismissing the
                // window that is already closing.
                mQualityPopupWindow = null;
                closeQualityPopupWindow();
            }
        });
        try {
            // The negative y offset places the popup above the anchor, shifted by the anchor
            // height, the popup height and 8 dp, and 5 dp to the left.
            mQualityPopupWindow.showAsDropDown(anchor, -com.videogo.util.Utils.dip2px(mActivity, 5), -(anchor.getHeight() + height + com.videogo.util.Utils.dip2px(mActivity, 8)));
        } catch (Exception e) {
            e.printStackTrace();
            closeQualityPopupWindow();
        }
    }

    /**
     * 清晰度设置按键（高清，均衡，流畅）
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_hd_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                    break;
                case R.id.quality_balanced_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;
                case R.id.quality_fluent_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;
                default:
                    break;
            }
            // The popup closes after any button, including ids not matched by the switch.
            closeQualityPopupWindow();
        }
    };

    /**
     * 设置视频的清晰度
     *
     * @param mode
     */
    private void setQualityMode(final EZConstants.EZVideoLevel mode) {
        CameraSurfaceView cameraSurfaceView = mCurrentRecyclerViewItem.
                findViewById(R.id.surfaceview_camera);
        // Applies to the selected tile, so a tile must have been clicked first.
        cameraSurfaceView.getCameraSurfaceViewPresenter().setQualityMode(mode);
    }
    /**
     * 退出登录
     */
    public void logout() {
        // The cast requires the hosting activity to be a MainActivity.
        new LogoutAsyncTask((MainActivity) mActivity).execute();
    }
}
