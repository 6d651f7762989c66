/*
 * Shows the switches of a camera's control unit and talks to that unit over UDP with Apache MINA.
 * displaySwitch rebuilds the switch views when the camera serial changes and starts a connection.
 * MINA callbacks store the latest decoded reply in mReceiveMap and post messages to UdpMsgHandler,
 * which updates the SwitchView icons and the info text on the thread that created this view. The
 * connector is built on a background thread at construction, and each connect waits for that
 * thread before using it. Clicks in SwitchView come back through ctrlHard to send commands.
 */
package net.raldatro.fishing365.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.raldatro.fishing365.R;
import net.raldatro.fishing365.codec.ClientCodecFactory;
import net.raldatro.fishing365.constants.ControlStatus;
import net.raldatro.fishing365.constants.ControlType;
import net.raldatro.fishing365.constants.Operation;
import net.raldatro.fishing365.constants.Protocol;
import net.raldatro.fishing365.constants.SwitchStatus;
import net.raldatro.fishing365.model.Control;
import net.raldatro.fishing365.model.Switch;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;

public class ControlView extends LinearLayout implements IoHandler {
    /**
     * Message codes for mUdpMsgHandler: 900 marks every switch as in process, and 902 applies
     * mReceiveMap to the switches and the info text.
     */
    public static final int UDP_START_CTRL = 900;
    public static final int UDP_RECEIVE_MSG= 902;

    private LinearLayout mLinearLayoutSwitchContainer = null;
    private LinearLayout mLinearLayoutCameraSwitchContainer = null;
    private TextView mTextViewControlInfo = null;
    private SparseArray<SwitchView> mSwitchViewArray = new SparseArray<>();
    private String mAccount;
    private String mPassword;
    private String mServerIp;
    private int mServerPort;
    /**
     * Idle time in seconds for the session's both-idle setting, replaced from the first switch's
     * Control on each rebuild.
     */
    public int mIdleTime = 10;
    private String mPrvCameraSerial;
    private IoConnector mConnector;
    private Thread mConnectorThread;
    private IoSession mSession;
    /**
     * Set when a session is created and cleared by the first reply, so the delayed re-query runs
     * only if no reply arrived within 2 seconds.
     */
    private boolean firstRun = false;
    /**
     * Replaced as a whole by the MINA callbacks and read by the handler when it processes message
     * 902.
     */
    private Map<String, String> mReceiveMap = new HashMap<>();
    private Handler mUdpMsgHandler = new UdpMsgHandler(this);
    
