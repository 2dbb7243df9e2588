package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Stand-in for the device that runs the app: the host program, and no more. It starts the
 * stand-in back end, points the app's address settings at it, opens a launcher that the app's
 * manifest names (-Dlauncher=0 the tenant one, 1 the lessor one), taps the views named in -Dtaps
 * (resource id names, comma separated) one at a time whenever a screen settles, follows every
 * screen the app starts, and draws each screen to target/screens/NN-Name.png (a tab screen also
 * as NN-Tabs-Content.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("port", 0));
		String base = "http://127.0.0.1:" + server.port();
		System.setProperty("xbg.api", base);
		System.setProperty("xbg.upload", base + "/rent/m/images/uploadFile");
		System.setProperty("xbg.map", base);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
			ResolveInfo launcher = launchers.get(Integer.getInteger("launcher", 0));
			Intent intent = new Intent(main).setClassName(app, launcher.activityInfo.name);
			Deque<String> taps = new ArrayDeque<>();
			for (String tap : System.getProperty("taps", "").split(",")) {
				if (!tap.isEmpty()) {
					taps.add(tap);
				}
			}
			File dir = new File("target/screens");
			dir.mkdirs();
			Activity activity = open(intent);
			int shot = 0;
			draw(activity, new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName())));
			for (int step = 0; step < 20 && activity != null; step++) {
				settle();
				draw(activity, new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName())));
				if (activity instanceof TabActivity) {
					// Robolectric's TabHost keeps the tabs' specs but starts no embedded activity:
					// the host opens the current tab's activity on its own and draws it too.
					TabHost.TabSpec tab = shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec();
					Activity content = open(shadowOf(tab).getContentAsIntent());
					settle();
					draw(content, new File(dir, String.format("%02d-%s-%s.png", shot++,
							activity.getClass().getSimpleName(), content.getClass().getSimpleName())));
				}
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					activity = open(next);
				} else if (!taps.isEmpty()) {
					int id = app.getResources().getIdentifier(taps.poll(), "id", app.getPackageName());
					View view = activity.findViewById(id);
					if (view != null) {
						view.performClick();
					}
				} else {
					activity = null;
				}
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("screen: " + type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets three seconds of the app's time pass, giving its background work time to answer. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
	}

	private static void draw(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn: " + file);
	}
}
