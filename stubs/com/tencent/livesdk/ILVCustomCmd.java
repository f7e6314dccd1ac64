// Stand-in for the Tencent live custom command (com.tencent.livesdk.ILVCustomCmd).
package com.tencent.livesdk;

public class ILVCustomCmd {
    private int cmd;
    private ILVText.ILVTextType type;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setType(ILVText.ILVTextType type) {
        this.type = type;
    }
}