    /**
     * Unlike the attribute constructor, this one neither inflates the layout nor starts the
     * connector thread.
     */
    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initConnector();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.linearlayout_control, this, true);
        mLinearLayoutSwitchContainer = findViewById(R.id.linearlayout_switch_container);
        mTextViewControlInfo = findViewById(R.id.textview_control_info);
    }

    private void initConnector() {
        // Builds the NIO datagram connector off the calling thread; mConnector stays null until
        // this thread ends, which is why connect joins it first.
        mConnectorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mConnector = new NioDatagramConnector();
                mConnector.setConnectTimeoutMillis(3000);
                DefaultIoFilterChainBuilder chain = mConnector.getFilterChain();
                // The codec sits between the session and this handler: writes here are Strings,
                // and messageReceived expects a Map<String,String>.
                chain.addLast("codec", new ProtocolCodecFilter(new ClientCodecFactory()));
                mConnector.setHandler(ControlView.this);
            }
        });
        mConnectorThread.start();
    }

    private void resetControlView() {
        mLinearLayoutSwitchContainer.removeAllViews();
        // Uses the camera container that displaySwitch looks up from the activity just before
        // calling this.
        mLinearLayoutCameraSwitchContainer.removeAllViews();
        mSwitchViewArray.clear();
        mTextViewControlInfo.setText("");
    }

    private void setControlProps(List<Switch> switchList) {
        // Connection settings come only from the first switch, so the list must be non-empty;
        // displaySwitch checks this before calling.
        Control control = new Control(switchList.get(0));
        mAccount = control.getAccount();
        mPassword = control.getPassword();
        mServerIp = control.getServerIp();
        mServerPort = control.getServerPort();
        mIdleTime = control.getIdleTime();
    }

    private void addSwitchToControlView(List<Switch> switchList) {
        for (int i = 0; i < switchList.size(); ++i) {
            Switch switchInfo = switchList.get(i);
            String switchType = switchInfo.getSwitchType();
            int switchSeq = switchInfo.getSwitchSeq();
            SwitchView sv = new SwitchView(getContext(), this, switchInfo);
            // Keyed by switch sequence, so a repeated sequence replaces the earlier view in the
            // array while both views stay in the layout.
            mSwitchViewArray.put(switchSeq, sv);
            // A type other than aerator or camera still gets a view in the array but is added to
            // no container.
            if (ControlType.TYPE_AERATOR.equals(switchType)) {
                mLinearLayoutSwitchContainer.addView(sv);
            } else if (ControlType.TYPE_CAMERA.equals(switchType)) {
                mLinearLayoutCameraSwitchContainer.addView(sv);
            }
        }
    }

    public void displaySwitch(List<Switch> switchList, String cameraSerial) {
        // Rebuilds only when the serial differs from the last one shown, so repeated calls for the
        // same camera keep the current views and session.
        if (mPrvCameraSerial == null || !mPrvCameraSerial.equals(cameraSerial)) {
            mLinearLayoutCameraSwitchContainer = ((Activity)getContext()).findViewById(R.id.linearlayout_camera_switch_container);
            mPrvCameraSerial = cameraSerial;
            resetControlView();
            if (switchList == null || switchList.size() == 0) {
                // An empty or null list closes any session and leaves the cleared views in place.
                disConnect();
                return;
            }
            setControlProps(switchList);
            addSwitchToControlView(switchList);
            connect();
        }
    }

    private void connect() {
        // Closes the previous session before opening a new one.
        disConnect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the wait is interrupted, this attempt ends without connecting.
                try {
                    mConnectorThread.join(); // the connector is built on its own thread
                } catch (InterruptedException e) {
                    return;
                }
                // Set on the connector's session config before connecting so that the new session
                // picks it up; idle events then reach sessionIdle.
                mConnector.getSessionConfig().setBothIdleTime(mIdleTime);
                // The session becomes available later, in sessionCreated, not here.
                mConnector.connect(new InetSocketAddress(mServerIp, mServerPort));
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disConnect();
        // Releases the connector's resources when the view leaves the window.
        mConnector.dispose();
    }

    public void disConnect() {
        if (mSession != null) {
            mSession.closeNow();
        }
    }

    public void queryHard() {
        if (sessionActive()) {
            // Sends a query with the stored credentials. With no live session it starts a new
            // connection instead, and sessionCreated sends the query once connected.
            mSession.write(String.format(Protocol.SEND_CMD, Operation.QUERY_HARD, mAccount, mPassword, Protocol.QUERY_CMD, "", ""));
        } else {
            connect();
        }
    }

    public void ctrlHard(int switchSeq, String state) {
        if (sessionActive()) {
            // Marks every switch as in process before the command goes out.
            udpSendMsg(UDP_START_CTRL);
            // Replaces the text formed by the sequence followed by 0, e.g. "30" for switch 3, with
            // the new state, then removes every digit 1 to 9 from the whole command, including any
            // in the inserted state.
            mSession.write(String.format(Protocol.SEND_CMD, Operation.CTRL_HARD, mAccount, mPassword, Protocol.CONTROL_CMD.replace(switchSeq + "0", state).replaceAll("[1-9]", ""), "", ""));
        } else {
            connect();
        }
    }

    public void udpSendMsg(int what) {
        // Posting through the handler moves the UI work onto the thread that created the view,
        // away from MINA's I/O thread.
        Message msg = new Message();
        msg.what = what;
        mUdpMsgHandler.sendMessage(msg);
    }

    public void setImageButtonSwitchStatusProcess() {
        for (int i = 0; i < mSwitchViewArray.size(); ++i) {
            mSwitchViewArray.valueAt(i).setImageButtonSwitchStatus(SwitchStatus.CUSTOM_PROCESS);
        }
    }

    public void setTextViewControlInfo() {
        String strMsg = "";
        String wb = mReceiveMap.get(Protocol.HARD_INFO);
        String ctrlStatus = mReceiveMap.get(Protocol.COMMAND);
        // Needs at least 14 characters. Characters 8 to 10 give the integer part and character 11
        // the tenth, e.g. characters 8–11 reading "0253" give "025.3°C" with the leading zero
        // kept.
        if (wb != null && wb.length() >= 14) {
            String tempInteger = wb.substring(8, 11);
            String tempDecimal = wb.substring(11, 12);
            strMsg = String.format("%s.%s", tempInteger, tempDecimal) + "°C";
        } else {
            // Without usable hardware info, the reply's command status picks an error text; any
            // other status leaves the text empty.
            switch (ctrlStatus) {
                case ControlStatus.OFFLINE:
                    strMsg = getContext().getString(R.string.control_err_offline);
                    break;
                case ControlStatus.PASSWORD_INVALID:
                    strMsg = getContext().getString(R.string.control_err_password);
                    break;
                case ControlStatus.NET_ERROR:
                    strMsg = getContext().getString(R.string.control_err_network);
                    break;
            }
        }

        mTextViewControlInfo.setText(strMsg);
    }

    public boolean sessionActive() {
        // Live means non-null, connected and not in the middle of closing.
        return mSession != null && mSession.isConnected() && !mSession.isClosing();
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        // The session is stored only here; until then, queryHard and ctrlHard start new
        // connections.
        mSession = session;
        udpSendMsg(UDP_START_CTRL);
        queryHard();
        firstRun = true;
        // Retries the query once after 2000 ms if no reply has cleared firstRun.
        mUdpMsgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstRun) {
                    queryHard();
                }
            }
        }, 2000);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // An idle session triggers a re-query, which refreshes switch state at the idle interval.
        queryHard();
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Leaves only the network error status, so the handler shows every switch offline and
        // shows the network error text.
        mReceiveMap = new HashMap<>();
        mReceiveMap.put(Protocol.COMMAND, ControlStatus.NET_ERROR);
        udpSendMsg(UDP_RECEIVE_MSG);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        firstRun = false;
        // The cast relies on the codec decoding replies into a string map; a non-Map message fails
        // here with a ClassCastException.
        mReceiveMap = (Map<String, String>) message;
        udpSendMsg(UDP_RECEIVE_MSG);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
    }

    /**
     * Static nested class that holds its view through an explicit field.
     */
    static class UdpMsgHandler extends Handler {
        ControlView cv;

        UdpMsgHandler(ControlView cv) {
            this.cv = cv;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UDP_START_CTRL:
                    cv.setImageButtonSwitchStatusProcess();
                    break;
                case UDP_RECEIVE_MSG:
                    // If the state string is missing or shorter than 4 characters, every switch is
                    // shown offline.
                    String statusStr = cv.mReceiveMap.get(Protocol.SWITCH_STATE);
                    for (int i = 0; i < cv.mSwitchViewArray.size(); ++i) {
                        int switchSeq = cv.mSwitchViewArray.keyAt(i);
                        SwitchView switchView = cv.mSwitchViewArray.get(switchSeq);
                        String status = SwitchStatus.OFFLINE;
                        if (statusStr != null && statusStr.length() >= 4) {
                            // Reads one character at index sequence − 1, so sequence 1 reads the
                            // first character and sequence 3 the third.
                            status = statusStr.substring(switchSeq - 1, switchSeq);
                        }
                        switchView.setImageButtonSwitchStatus(status);
                    }
                    cv.setTextViewControlInfo();
                    break;
            }
        }
    }
}
