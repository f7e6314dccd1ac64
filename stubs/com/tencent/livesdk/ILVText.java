// Stand-in for the Tencent live text message (com.tencent.livesdk.ILVText): only its message-type enum is used.
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType {
        eGroupMsg
    }
}
