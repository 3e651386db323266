// Stand-in for the Yunva voice SDK's SendRichMessageResp (com.yunva.video.sdk); no field of it is read here.
package com.yunva.video.sdk.interfaces.logic.model;

public class SendRichMessageResp {
}
