/*
 * Covers the branch members screen for the owner and for an ordinary member. Both tests create a
 * branch and add a second reader through direct server calls, then reach the members screen from
 * the details screen by building each activity from the intent the previous one started. The
 * grid's layout is fixed: members come first, then the edit tile (owner only), then the quit
 * footer. The asserts use these positions and then recheck membership at the server through
 * getLibMember.
 */
package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.BranchDetailsActivity;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.branch.BranchMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /** A branch of owner with the other reader in it; returns its libid. */
    private static int branch(int owner, int other) throws Exception {
        int libid = Reader.branch(owner, "北岸书社", "");
        Reader.call("Library.join", other, "{\"libid\":" + libid + "}");
        return libid;
    }

    private static JsonArray members(int libid) throws Exception {
        // Sent with uid 0, because listing members needs no signed-in reader here.
        return Reader.call("Library.getLibMember", 0, "{\"libid\":" + libid + "}").getAsJsonArray("aUser");
    }

    /** The remove button on the member tile at position. */
    private static View tile(RecyclerView grid, int position) {
        // Looks the tile up by adapter position rather than by child index, so it stays correct
        // after the grid rearranges in delete mode.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_delete_member);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a cut name shows
    public void ownerSwitchesDeleteModeAndRemovesAMember() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        int owner = Reader.signIn(QQ.NAME);
        int other = Reader.otherReader();
        int libid = branch(owner, other);
        Activity details = Robolectric.buildActivity(BranchDetailsActivity.class,
                new Intent().putExtra("KEY_LIBID", libid).putExtra("KEY_LIB_NAME", "北岸书社")).setup().get();
        details.findViewById(R.id.btn_branch_details_members).performClick();
        Activity screen = Robolectric.buildActivity(BranchMembersActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        // The title is built from the name passed to the details screen, which forwards it to the
        // members screen.
        assertEquals("北岸书社的成员", Reader.text(screen.getWindow().getDecorView(), R.id.txv_branch_members_title));

        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.lsv_branch_member_list);
        assertTrue(Reader.rows(grid, 4)); // two members, the edit tile, the quit footer
        // Position 1 is the second reader, who is listed after the owner at position 0.
        assertEquals("书友" + other, Reader.text(grid.getChildAt(1), R.id.tv_member_name));
        TextView name = grid.getChildAt(1).findViewById(R.id.tv_member_name);
        assertEquals(0, name.getLayout().getEllipsisCount(name.getLineCount() - 1)); // the whole name shows
        assertEquals(View.GONE, tile(grid, 1).getVisibility());
        grid.getChildAt(2).findViewById(R.id.btn_members_edit).performClick();
        // Waits for the item animator to stop, so the remove buttons have reached their
        // delete-mode visibility before they are checked.
        TestServer.idleUntil(() -> !grid.getItemAnimator().isRunning());
        assertEquals(View.VISIBLE, tile(grid, 1).getVisibility());
        // Delete mode never offers a remove button on the owner's own tile.
        assertEquals(View.GONE, tile(grid, 0).getVisibility()); // the owner

        tile(grid, 1).performClick();
        // Three items means one member, the edit tile and the footer.
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 3));
        assertEquals(1, members(libid).size());
        assertEquals(owner, members(libid).get(0).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void memberQuitsAfterConfirmClosingMembersAndDetailsThenMyBranchesReloads() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        int owner = Reader.signIn(QQ.NAME);
        // Signing in a second time makes this reader the app's current uid; the owner exists only
        // at the server from now on.
        int me = Reader.signIn(SinaWeibo.NAME);
        int libid = branch(owner, me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        BranchFragment page = Reader.page(main, 1);
        RecyclerView libs = (RecyclerView) page.getView().findViewById(R.id.rv_list);
        // Two rows: the joined branch and the create row.
        assertTrue(Reader.rows(libs, 2));
        libs.getChildAt(0).findViewById(R.id.btn_branch_details).performClick();
        controller.pause().stop();
        Activity details = Robolectric.buildActivity(BranchDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.btn_branch_details_members).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(BranchMembersActivity.class, forResult.intent).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.lsv_branch_member_list);
        // Three rows: two members and the quit footer.
        assertTrue(Reader.rows(grid, 3)); // not the owner: no edit tile

        grid.getChildAt(2).findViewById(R.id.btn_quit).performClick();
        // The quit click opens a confirmation popup first, and nothing is sent until the confirm
        // button is clicked.
        assertEquals("真的要退出该分馆吗", Reader.textInPopup(R.id.id_message_view));
        Reader.clickInPopup(R.id.id_confirm_button);
        assertTrue(TestServer.idleUntil(screen::isFinishing));
        assertEquals("已退出分馆", ShadowToast.getTextOfLatestToast());
        // Only the owner is left at the server.
        assertEquals(1, members(libid).size());

        // The members screen's result code is passed back to details by hand, since separately
        // built activities do not deliver results to each other; details must finish in response
        // to it.
        shadowOf(details).receiveResult(forResult.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(details.isFinishing());
        controller.restart().start().resume();
        // One item means only the create row is left, which is why the empty text is shown.
        assertTrue(TestServer.idleUntil(() -> libs.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txv_branch_empty).getVisibility());
    }
}
