/*
 * Lets a user with a bound phone number see which device contacts are registered users, then send
 * those users friend requests or invite the rest. onCreate loads the current user and shows the
 * bind prompt when no phone is stored; a successful BindPhoneActivity result stores the phone and
 * runs the same check. checkPhoneRegistration reads phone rows from the contacts provider and
 * posts their numbers as a JSON list, with a cancelable loading dialog. The reply goes to
 * ContactSyncResponseHandler, and matchRegisteredContacts turns a number-to-uid map into grouped
 * rows for ContactAdapter. requestedUids is shared with the adapter and switches rows to a "sent"
 * state.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Contact;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendAddContactActivity extends KeluBaseActivity implements
		OnClickListener {

	private View backView;

	private TextView titleView;

	private ListView listView;

	private LinearLayout noBindLayout;

	private Button bindButton;

	private TextView noContactsView;

	MainApplication app;

	Handler handler;

	CommonNoMsgLoadingDialog progressDialog;

	AsyncHttpClient httpClient;

	/**
	 * Request code for BindPhoneActivity; onActivityResult acts only on results carrying this
	 * code.
	 */
	private int bindRequestCode = 199;

	private String phone;

	/**
	 * Contacts read by loadContacts; matchRegisteredContacts walks this list, so it must be filled
	 * before the server reply arrives.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();

	/**
	 * Backing list handed to ContactAdapter; matchRegisteredContacts only appends to it.
	 */
	private ArrayList<Contact> adapterContacts = new ArrayList<Contact>();

	/**
	 * Numbers sent to the server, normalized by the same StringUtils.replaceBlank call that
	 * matchRegisteredContacts uses for its lookup, so request values and reply keys line up.
	 */
	private ArrayList<String> phoneNumbers = new ArrayList<String>();

	ContactAdapter adapter;

	/**
	 * Keyed by uid; a row shows the "sent" view only when the stored value equals its key.
	 */
	HashMap<Integer, Integer> requestedUids = new HashMap<Integer, Integer>();

	/**
	 * <pre>
	 * 标示通讯录是否已经加载十联系人
	 * </pre>
	 */
	private boolean contactsLoaded = false;

	private UserInfo2 user;

	/**
	 * Registered in onCreate for the request-sent action and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private BroadcastReceiver registerSucceedReceiver = new FriendRequestSentReceiver(this);

	/**
	 * loadContacts reads these by index (0 name, 1 number, 2 photo id, 3 contact id), so
	 * reordering the array breaks it.
	 */
	private static final String[] contactQueryColumns = {
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
			ContactsContract.CommonDataKinds.Photo.CONTACT_ID };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_contact_layout);

		app = (MainApplication) getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();

		initViews();

		registerSucceedReceiver();

		user = UserManager.getInstance(getApplicationContext()).getUserById(
				app.getUid());

		if (user != null) {
			// A null or empty phone means the account is not bound, so only the bind prompt is
			// shown and no contacts are read.
			if ((user.getPhone() == null)
					|| (user.getPhone().equals(""))) {
				noBindLayout.setVisibility(View.VISIBLE);
				noContactsView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			} else {
				noBindLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (!contactsLoaded) {
					checkPhoneRegistration();
				}
			}
		}
	}

	private void registerSucceedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.friend.add.request.send.succeed");
		registerReceiver(registerSucceedReceiver, filter);
	}

	private void initViews() {
		backView = findViewById(R.id.activity_banner_back_img_ll);
		titleView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleView.setText(R.string.homepage_add_friend);
		backView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.invite_contact_friends_listview);
		noBindLayout = (LinearLayout) findViewById(R.id.invite_contact_friend_no_bind_ll);
		bindButton = (Button) findViewById(R.id.invite_contact_friend_to_bind_btn);
		noContactsView = (TextView) findViewById(R.id.invite_no_contact_friends_tv);
		bindButton.setOnClickListener(this);

		noBindLayout.setVisibility(View.GONE);
		noContactsView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the request from the device contacts; with no usable contacts it shows the
	 * empty-state text and sends nothing.
	 */
	private void checkPhoneRegistration() {
		contacts = loadContacts();

		if ((contacts != null) && (contacts.size() > 0)) {
			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = contacts.get(i);
				if ((contact != null) && (contact.getPhoneNumber() != null)) {
					phoneNumbers.add(StringUtils.replaceBlank(contact
							.getPhoneNumber()));
				}
			}
			progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new FriendAddContactCancelListener(
							this));
			progressDialog.show();
			contactsLoaded = true;
			// Gson writes the list as a JSON array of strings, for example ["a","b"], sent as one
			// form field.
			String phoneJson = new Gson().toJson(phoneNumbers);
			RequestParams params = new RequestParams();
			params.put("uid", app.getUid());
			params.put("userKey", app.getDynamicKey());
			params.put("version", 1);
			params.put("sn", app.getSn());
			params.put("phoneList", phoneJson);

			// Passing this activity as the request context lets onDestroy cancel the request with
			// cancelRequests(this, true).
			httpClient.post(this, ServerUrls.phoneRegCheckUrl, params,
					new ContactSyncResponseHandler(FriendAddContactActivity.this));
		} else {
			noBindLayout.setVisibility(View.GONE);
			noContactsView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns an empty list when the query yields no cursor.
	 */
	private ArrayList<Contact> loadContacts() {
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		// Phone.CONTENT_URI has one row per phone number, so a contact with two numbers gives two
		// entries.
		Cursor cursor = this.getContentResolver().query(Phone.CONTENT_URI,
				contactQueryColumns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				String phoneNumber = cursor.getString(1);
				if (!TextUtils.isEmpty(phoneNumber)) {
					String contactName = cursor.getString(0);
					Long contactId = cursor.getLong(3);
					Long photoId = cursor.getLong(2);
					// An avatar URI is set only when the row has a photo id; it points at the
					// contact's entry in Contacts.CONTENT_URI, with the contact id appended.
					if (photoId > 0) {
						Uri avatarUri = ContentUris.withAppendedId(
								Contacts.CONTENT_URI, contactId);
						contact.setAvatarUri(avatarUri);
					}
					contact.setContactID(contactId);
					contact.setContactName(contactName);
					contact.setPhoneNumber(phoneNumber);
					contact.setPhotoID(photoId);
					// Duplicates are dropped as far as Contact.equals judges them.
					if (!contactList.contains(contact)) {
						contactList.add(contact);
					}
				}
			}
			// The cursor is closed only after the loop has read every row.
			cursor.close();
		}
		return contactList;
	}

	/**
	 * <pre>
	 * 从列表中已经确认注册过的联系人中剔除手机号码为自己手机的联系人并保存已经是好友的联系人
	 * </pre>
	 * 
	 * @param phoneNumbersRegisted
	 *            手机号码 与 uid 匹配的map
	 */
	void matchRegisteredContacts(
			HashMap<String, Integer> phoneNumbersRegisted) {
		UserFriendManager userFriendManager = UserFriendManager
				.getInstance(getApplicationContext());
		ArrayList<Contact> contactsNoFriend = new ArrayList<Contact>();
		ArrayList<Contact> contactsNotRegistered = new ArrayList<Contact>();
		ArrayList<Contact> contactsIsFriend = new ArrayList<Contact>();
		ArrayList<Integer> potentialUids = new ArrayList<Integer>();
		Contact cs = null;
		if (phoneNumbersRegisted != null) {
			for (int i = 0; i < contacts.size(); i++) {
				cs = contacts.get(i);
				if (cs != null) {
					String phoneOfContact = cs.getPhoneNumber();
					if (phoneOfContact != null) {
						String number = StringUtils
								.replaceBlank(phoneOfContact);
						if (number != null) {
							// A number missing from the map yields uid 0, which puts the contact
							// in the unregistered group.
							int uid = phoneNumbersRegisted.get(number) == null ? 0
									: phoneNumbersRegisted.get(number);
							if (uid > 0) {
								cs.setUid(uid);
								// The user's own number is skipped and lands in no group, so it
								// never gets a row.
								if (app.getUid() != uid) {
									if (userFriendManager.isFriend(
											app.getUid(), uid)) {
										cs.setFriend(true);
										contactsIsFriend.add(cs);
									} else {
										contactsNoFriend.add(cs);
										potentialUids.add(cs.getUid());
									}
								}
							} else {
								contactsNotRegistered.add(cs);
							}
						}
					}
				}
			}

			// Rows go in this order: registered non-friends, then unregistered, then friends.
			// Example: with own uid 3, contacts A→5 (not a friend), B unmatched, C→7 (friend) and
			// D→3 give rows A, B, C, and D is dropped.
			adapterContacts.addAll(contactsNoFriend);
			adapterContacts.addAll(contactsNotRegistered);
			adapterContacts.addAll(contactsIsFriend);
			adapter = new ContactAdapter(this, adapterContacts);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		// Starts BindPhoneActivity for a result, which onActivityResult handles under
		// bindRequestCode.
		case R.id.invite_contact_friend_to_bind_btn:
			Intent intent = new Intent();
			intent.setClass(this, BindPhoneActivity.class);
			startActivityForResult(intent, bindRequestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * <pre>
	 * 展现好友请求窗口
	 * </pre>
	 */
	void startAddFriendDialog(UserInfo2 u) {
		// AddFriendDialogActivity receives both uids and, when known, the peer's nickname as
		// extras.
		Intent intent = new Intent();
		intent.setClass(this, AddFriendDialogActivity.class);
		intent.putExtra("SELF_UID", app.getUid());
		intent.putExtra("PEER_UID", u.getUid());
		if (u != null) {
			intent.putExtra("PEER_NICKNAME", u.getNickname());
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Needs a non-empty "bindphone" extra; the number is saved on the cached user before the
		// contact check runs again.
		if (requestCode == bindRequestCode && resultCode == RESULT_OK
				&& data != null) {
			phone = data.getStringExtra("bindphone");
			if (phone != null && !phone.equals("")) {
				user.setPhone(phone);
				UserManager.getInstance(getApplicationContext()).saveUser(user);

				noBindLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				checkPhoneRegistration();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with registration in onCreate; cancelling requests tied to this
		// activity stops a late reply from reaching a destroyed screen.
		unregisterReceiver(registerSucceedReceiver);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	/**
	 * Renders each Contact as one of three row kinds: friend, registered non-friend, or
	 * unregistered. Nickname and avatar for registered rows come from UserManager, not from the
	 * device contact.
	 */
	public class ContactAdapter extends BaseAdapter {
		final FriendAddContactActivity activity = FriendAddContactActivity.this;

		public class ViewHolder {

			TextView nicknameView;

			TextView zoneDistanceView;

			TextView addButton;

			TextView inviteButton;

			TextView hasBeenFriendView;

			TextView hasSentView;

			SimpleDraweeView avatarView;
		}

		private Context context;

		private ArrayList<Contact> contacts;

		/**
		 * Stored and exposed through the getter and setter only; getView does not read it.
		 */
		private int selectedPosition = -1;

		public ContactAdapter(Context context, ArrayList<Contact> contacts) {
			this.context = context;
			this.contacts = contacts;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows keep their views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.need_add_friend_list_item, null);
				holder = new ViewHolder();
				holder.avatarView = (SimpleDraweeView) convertView
						.findViewById(R.id.need_add_friend_list_avatar_img);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_nickname_tv);
				holder.zoneDistanceView = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_zone_distance_tv);
				holder.addButton = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_add_btn);
				holder.inviteButton = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_invite_btn);
				holder.hasSentView = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_has_sent_tv);
				holder.hasBeenFriendView = (TextView) convertView
						.findViewById(R.id.need_add_friend_list_has_been_friend_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Contact u = contacts.get(position);

			int uid = u.getUid();

			UserManager manager = UserManager
					.getInstance(getApplicationContext());

			// Rows are recycled, so the avatar listener is cleared first; otherwise a row could
			// keep the previous user's home-page listener.
			holder.avatarView.setOnClickListener(null);
			if (u.isFriend()) {
				if (uid > 0) {
					UserInfo2 user = manager.getUserById(uid);
					if (user != null) {
						holder.avatarView.setImageURI(StringUtils
								.safeUri(user.getAvatarNormal()));
						holder.nicknameView.setText(user.getNickname());

						holder.inviteButton.setVisibility(View.GONE);
						holder.addButton.setVisibility(View.GONE);
						holder.hasBeenFriendView.setVisibility(View.VISIBLE);
						holder.hasSentView.setVisibility(View.GONE);
					}
				}
			} else {
				// A registered non-friend gets the add button and a tappable avatar, both bound to
				// the UserInfo2 found locally.
				if (uid > 0) {
					UserInfo2 user = manager.getUserById(uid);
					if (user != null) {
						holder.inviteButton.setVisibility(View.GONE);
						holder.addButton.setVisibility(View.VISIBLE);
						holder.hasBeenFriendView.setVisibility(View.GONE);
						holder.hasSentView.setVisibility(View.GONE);
						holder.addButton
								.setOnClickListener(new ContactUserClickListener(
										this, user));
						holder.avatarView.setImageURI(StringUtils
								.safeUri(user.getAvatarNormal()));
						holder.nicknameView.setText(user.getNickname());
						holder.avatarView
								.setOnClickListener(new HomePageClickListener(
										this, user));

					}
				} else {
					// Unregistered contacts show the device photo if any, or else the bundled
					// default avatar through Fresco's local-resource scheme, and get an SMS invite
					// button.
					if (u.getAvatarUri() != null
							&& !u.getAvatarUri().equals("")) {
						holder.avatarView.setImageURI(u.getAvatarUri());
					} else {
						Uri uri = new Uri.Builder()
								.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
								.path(String
										.valueOf(R.drawable.default_avatar_normal))
								.build();
						holder.avatarView.setImageURI(uri);
					}
					holder.nicknameView.setText(u.getContactName());
					holder.inviteButton.setVisibility(View.VISIBLE);
					holder.addButton.setVisibility(View.GONE);
					holder.hasBeenFriendView.setVisibility(View.GONE);
					holder.hasSentView.setVisibility(View.GONE);
					holder.inviteButton
							.setOnClickListener(new InviteSmsClickListener(
									this, u));
				}
			}

			holder.zoneDistanceView.setVisibility(View.VISIBLE);
			holder.zoneDistanceView.setText(u.getPhoneNumber());

			// Applied after the three cases, so it overrides their button choice. Example: if
			// requestedUids holds 7→7, the row for uid 7 hides add/invite and shows "sent".
			if (requestedUids != null) {
				if (requestedUids.get(uid) != null) {
					if (requestedUids.get(uid) == uid) {
						holder.inviteButton.setVisibility(View.GONE);
						holder.addButton.setVisibility(View.GONE);
						holder.hasBeenFriendView.setVisibility(View.GONE);
						holder.hasSentView.setVisibility(View.VISIBLE);
					}
				}
			}

			return convertView;
		}

		public int getCount() {
			return contacts.size();
		}

		public Object getItem(int position) {
			return contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getSelectedPostion() {
			return selectedPosition;
		}

		public void setSelectedPostion(int s) {
			selectedPosition = s;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause under the same name; the two must
		// match.
		MobclickAgent.onPageStart("FriendAddContactActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FriendAddContactActivity");
		MobclickAgent.onPause(this);
	}
}
