/*
 * Read-only holder for one switch, with a getter for each field and no setters. Its values can
 * only arrive through the reflective filling named in the class comment.
 */
package net.raldatro.fishing365.model;

/**
 * 控制服务器返回的一个开关；字段名与 JSON 键一致，由 ReflectionUtils.convJSONToObject 填入。
 */
public class Switch {
    // 开关序号（从 1 开始）
    private int switchSeq;
    // 开关类型：1 增氧设备，2 摄像头开关
    private String switchType;
    // 控制器账号
    private String account;
    // 控制器密码
    private String password;
    // 控制器地址
    private String serverIp;
    // 控制器端口
    private int serverPort;
    // 空闲时间（秒）
    private int idleTime;

    public int getSwitchSeq() {
        return switchSeq;
    }

    public String getSwitchType() {
        return switchType;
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
