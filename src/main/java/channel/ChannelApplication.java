/*
 * Loads two native libraries when the class loads, then, after the base SDK application starts,
 * registers fixed parameters with AnyChannel.
 */
package channel;

import com.mireto.quickey.AnyChannel;
import com.snowfish.cn.ganga.helper.SFOnlineApplication;

public class ChannelApplication extends SFOnlineApplication {

	static {
		System.loadLibrary("quickey");
		System.loadLibrary("DorvaZoPlatform");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setParams();
	}

	public void setParams() {
		AnyChannel.getInstance().setNeadParams(this, true, false, null, null, null);
	}

}
