/*
 * Holds the controller connection data (account, password, address, port, idle time) copied from a
 * Switch at construction. With no setters it stays fixed afterwards, whatever happens to the
 * Switch it came from.
 */
package net.raldatro.fishing365.model;

/**
 * 控制器连接信息，取自一个开关。
 */
public class Control {
    private String account;
    private String password;
    private String serverIp;
    private int serverPort;
    private int idleTime;

    public Control(Switch switchInfo) {
        this.account = switchInfo.getAccount();
        this.password = switchInfo.getPassword();
        this.serverIp = switchInfo.getServerIp();
        this.serverPort = switchInfo.getServerPort();
        this.idleTime = switchInfo.getIdleTime();
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getIdleTime() {
        return idleTime;
    }
}
