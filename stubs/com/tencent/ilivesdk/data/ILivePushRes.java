// Stand-in for the Tencent iLive push-stream result (com.tencent.ilivesdk.data.ILivePushRes): a type only.
package com.tencent.ilivesdk.data;

public class ILivePushRes {
}
