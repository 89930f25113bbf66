/*
 * Tests the My branches page of the Library tab. The first test starts signed out, follows the
 * login button into LoginActivity and signs in there, then creates a branch at the server while
 * the main screen is stopped. The list must show that branch once the screen resumes. The second
 * test uses a row's share, details and create actions, and a pull to refresh that picks up a
 * branch added at the server afterwards.
 */
package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.BranchDetailsActivity;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.branch.CreateBranchActivity;
import com.obtevex.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class MyBranchesTest {

    @Test
    public void signedOutLoginThenListsMyBranches() throws Exception {
        TestServer.start();
        AppConfig.resetInstance();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        BranchFragment page = Reader.page(main, 1);
        View root = page.getView();
        // AppConfig was reset and nobody signed in, so the page shows its logged-out layout
        // instead of the refresh list.
        assertTrue(TestServer.idleUntil(() -> root.findViewById(R.id.layout_logged_out).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.srl_main).getVisibility());

        root.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause().stop();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.qq_button).performClick();
        // The login screen finishes once the QQ sign-in completes, and AppConfig then holds the
        // new uid.
        assertTrue(TestServer.idleUntil(loginScreen::isFinishing));
        int uid = AppConfig.getInstance().getUid();
        // Created while the main screen is stopped, so it only shows up if the page reloads when
        // the screen comes back.
        Reader.branch(uid, "城东书屋", "");
        controller.restart().start().resume();

        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_list);
        assertTrue(Reader.rows(list, 2));
        assertEquals(View.GONE, root.findViewById(R.id.layout_logged_out).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("城东书屋", ((TextView) row.findViewById(R.id.tv_branch_name)).getText().toString());
        // The info line counts zero books and one member, the owner.
        assertEquals("0本书 · 1位成员", Reader.text(row, R.id.tv_branch_info));
    }

    @Test
    public void rowSharesDetailsAndCreateRowAndPullToRefresh() throws Exception {
        // Signs in through Reader.main, so AppConfig already holds the uid read on the next line.
        MainActivity main = Reader.main(QQ.NAME);
        int uid = AppConfig.getInstance().getUid();
        // A non-empty icon URL here gives the share card an image to load.
        Reader.branch(uid, "老街书房", "http://books.example/files/avatar.png");
        View root = Reader.page(main, 1).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_list);
        assertTrue(Reader.rows(list, 2));
        assertEquals(View.GONE, root.findViewById(R.id.txv_branch_empty).getVisibility());

        list.getChildAt(0).findViewById(R.id.tv_branch_options).performClick();
        Reader.clickInPopup(R.id.id_qq_item);
        // The share intent is only started after work the looper and server must finish, so the
        // test polls for it instead of reading it at once.
        assertTrue(TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File card = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share.jpg", card.getName());
        // The shared file has to be a non-empty share.jpg card, not just an intent that points at
        // nothing.
        assertTrue(card.length() > 0);

        list.getChildAt(0).findViewById(R.id.btn_branch_details).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BranchDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("老街书房", details.getStringExtra("KEY_LIB_NAME"));
        // Row 1 is the create row that follows the single branch.
        list.getChildAt(1).findViewById(R.id.btn_create_branch).performClick();
        assertEquals(CreateBranchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Reader.branch(uid, "新开的分馆", "");
        Reader.pull(list);
        // Three items means two branches plus the create row.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // The newest branch has to move to the top after the refresh.
        assertTrue(TestServer.idleUntil(() -> "新开的分馆".equals(Reader.text(list.getChildAt(0), R.id.tv_branch_name))));
    }
}
