/*
 * Drives the app under Robolectric as a phone and a user would. open, close and closeFinished keep
 * an activity stack in step with what the app starts and finishes: they pause, stop and resume the
 * activity below and hand results to the one that asked. startPending picks up the activities and
 * services the app has started. settle runs the main looper, those steps and pending layouts until
 * the app has been quiet for a while, and every user step (click, type, back, swipe, tap, hold,
 * scroll) ends with it. windows() gives the top activity's window and the dialogs over it, which
 * find, texts, clickText and screenshot all search.
 */
package kelu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric as a user would: starts the stand-in server, opens the launcher activity,
 * and keeps an activity stack (the activities and services that the app starts are created in turn,
 * finished ones are closed and their results handed back). A user's steps are clicks, typed text, back,
 * swipes and waits; after each step the screen's texts can be printed and a screenshot written.
 */
public class AppDriver {

	/**
	 * One stack slot: the activity's controller, the activity that started it and the request code
	 * it used (-1 when no result is wanted). closeFinished needs both of the latter to hand the
	 * result back.
	 */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity parent;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
			this.controller = controller;
			this.parent = parent;
			this.requestCode = requestCode;
		}
	}

	/**
	 * Bottom to top; the last entry is the activity on screen.
	 */
	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * Started services by class name: a second start of the same class reuses its controller and
	 * its instance.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final PrintStream out;
	/**
	 * How many of the application's shown toasts newToasts has already returned.
	 */
	private int toastsSeen;

	public AppDriver(PrintStream out) {
		this.out = out;
		// Frames at a phone's 60 per second: Robolectric's default of one a millisecond makes the
		// app's endless animations cost a thousand drawings per second of the clock. Frames come as the clock
		// reaches them; Robolectric's otherwise move the clock on by a frame for each frame asked for.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		ShadowChoreographer.setPaused(true);
		// The phone has an SD card with room on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1,048,576 blocks in all, of which 524,288 are free and available: half the card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// Its media player plays what it is given; its installer takes packages.
		PhoneAudio.playAll();
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
	}

	/** Starts the stand-in server (it points the app's hosts at itself) when it is on the class path. */
	public static void startServer() {
		try {
			// Looked up by name through reflection, so this class runs without the server's
			// classes; a missing class is ignored, and any other failure of start() is rethrown
			// unchecked.
			Class.forName("standin.StandInServer").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			// not in the build yet
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the launcher activity, as the home screen does. */
	public Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		// Opened with no parent and request code -1, so no result is ever handed back for it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		open(intent, null, -1);
		settle();
		return top();
	}

	/** Closes every activity, as when the app's task is left for good. */
	public void closeAll() {
		while (!stack.isEmpty()) {
			close(stack.remove(stack.size() - 1));
		}
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/**
	 * Puts the activity that the intent names on top of the stack. An implicit intent is resolved
	 * first; one that leads outside the app's package, or a class that can't be loaded, is only
	 * noted on out. CLEAR_TOP closes the topmost instance of that class and everything above it
	 * before a new one is made. The activity below is paused before the new one is set up and
	 * stopped after it, in a phone's order.
	 */
	@SuppressWarnings("unchecked")
	private void open(Intent intent, Activity parent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			if (info == null || info.activityInfo == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
				out.println("  (outside the app: " + intent + ")");
				return;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			// The resolved component is set on the intent that the new activity receives.
			intent.setComponent(component);
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			out.println("  (no such activity: " + component.getClassName() + ")");
			return;
		}
		// The activity below is on screen until the new one covers it; it was stopped already when CLEAR_TOP closed what covered it.
		boolean belowShown = true;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().getClass() == cls) {
					// A standard launch mode without SINGLE_TOP: the old instance goes with those above it, and a new one is created.
					while (stack.size() > i) {
						close(stack.remove(stack.size() - 1));
					}
					belowShown = false;
					break;
				}
			}
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// A finishing activity below is left alone here; closeFinished closes it.
		if (belowShown && below != null && !below.controller.get().isFinishing()) {
			below.controller.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		// Pushed before setup, so top() and the task info from showTask already name the new
		// activity while it is created and resumed.
		stack.add(new Entry(c, parent, requestCode));
		showTask();
		c.setup();
		if (belowShown && below != null && !below.controller.get().isFinishing()) {
			below.controller.stop();
		}
	}

	/**
	 * Tells the ActivityManager of the app's task, as a phone does: getRunningTasks(1) names the top
	 * and the bottom activity of the stack (Robolectric's answer is otherwise an empty list).
	 */
	private void showTask() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = new ComponentName(app(), stack.get(0).controller.get().getClass());
			task.topActivity = new ComponentName(app(), top().getClass());
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/**
	 * Callers remove the entry first. An exception from the app's lifecycle code is printed, not
	 * thrown, so closing the rest of the stack goes on.
	 */
	private void close(Entry e) {
		showTask();
		try {
			Activity a = e.controller.get();
			if (!a.isFinishing()) {
				a.finish();
			}
			e.controller.pause().stop().destroy();
		} catch (RuntimeException ex) {
			out.println("  (while closing " + e.controller.get().getClass().getSimpleName() + ": " + ex + ")");
		}
	}

	/** Runs the main looper and the app's background work until nothing more happens. */
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 15000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < deadline) {
			// Checked before idle() runs, so the round counts as busy when there was anything to
			// run.
			boolean busy = !main.isIdle();
			main.idle();
			busy |= startPending();
			busy |= closeFinished();
			busy |= layOut();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				break;
			}
			sleep(10);
		}
	}

	/** The windows are laid out as the app asked, as in a phone's next frame; the clock stays (frames come as it runs). */
	private static boolean layOut() {
		boolean any = false;
		for (Object root : windowManager("mRoots")) {
			if (ReflectionHelpers.<Boolean>getField(root, "mTraversalScheduled")) {
				ReflectionHelpers.callInstanceMethod(root, "doTraversal");
				any = true;
			}
		}
		return any;
	}

	/** Moves the clock on by the given time, letting delayed work run. */
	public void waitFor(long millis) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long step = 100;
		for (long t = 0; t < millis; t += step) {
			main.idleFor(Math.min(step, millis - t), TimeUnit.MILLISECONDS);
			for (View root : windows()) {
				scrollFrame(root);
				drawFrame(root);
			}
			startPending();
			closeFinished();
			sleep(2);
		}
		settle();
	}

	/** What drawing a frame does for scrolling views: each moves its smooth scroll on (nothing draws here). */
	private static void scrollFrame(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				scrollFrame(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** A drawn frame: drawables that move on as they are drawn (Fresco's fade from placeholder to picture) do. */
	private static void drawFrame(View root) {
		// A window not laid out yet has no size and is skipped. The recording is thrown away; only
		// what drawing moves on matters.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			drawingTime(root);
			Picture frame = new Picture();
			root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
			frame.endRecording();
		}
	}

	/** A frame's drawing time is the clock's, as on a phone: view animations move on by it. */
	private static void drawingTime(View root) {
		// mAttachInfo is null while the view is detached, and then there is no drawing time to
		// set.
		Object info = ReflectionHelpers.getField(root, "mAttachInfo");
		if (info != null) {
			ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
		}
	}

	/**
	 * Drains the activities and services the app has started since the last round. Each activity
	 * opens above the current top, which becomes its parent; the result is true when there was
	 * any, so settle goes on.
	 */
	private boolean startPending() {
		boolean any = false;
		Application app = app();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
			int requestCode = -1;
			// The for-result queue runs beside the plain one; its head belongs to this start only
			// when it holds the very same Intent object, and it is then taken off so that a later
			// start can't match it.
			if (forResult != null && forResult.intent == intent) {
				shadowOf(app).getNextStartedActivityForResult();
				requestCode = forResult.requestCode;
			}
			open(intent, top(), requestCode);
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			startService(intent);
		}
		return any;
	}

	/**
	 * Creates the service on its first start and keeps its controller, then hands it each intent
	 * through onStartCommand with flags 0 and start id 1; every start gets id 1.
	 */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			if (info == null || info.serviceInfo == null) {
				out.println("  (no service for " + intent + ")");
				return;
			}
			component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
		ServiceController<? extends Service> c = services.get(component.getClassName());
		if (c == null) {
			try {
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
			} catch (ClassNotFoundException e) {
				out.println("  (no such service: " + component.getClassName() + ")");
				return;
			}
			services.put(component.getClassName(), c);
		}
		c.withIntent(intent).startCommand(0, 1);
	}

	public <T extends Service> T service(Class<T> cls) {
		// Null when the app never started a service of that class through this driver.
		ServiceController<? extends Service> c = services.get(cls.getName());
		return c == null ? null : cls.cast(c.get());
	}

	/**
	 * Walks the stack from the top down and closes every finishing activity. Result code and data
	 * are read from the shadow before the close. The result goes to the parent only when a request
	 * code was given and the parent is still on the stack. When the closed one was on top, the one
	 * now on top is restarted and resumed, as a phone shows it again.
	 */
	private boolean closeFinished() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			Activity a = e.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			any = true;
			stack.remove(i);
			// After the removal, i equals the new size just when the entry was the top one, e.g.
			// with 3 entries, i = 2 and the size is now 2.
			boolean wasTop = i == stack.size();
			ShadowActivity sa = shadowOf(a);
			int resultCode = sa.getResultCode();
			Intent data = sa.getResultIntent();
			close(e);
			if (e.parent != null && e.requestCode >= 0 && stack.size() > 0) {
				for (Entry p : stack) {
					if (p.controller.get() == e.parent) {
						shadowOf(e.parent).callOnActivityResult(e.requestCode, resultCode, data);
					}
				}
			}
			if (wasTop && !stack.isEmpty()) {
				Entry now = stack.get(stack.size() - 1);
				// A finishing activity now on top is skipped; the loop reaches it next and closes
				// it.
				if (!now.controller.get().isFinishing()) {
					now.controller.restart().resume();
				}
			}
		}
		return any;
	}

	// ---------- what is on the screen ----------

	/** The root views of the windows on top: the top activity's, then the dialogs and popups shown over it. */
	public List<View> windows() {
		List<View> roots = new ArrayList<View>();
		Activity top = top();
		if (top == null) {
			return roots;
		}
		View decor = top.getWindow().getDecorView();
		List<View> all = windowManager("mViews");
		int from = all.indexOf(decor);
		roots.add(decor);
		for (int i = Math.max(from + 1, 0); i < all.size(); i++) {
			View v = all.get(i);
			Activity owner = activityOf(v.getContext());
			if (v != decor && v.isShown() && v.getContext() != null && (owner == null || owner == top)) {
				roots.add(v);
			}
		}
		return roots;
	}

	private static Activity activityOf(android.content.Context c) {
		// Unwraps ContextWrappers, such as a dialog's themed context, until an Activity or a
		// context of another kind is reached.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The window manager's list of all windows' root views (mViews) or of their view roots (mRoots). */
	@SuppressWarnings("unchecked")
	private static <T> List<T> windowManager(String list) {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField(list);
			f.setAccessible(true);
			return new ArrayList<T>((List<T>) f.get(global));
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	/** The view of that id that the screen shows; one that is there but hidden is refused, as a finger can't reach it. */
	public View find(String idName) {
		// The topmost window is searched first, so a dialog's view wins over a view with the same
		// id in the activity below.
		View shown = findShown(idName);
		if (shown != null) {
			return shown;
		}
		int id = idOf(idName);
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (roots.get(i).findViewById(id) != null) {
				throw new IllegalStateException(idName + " is not shown on " + top().getClass().getSimpleName());
			}
		}
		throw new IllegalStateException("no view " + idName + " on " + top().getClass().getSimpleName());
	}

	/** The id of that name: the app's, else the platform's (a ListActivity's list is android:id/list). */
	private int idOf(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		// 0 from both lookups means no such id; findShown turns that into an
		// IllegalArgumentException.
		return id != 0 ? id : app().getResources().getIdentifier(idName, "id", "android");
	}

	/** The view a user sees under that id, on the top window that has one; null when none is shown. */
	private View findShown(String idName) {
		int id = idOf(idName);
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + idName);
		}
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findShown(roots.get(i), id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View findShown(View v, int id) {
		// A view that is not VISIBLE cuts off its whole subtree, so a visible child of a GONE
		// parent is never found; the first match depth first is returned.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = findShown(g.getChildAt(i), id);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The texts on the screen, one line each, with the id of the view that shows them. */
	public List<String> texts() {
		List<String> lines = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, lines);
		}
		return lines;
	}

	public String screen() {
		StringBuilder b = new StringBuilder();
		// Added, unhidden support fragments of the top activity are named in parentheses before
		// the texts.
		if (top() instanceof android.support.v4.app.FragmentActivity) {
			List<android.support.v4.app.Fragment> fragments = ((android.support.v4.app.FragmentActivity) top()).getSupportFragmentManager().getFragments();
			for (int i = 0; fragments != null && i < fragments.size(); i++) {
				android.support.v4.app.Fragment f = fragments.get(i);
				if (f != null && f.isAdded() && !f.isHidden()) {
					b.append("(").append(f.getClass().getSimpleName()).append(")\n");
				}
			}
		}
		for (String s : texts()) {
			b.append(s).append('\n');
		}
		return b.toString();
	}

	/**
	 * One line per visible TextView (its hint in parentheses when empty), per clickable view that
	 * has an id and no text inside as <button>, and per list that has an id, with its row count.
	 * Lists are then expanded from their adapter, at most 20 rows, each line prefixed with the row
	 * index, e.g. a list of 3 gives "[list] <list of 3>" then lines such as "  0: [name] Ann".
	 */
	private void collect(View v, List<String> lines) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Only positive ids are named; an id with no resource entry throws, and the view then goes
		// unnamed.
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText();
			if ((text == null || text.length() == 0) && t.getHint() != null) {
				text = "(" + t.getHint() + ")";
			}
			if (text != null && text.length() > 0) {
				lines.add((id.isEmpty() ? "" : "[" + id + "] ") + text.toString().replace('\n', ' '));
			}
		} else if (v.isClickable() && !id.isEmpty() && !(v instanceof ViewGroup && hasText((ViewGroup) v))) {
			lines.add("[" + id + "] <button>");
		} else if (v instanceof AdapterView && !id.isEmpty()) {
			ListAdapter a = (ListAdapter) ((AdapterView<?>) v).getAdapter();
			lines.add("[" + id + "] <list of " + (a == null ? 0 : a.getCount()) + ">");
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), lines);
			}
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			ListAdapter a = (ListAdapter) list.getAdapter();
			// Rows are made by the adapter with no view to reuse, so rows off screen are listed
			// too; a row whose getView throws shows the exception instead.
			for (int i = 0; a != null && i < a.getCount() && i < 20; i++) {
				List<String> row = new ArrayList<String>();
				try {
					collect(a.getView(i, null, list), row);
				} catch (RuntimeException e) {
					row.add("(row " + i + ": " + e + ")");
				}
				for (String s : row) {
					lines.add("  " + i + ": " + s);
				}
			}
		}
	}

	/**
	 * Looks through all descendants, shown or not, for a TextView with some text.
	 */
	private static boolean hasText(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof TextView && ((TextView) c).getText().length() > 0) {
				return true;
			}
			if (c instanceof ViewGroup && hasText((ViewGroup) c)) {
				return true;
			}
		}
		return false;
	}

	/** The toasts shown since the last call. */
	public List<String> newToasts() {
		List<String> texts = new ArrayList<String>();
		List<Toast> toasts = shadowOf(app()).getShownToasts();
		// Toasts before toastsSeen were returned by an earlier call and are skipped by their
		// index.
		for (int i = toastsSeen; i < toasts.size(); i++) {
			Toast t = toasts.get(i);
			List<String> lines = new ArrayList<String>();
			if (t.getView() != null) {
				collect(t.getView(), lines);
			}
			// A toast with its own view is read through collect, its lines joined by " / "; a
			// plain text toast falls back to toastText.
			texts.add(lines.isEmpty() ? toastText(t) : String.join(" / ", lines));
		}
		toastsSeen = toasts.size();
		return texts;
	}

	/** The text of a plain text toast (Robolectric keeps it in its shadow). */
	public static String toastText(Toast t) {
		// Reads a private field of the shadow; "?" when it can't be read.
		try {
			Object shadow = org.robolectric.shadow.api.Shadow.extract(t);
			Field f = shadow.getClass().getDeclaredField("text");
			f.setAccessible(true);
			return String.valueOf(f.get(shadow));
		} catch (Exception e) {
			return "?";
		}
	}

	// ---------- a user's steps ----------

	public void click(String idName) {
		View v = find(idName);
		if (!v.performClick()) {
			v.callOnClick();
		}
		settle();
	}

	public void longClick(String idName) {
		find(idName).performLongClick();
		settle();
	}

	public void type(String idName, String text) {
		View v = find(idName);
		if (!(v instanceof EditText)) {
			throw new IllegalStateException(idName + " is no text field");
		}
		v.requestFocus();
		((EditText) v).setText(text);
		((EditText) v).setSelection(((EditText) v).getText().length());
		settle();
	}

	/**
	 * Taps row {@code position} of a list on screen as a finger does (scrolled to the top first, as {@link #scroll}
	 * does, when it is not wholly on screen): a row with its own click listener takes the tap, any other row is the
	 * list's item click. With {@code childIdName}, taps a view inside that row.
	 */
	public void clickItem(String listIdName, int position, String childIdName) {
		AdapterView<?> list = adapterViewIn(find(listIdName));
		if (list == null) {
			throw new IllegalStateException(listIdName + " holds no list");
		}
		ListAdapter a = (ListAdapter) list.getAdapter();
		// The row as shown. A row off screen, or cut off at an edge (less of its height visible
		// than it has), is first scrolled to the top of the list.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		Rect shown = new Rect();
		if (row == null || !row.getGlobalVisibleRect(shown) || shown.height() < row.getHeight()) {
			scroll(listIdName, position);
			row = list.getChildAt(position - list.getFirstVisiblePosition());
		}
		if (childIdName == null) {
			if (row.hasOnClickListeners()) {
				row.performClick();
			} else {
				list.performItemClick(row, position, a.getItemId(position));
			}
		} else {
			int id = idOf(childIdName);
			View child = findShown(row, id);
			// The child must be visible and at least partly on screen, or the tap is refused, as a
			// finger couldn't make it.
			if (child == null || !child.getGlobalVisibleRect(shown)) {
				throw new IllegalStateException("row " + position + " of " + listIdName + " shows no " + childIdName);
			}
			child.performClick();
		}
		settle();
	}

	/** The list itself, or the one a wrapper (a pull-to-refresh frame) holds. */
	private static AdapterView<?> adapterViewIn(View v) {
		// Depth first, the first AdapterView found; null when the view holds none.
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = adapterViewIn(((ViewGroup) v).getChildAt(i));
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	/** A tap on the text shown on screen (a menu entry, a button without an id): the list row or view that holds it. */
	public void clickText(String text) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findText(roots.get(i), text);
			if (v != null) {
				for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
					if (row.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) row.getParent();
						int position = list.getPositionForView(row);
						list.performItemClick(row, position, list.getItemIdAtPosition(position));
						settle();
						return;
					}
				}
				while (!v.isClickable() && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				v.performClick();
				settle();
				return;
			}
		}
		throw new IllegalStateException("no \"" + text + "\" on screen:\n" + screen());
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the characters, so styled text matches a plain string.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The back key, pressed and let go: the top window's key handling (an activity's onKeyDown/onKeyUp, then onBackPressed). */
	public void back() {
		// With a dialog or popup over the activity, both key events go to that topmost root view;
		// otherwise they go to the activity. Both carry the same down and event time.
		List<View> roots = windows();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(t, t, action, KeyEvent.KEYCODE_BACK, 0);
			if (roots.size() > 1) {
				roots.get(roots.size() - 1).dispatchKeyEvent(key);
			} else {
				top().dispatchKeyEvent(key);
			}
		}
		settle();
	}

	/** The video playing in the given VideoView reaches its end (Robolectric's video never does by itself). */
	public void endVideo(String idName) {
		android.widget.VideoView video = (android.widget.VideoView) find(idName);
		android.media.MediaPlayer.OnCompletionListener listener = shadowOf(video).getOnCompletionListener();
		if (listener != null) {
			// The listener receives null as its MediaPlayer argument.
			listener.onCompletion(null);
		}
		settle();
	}

	/** Waits, as a user does, until the named screen is on top (at most {@code maxMillis} of the clock). */
	public boolean waitForScreen(String activitySimpleName, long maxMillis) {
		// Checks before each 250 ms wait, e.g. maxMillis 1000 checks at 0, 250, 500, 750 and 1000
		// ms and waits five times, 1250 ms of clock in all.
		for (long t = 0; t <= maxMillis; t += 250) {
			if (top() != null && top().getClass().getSimpleName().equals(activitySimpleName)) {
				return true;
			}
			waitFor(250);
		}
		return false;
	}

	/** A quick horizontal fling across the top activity: "left" moves on to the next page. */
	public void swipe(String direction) {
		// From 90% to 10% of the width for "left", the other way for any other direction, at half
		// the height: a down, four moves each a fifth further on and 10 ms apart, and an up at 50
		// ms. A window without size counts as 480 by 800, e.g. a left swipe runs from x 432 to 48
		// at y 400.
		Activity a = top();
		View decor = a.getWindow().getDecorView();
		float w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		float from = "left".equals(direction) ? w * 0.9f : w * 0.1f;
		float to = "left".equals(direction) ? w * 0.1f : w * 0.9f;
		float y = (decor.getHeight() > 0 ? decor.getHeight() : 800) / 2f;
		long t0 = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	/** A finger's tap (down, up) at x, y pixels from the view's top-left corner: for what has no id of its own. */
	public void tap(String idName, float x, float y) {
		View v = find(idName);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t0 = SystemClock.uptimeMillis();
		// Down and up share the down time and follow each other at once, so the app sees a tap
		// without movement.
		touch(v, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, t0);
		touch(v, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, t0);
		settle();
	}

	/**
	 * A finger pressed on the middle of the view, held for that long (the app's clock and the wall clock
	 * both move on; the microphone records meanwhile, see PhoneAudio), then lifted.
	 */
	public void hold(String idName, long millis) {
		View v = find(idName);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// the finger covers the middle of the view, and a pixel of it at least
		float x = at[0] + Math.max(1, v.getWidth() / 2f);
		float y = at[1] + Math.max(1, v.getHeight() / 2f);
		long t0 = SystemClock.uptimeMillis();
		long wall = System.currentTimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x, y, t0);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Follows real time: every 10 ms of wall clock the looper moves on by as much, capped at
		// millis, so work on other threads gets as long as the app's clock does; e.g. 500 ms takes
		// about fifty rounds.
		for (long held = 0, now; held < millis; held = now) {
			sleep(10);
			now = Math.min(millis, System.currentTimeMillis() - wall);
			main.idleFor(now - held, TimeUnit.MILLISECONDS);
		}
		touch(v, MotionEvent.ACTION_UP, x, y, t0);
		settle();
	}

	/** A touch event at a point of the view's window, in the window's coordinates: to the activity when it is its window. */
	private void touch(View v, int action, float x, float y, long downTime) {
		Rect shown = new Rect();
		// A point outside the view's visible part throws, naming the view by its resource entry.
		if (!v.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
			throw new IllegalStateException("a finger at " + (int) x + "," + (int) y + " of the window misses " + v.getResources().getResourceEntryName(v.getId()) + ": that part of it is not on screen");
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		// Events for the activity's own window go through the activity, so its dispatchTouchEvent
		// sees them; other windows get them at their root view.
		if (top() != null && v.getRootView() == top().getWindow().getDecorView()) {
			top().dispatchTouchEvent(e);
		} else {
			v.getRootView().dispatchTouchEvent(e);
		}
		e.recycle();
	}

	/** A finger scrolls the list until that row is at its top; the list's scroll listener hears of it as of a finger's scroll. */
	public void scroll(String listIdName, int position) {
		AdapterView<?> list = adapterViewIn(find(listIdName));
		if (!(list instanceof AbsListView)) {
			throw new IllegalStateException(listIdName + " holds no scrolling list");
		}
		// Touch scrolling is reported, then the jump, 100 ms of clock so layout and listeners
		// follow, then idle: the order a finger's scroll gives, so listeners that act on idle run.
		scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.setSelection(position);
		waitFor(100);
		scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** The list tells its scroll listener of a scroll state, as it does itself (AbsListView.reportScrollStateChange). */
	private static void scrollState(AdapterView<?> list, int state) {
		try {
			java.lang.reflect.Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
			report.setAccessible(true);
			report.invoke(list, state);
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/** Draws the top window (activity, or the dialog over it) into a PNG file. */
	public void screenshot(File file) {
		List<View> roots = windows();
		file.getAbsoluteFile().getParentFile().mkdirs();
		// A white 720 by 1280 bitmap. The activity's root is measured and laid out to exactly that
		// size; other roots without size are measured at most that size.
		int w = 720, h = 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFFFFFFFF);
		for (View root : roots) {
			int ow = root.getWidth(), oh = root.getHeight();
			if (root.getWidth() == 0 || root.getHeight() == 0 || root == roots.get(0)) {
				int ws = root == roots.get(0) ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
				root.measure(View.MeasureSpec.makeMeasureSpec(w, ws), View.MeasureSpec.makeMeasureSpec(h, ws));
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			int save = canvas.save();
			if (root != roots.get(0)) {
				canvas.drawColor(0x66000000);
				// Each dialog is drawn centred over a dimming of about 40% black, e.g. a 600 by
				// 400 one shifted by 60, 440.
				canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
			}
			drawingTime(root);
			root.draw(canvas);
			canvas.restoreToCount(save);
			if (ow > 0 && oh > 0 && (ow != root.getWidth() || oh != root.getHeight())) {
				// the window keeps its own size: later taps land where they did before the picture
				root.measure(View.MeasureSpec.makeMeasureSpec(ow, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(oh, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, ow, oh);
			}
		}
		try (FileOutputStream fo = new FileOutputStream(file)) {
			// PNG is lossless, so the quality 100 does not change the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt cuts the sleep short and is set again on the thread, so the callers'
			// loops go on.
			Thread.currentThread().interrupt();
		}
	}
}
