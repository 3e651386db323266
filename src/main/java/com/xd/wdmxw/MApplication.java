/*
 * Application class with no members of its own; all of its behavior comes from ChannelApplication.
 */
package com.xd.wdmxw;

import channel.ChannelApplication;

public class MApplication extends ChannelApplication {

}
