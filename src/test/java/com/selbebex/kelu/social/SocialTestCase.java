/*
 * Base for the social tests: registers Ann and Bob on the server, can make them friends through
 * their own sessions, then logs Ann in on the phone through the AppTestCase driver held in app.
 * The server helpers post form fields built from a session string that signInOnServer returns. The
 * UI helpers (push, clickRow, longClickRow) each end with app.settle(), so the app's follow-up
 * work has run before the test looks at the screen. System properties set through set() are
 * cleared after every test.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.util.ServerUrls;

import org.json.JSONObject;
import org.junit.After;

/** The social part's tests: two people on the stand-in server, Ann on this phone. */
public abstract class SocialTestCase extends AppTestCase {

	/**
	 * Keys set through set(); clearSettings removes each one after the test, so one test's setting
	 * never reaches the next.
	 */
	private final java.util.List<String> settings = new java.util.ArrayList<String>();

	/** A setting of the stand-ins (system property) for this test only. */
	protected void set(String key, String value) {
		settings.add(key);
		System.setProperty(key, value);
	}

	@After
	public void clearSettings() {
		for (String key : settings) {
			System.clearProperty(key);
		}
	}

	/**
	 * Server uids of Ann and Bob, filled by annAndBobRegister and zero until then.
	 */
	protected int ann;
	protected int bob;

	/** Ann and Bob have accounts; Ann logs in on this phone and sees the main screen. */
	protected void annLogsIn() {
		annAndBobRegister();
		annLogsInOnThePhone();
	}

	protected void annAndBobRegister() {
		bob = registerOnServer("bob@example.com", "secret1", "Bob");
		ann = registerOnServer("ann@example.com", "secret1", "Ann");
	}

	protected void annLogsInOnThePhone() {
		standOnALand();
		launchPastGuide();
		logIn("ann@example.com", "secret1");
		// the main screen finds the phone's land and Ann checks in (the friend list and the messages come down meanwhile)
		checkIn();
		// The failure message carries the screen's texts and the new toasts, so a failed login
		// shows what the phone showed instead.
		assertEquals(app.screen() + app.newToasts(), MainActivity.class, app.top().getClass());
	}

	/** Ann and Bob became friends on other phones; then Ann logs in on this one. */
	protected void friendsAnnLogsIn() {
		annAndBobRegister();
		// Bob asks and Ann accepts, each through a session of their own; the phone logs in only
		// afterwards, so it finds them friends already.
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		annLogsInOnThePhone();
	}

	/** Two people became friends on their own phones: the first asked, the second accepted. */
	protected static void befriendOnServer(String askerSession, int asker, String answererSession, int answerer) {
		// The session fields come first and the ids follow them, e.g. asker uid 7 asking 9 posts
		// uid=7&userKey=..&version=1&sn=1&toUid=9&reason=hi.
		post(ServerUrls.addFriendRequestUrl, askerSession + "&toUid=" + answerer + "&reason=hi");
		post(ServerUrls.handlerFriendRequestUrl, answererSession + "&requestUid=" + asker + "&isAccept=true");
	}

	private String bobSession;

	/** Bob's session on his own phone. */
	protected String bobSession() {
		// Signed in once per test instance, then reused, so repeated calls open no new sessions.
		if (bobSession == null) {
			bobSession = signInOnServer("bob@example.com", "secret1");
		}
		return bobSession;
	}

	/** Another phone signs in by email; returns the form fields "uid=..&userKey=..&version=1&sn=1" of its session. */
	protected static String signInOnServer(String email, String password) {
		JSONObject reply = post(ServerUrls.loginByEmailUrl, "version=1&sn=1&email=" + enc(email) + "&password=" + enc(password));
		// optInt gives 0 when the reply has no uid, so a failed sign-in yields a session string
		// with uid=0 rather than an exception.
		return "uid=" + reply.optInt("uid") + "&userKey=" + reply.optString("userKey") + "&version=1&sn=1";
	}

	/** Getui hands the app a pushed payload, as its SDK broadcasts it. */
	protected void push(String payload) {
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
		intent.putExtra("action", 10001);
		// The payload goes as bytes in the platform's default charset, alongside the action code
		// 10001.
		intent.putExtra("payload", payload.getBytes());
		app.app().sendBroadcast(intent);
		app.settle();
	}

	/** A row of a list (a plain list or a pull-to-refresh one), or a view inside that row, is clicked. */
	protected void clickRow(String listId, int position, String childId) {
		View v = app.find(listId);
		// A pull-to-refresh wrapper holds the real list; the adapter and the click belong to that
		// inner view.
		AdapterView<?> list = v instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
		ListAdapter a = (ListAdapter) list.getAdapter();
		// The row is asked of the adapter with no view to reuse, so the position need not be on
		// screen.
		View row = a.getView(position, null, list);
		// A row with its own click listener takes the click; any other row fires the list's item
		// click, as a tap does.
		if (childId == null && row.hasOnClickListeners()) {
			row.performClick();
		} else if (childId == null) {
			list.performItemClick(row, position, a.getItemId(position));
		} else {
			row.findViewById(app.app().getResources().getIdentifier(childId, "id", app.app().getPackageName())).performClick();
		}
		app.settle();
	}

	/** A long press on a row of a list (a plain or a pull-to-refresh one), or on a view inside the row shown on screen. */
	protected void longClickRow(String listId, int position, String childId) {
		View v = app.find(listId);
		AdapterView<?> list = v instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
		// Unlike clickRow, this is the row shown: its child index is the position less the first
		// visible one, e.g. position 5 with rows 3 onwards on screen is child 2. A row off screen
		// gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (childId == null) {
			// The list's long-click listener is called directly, so the list must have one set.
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		} else {
			row.findViewById(app.app().getResources().getIdentifier(childId, "id", app.app().getPackageName())).performLongClick();
		}
		app.settle();
	}

	protected void show(String title) {
		// Prints the title with the top activity's name, then the screen's texts and the toasts
		// since the last newToasts call, which this call uses up.
		System.out.println("===== " + title + " -> " + app.top().getClass().getSimpleName());
		System.out.print(app.screen());
		System.out.println("toasts " + app.newToasts());
	}
}
