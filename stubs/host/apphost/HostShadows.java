package apphost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in device: where Robolectric's own stand-ins for the platform act otherwise
 * than a device, for screens that embed other screens through a LocalActivityManager (the order,
 * listing and review tabs). Named in src/test/resources/robolectric.properties.
 */
public class HostShadows {

	/** An embedded screen is started as on a device, not as an SDK sandbox screen. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxAuthority {

		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** An embedded screen's getParent() is the screen that embeds it. */
	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {

		@RealObject
		private Activity activity;

		@Override
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/**
	 * A tab's indicator view goes into the TabWidget, where a tap on it chooses the tab and the
	 * current one shows selected; the first tab added becomes the current one, and choosing the
	 * tab that is already current tells no listener.
	 */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowTabHost {

		@RealObject
		private TabHost host;

		@Override
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			List<TabHost.TabSpec> specs = ReflectionHelpers.getField(this, "tabSpecs");
			specs.add(spec);
			View indicator = Shadow.<ShadowTabSpec>extract(spec).getIndicatorAsView();
			TabWidget widget = getTabWidget();
			if (indicator != null && widget != null) {
				widget.setStripEnabled(false);
				widget.addView(indicator);
			} else if (indicator != null) {
				host.addView(indicator);
			}
			if (getCurrentTab() == -1) {
				setCurrentTab(0);
			}
		}

		@Override
		@Implementation
		protected void setCurrentTab(int index) {
			if (index != getCurrentTab()) {
				super.setCurrentTab(index);
				TabWidget widget = getTabWidget();
				if (widget != null && index >= 0 && index < widget.getTabCount()) {
					widget.setCurrentTab(index);
				}
			}
		}

		@Override
		@Implementation
		protected void setCurrentTabByTag(String tag) {
			List<TabHost.TabSpec> specs = ReflectionHelpers.getField(this, "tabSpecs");
			for (int i = 0; i < specs.size(); i++) {
				if (specs.get(i).getTag().equals(tag)) {
					setCurrentTab(i);
					return;
				}
			}
		}
	}
}
