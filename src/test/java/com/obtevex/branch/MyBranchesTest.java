package com.obtevex.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.TestServer;
import com.obtevex.activity.MainActivity;
import com.obtevex.data.AppConfig;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_logged_out).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.srl_main).getVisibility());

        root.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause().stop();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.qq_button).performClick();
        assertTrue(TestServer.idleUntil(loginScreen::isFinishing));
        int uid = AppConfig.getInstance().getLoginType();
        Reader.call("Library.create", uid, "{\"libName\":\"城东书屋\",\"libUrl\":\"\"}");
        controller.restart().start().resume();

        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_list);
        assertTrue(Reader.rows(list, 2));
        assertEquals(View.GONE, root.findViewById(R.id.layout_logged_out).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("城东书屋", ((TextView) row.findViewById(R.id.tv_branch_name)).getText().toString());
        System.out.println(((TextView) row.findViewById(R.id.tv_branch_info)).getText());
    }
}
