// Stand-in for the Tencent IM message (com.tencent.TIMMessage): a type only.
package com.tencent;

public class TIMMessage {
}
