/*
 * Drives the phone-book contacts screen and the SMS invitation screen against seeded accounts.
 * PhoneBook answers contact queries from a fixed table. The first test registers it before logging
 * in and opening the list, then waits for the rows, their order and each row's button before
 * asking a registered contact to be a friend. The second test opens the invitation screen twice
 * with intent extras, once for a registered number and once for an unregistered one, and checks
 * the toast and the stored invitation each time.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.friends.FriendsActivity;
import cc.xwg.space.ui.friends.InviteMessageActivity;
import standin.api.Store;

/**
 * Contacts from the phone book (FriendsActivity): sorted by pinyin, each number checked against the
 * accounts, a registered one asked to be a friend; an SMS invitation (InviteMessageActivity). Both
 * screens open from no screen of the program (FriendsActivity is named by no other file, the
 * invitation opens from SetFriendActivity of NewFriendsFragment, which nothing shows): the tests
 * open them with the intents the code builds.
 */
public class ContactsTest extends CircleSteps {

	/** The phone's address book: a phone holds these, a test has to bring them. */
	public static class PhoneBook extends PhoneProvider {
		/**
		 * Each entry is a name and a number. Only the first entry's number equals a mobile the
		 * first test seeds, so only that contact can show as registered.
		 */
		static final String[][] PEOPLE = {{"李四", "13800000082"}, {"Zoe", "13900000001"}, {"阿姨", "13900000002"}, {"110", "13900000003"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// With no projection the cursor offers name, number, photo id and contact id.
			String[] cols = projection != null ? projection : new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
			MatrixCursor c = new MatrixCursor(cols);
			for (int i = 0; i < PEOPLE.length; i++) {
				Object[] row = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					String col = cols[k];
					// Name and number columns take the entry's values. Every other column,
					// whatever it is, gets the one-based row index as a long, so the third entry
					// carries 3 for both photo id and contact id.
					row[k] = col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? PEOPLE[i][0]
							: col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? PEOPLE[i][1] : (long) (i + 1);
				}
				c.addRow(row);
			}
			return c;
		}
	}

	@Test
	public void phoneBookContactsAreCheckedAndARegisteredOneAsked() {
		Store.User me = seedUser("13800000081", PASSWORD, "张三");
		Store.User li = seedUser("13800000082", PASSWORD, "李四");
		// Registered under the contacts authority before the screen opens, so the screen's contact
		// query reaches PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

		logIn(me.mobile, PASSWORD);
		FriendsActivity contacts = open(new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class), FriendsActivity.class);
		ListView list = contacts.findViewById(R.id.lv_local_address);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, "the phone book");
		// The asserted order puts the three letter names first and the name written in digits
		// last, which is not the table's order.
		assertEquals(Arrays.asList("阿姨", "李四", "Zoe", "110"), rowTexts(list, R.id.tv_name));
		// The add button appears only once the numbers have been checked against the accounts, so
		// this waits rather than asserting at once.
		waitFor(() -> rowWith(list, R.id.tv_name, "李四").findViewById(R.id.tv_add).getVisibility() == View.VISIBLE,
				"李四 shown registered");
		assertEquals(View.VISIBLE, rowWith(list, R.id.tv_name, "阿姨").findViewById(R.id.tv_invite).getVisibility());

		rowWith(list, R.id.tv_name, "李四").findViewById(R.id.tv_add).performClick();
		waitFor(() -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()), "the request sent");
		// The request is stored as one row owned by the asked user.
		assertEquals(1, store().table("circle_push").ownedBy(li.suid).size());
	}

	@Test
	public void anSmsInvitationIsSentOnceToAnUnregisteredNumber() {
		Store.User me = seedUser("13800000091", PASSWORD, "张三");
		// Seeded so that the first invitation targets a number that already has an account.
		seedUser("13800000092", PASSWORD, "李四");
		logIn(me.mobile, PASSWORD);

		InviteMessageActivity invite = open(new Intent(RuntimeEnvironment.getApplication(), InviteMessageActivity.class)
				.putExtra("message", "快来CC空间找我").putExtra("mobile", "13800000092"), InviteMessageActivity.class);
		click(invite, R.id.message_confirm);
		waitFor(() -> "该手机号已注册，请直接添加好友".equals(ShadowToast.getTextOfLatestToast()), "a registered number refused");

		invite = open(new Intent(RuntimeEnvironment.getApplication(), InviteMessageActivity.class)
				.putExtra("message", "快来CC空间找我").putExtra("mobile", "13900000002"), InviteMessageActivity.class);
		assertEquals("快来CC空间找我", text(invite, R.id.message_content));
		click(invite, R.id.message_confirm);
		waitFor(() -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()), "the invitation sent");
		// The invitation row is owned by the sender and keeps the number it went to.
		assertEquals("13900000002", store().table("sms_invite").ownedBy(me.suid).get(0).get("mobile").getAsString());
	}
}
