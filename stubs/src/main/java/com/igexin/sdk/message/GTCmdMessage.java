// Stand-in for Getui's GTCmdMessage (outside service, not rebuilt): the app only receives it and reads nothing.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
