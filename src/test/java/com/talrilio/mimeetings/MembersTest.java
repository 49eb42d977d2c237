/*
 * Exercises the member screens reached from the side navigation: the list, deleting and editing a
 * member, adding one with a welcome mail, and refusals from the server and from email validation.
 * Setup stores two members, Bo and Cy, for a fresh user, so the list opened by members holds
 * exactly two rows. fill sets the name and email on either the add screen or the update screen and
 * taps the button both share. The server's member list, read with post, confirms each change.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.talrilio.mimeetings.Models.ModelMembersList;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MembersTest extends AppTest {
    String token;

    @Before
    public void twoMembers() {
        token = signedIn(newEmail());
        post("user_members", token, "member_name", "Bo", "member_email", "bo@mail.example");
        post("user_members", token, "member_name", "Cy", "member_email", "cy@mail.example");
    }

    ActivityAllMembers members() {
        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.side_nav_view)).getMenu().performIdentifierAction(R.id.members, 0);
        ActivityAllMembers members = opened(ActivityAllMembers.class);
        ListView list = members.findViewById(R.id.listViewMembers);
        // Members arrive asynchronously. The count of 2 matches the two added in setup.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return members;
    }

    static String name(ListView list, int position) {
        // Reads the row's model rather than its view, so no row layout is needed.
        return ((ModelMembersList) list.getAdapter().getItem(position)).getMemberName();
    }

    static void fill(Activity screen, String name, String email) {
        ((EditText) screen.findViewById(R.id.memberUserName)).setText(name);
        ((EditText) screen.findViewById(R.id.memberEmail)).setText(email);
        // Both forms use this same id for their submit button.
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void membersAreListedDeletedAndUpdated() {
        ListView list = members().findViewById(R.id.listViewMembers);
        assertEquals("Bo", name(list, 0));
        // getView builds a fresh row for position 0, whose delete button acts on Bo. The list is
        // then expected to drop to one row and the server to lose Bo.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteMem).performClick();
        waitForToast("Member deleted");
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(post("all_user_members", token).toString().contains("Bo"));

        // After the delete, Cy is at position 0, so the update screen opens prefilled with Cy's
        // email.
        list.performItemClick(null, 0, 0);
        ActivityUpdateMemberInfo update = opened(ActivityUpdateMemberInfo.class);
        assertEquals("cy@mail.example", ((EditText) update.findViewById(R.id.memberEmail)).getText().toString());
        fill(update, "Cyrus", "cyrus@mail.example");
        waitForToast("Info updated successfully");
        // A successful update returns to the list screen.
        opened(ActivityAllMembers.class);
        assertTrue(post("all_user_members", token).toString().contains("cyrus@mail.example"));
    }

    @Test
    public void anAddedMemberIsSentTheWelcomeEmail() {
        members().findViewById(R.id.imgH).performClick();
        ActivityAddMeMembers add = opened(ActivityAddMeMembers.class);
        fill(add, "Di", "di@mail.example");
        // The welcome mail is started after the add, and the member is already on the server
        // before the mail app answers.
        ShadowActivity.IntentForResult welcome = startedForResult(Intent.ACTION_SEND);
        assertArrayEquals(new String[] {"di@mail.example"}, welcome.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(post("all_user_members", token).toString().contains("di@mail.example"));
        shadowOf(add).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        assertEquals("Member added successfully", toast());
    }

    @Test
    public void whatTheServerRefusesIsShownAndNeitherMailedNorReportedDone() {
        ListView list = members().findViewById(R.id.listViewMembers);
        list.performItemClick(null, 0, 0);
        ActivityUpdateMemberInfo update = opened(ActivityUpdateMemberInfo.class);
        // the member is deleted meanwhile, from another phone
        post("delete_user_members", token, "id", ((ModelMembersList) list.getAdapter().getItem(0)).getMemberId());
        // The update now targets a member the server no longer has. The refusal is shown as a
        // toast, and the screen stays open.
        fill(update, "Bo", "bo@mail.example");
        waitForToast("Member not found");
        assertFalse(update.isFinishing());

        // An invalid token makes the add request fail with Unauthorized, and no welcome mail is
        // started.
        new SharedPrefUtils(app).save("auth_token", "expired");
        ActivityAddMeMembers add = Robolectric.buildActivity(ActivityAddMeMembers.class).setup().get();
        fill(add, "Di", "di@mail.example");
        waitForToast("Unauthorized");
        assertNoneStartedForResult(Intent.ACTION_SEND);
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedAndNothingIsSent() {
        ActivityAddMeMembers add = Robolectric.buildActivity(ActivityAddMeMembers.class).setup().get();
        // Each refusal sets an error on the email field. An empty field gets one message; an
        // address without @, or with nothing after it, gets the other.
        fill(add, "Di", "");
        assertEquals("Email is required", ((EditText) add.findViewById(R.id.memberEmail)).getError().toString());
        fill(add, "Di", "di.mail.example");
        assertEquals("Enter valid email", ((EditText) add.findViewById(R.id.memberEmail)).getError().toString());
        ActivityUpdateMemberInfo update = Robolectric.buildActivity(ActivityUpdateMemberInfo.class).setup().get();
        fill(update, "Di", "di@");
        assertEquals("Enter valid email", ((EditText) update.findViewById(R.id.memberEmail)).getError().toString());
        // Passing sent as the message shows which requests went out if validation let one through.
        assertTrue(sent.toString(), sent.isEmpty());
    }
}
