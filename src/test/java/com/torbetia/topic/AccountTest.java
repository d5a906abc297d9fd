/*
 * Drives the account screens end to end against the in-process backend that AppTest sets up. It
 * covers login, a wrong password, registration and password reset with a sent code, and the 我 tab
 * with a head upload. It also covers the user center's rename and logout, exchanging 无忧币, the
 * paged records list, record descriptions, and a restart with a stored login. Each test follows
 * the intents the screens start and waits on the main looper for the expected toast, text or row.
 */
package com.torbetia.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetia.topic.HTTPHelpers.helpers.ask.InformationDataModel;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.controls.message.AskAdoptActivity_;
import com.torbetia.topic.controls.user.BuyBiActivity;
import com.torbetia.topic.controls.user.InformationActivity;
import com.torbetia.topic.controls.user.LoginActivity_;
import com.torbetia.topic.controls.user.RegisterActivity_;
import com.torbetia.topic.controls.user.UserCenterActivity_;
import com.torbetia.topic.controls.user.UserInfoIntentModel;
import com.torbetia.topic.unti.PreferenceUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Types straight into LoginActivity_'s fields and taps the login button, so each test goes
     * through the same request path as a user.
     */
    private static void logIn(LoginActivity_ login, String mobile, String password) {
        login.mUserName.setText(mobile);
        login.mPassword.setText(password);
        tap(login.findViewById(R.id.bt_login));
    }

    /**
     * Reads which account the last login stored, or an empty string when none has.
     */
    private static String uid() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "uid", "");
    }

    /** Exchanges amount on the screen opened from the 我 tab. */
    private static BuyBiActivity exchange(MainActivity main, String amount) throws Exception {
        tap(main.findViewById(R.id.rl_user_buy_bi));
        BuyBiActivity buy = next(main);
        ((EditText) buy.findViewById(R.id.et_amount)).setText(amount);
        tap(buy.findViewById(R.id.bt_go_pay));
        return buy;
    }

    @Test
    public void loginStoresTheUserSetsThePushTagAndCloses() throws Exception {
        MainActivity main = launch().get();
        Thread.sleep(310);
        // Tapping 我 while logged out opens the login screen, which next then starts.
        tap(main.tabUser);
        LoginActivity_ login = next(main);
        logIn(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        // Uid "1" and nickname 小明 come from the backend's seed data for 13800000001.
        assertEquals("1", uid());
        assertTrue(UserInfoControl.getInstance(login).isLogin());
        assertEquals("小明", UserInfoIntentModel.getInstace().body.nickname);
        // Login sets exactly one push tag, the user id.
        assertEquals(Collections.singletonList("1"), PushManager.tags);
        // the password goes in the request's body, never in its address
        List<String> lines = ShadowLog.getLogsForTag("topic").stream().map(log -> log.msg)
                .filter(msg -> msg.contains("login.html")).collect(Collectors.toList());
        // The first logged line for login.html is the request line, so this checks the method is
        // POST.
        assertTrue(lines.get(0).startsWith("---> HTTP POST"));
        lines.forEach(line -> assertFalse(line, line.contains("password")));
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndStays() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        logIn(login, "13800000001", "bad");
        // Polls until the server's message is the latest toast, so the assertions below run after
        // the reply.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserInfoControl.getInstance(login).isLogin());
    }

    @Test
    public void registerNeedsTheRightCodeThenTheUserLogsIn() throws Exception {
        // The controller is kept so the login screen can be cycled later, as when it returns to
        // the front after the register screen closes.
        ActivityController<LoginActivity_> controller = Robolectric.buildActivity(LoginActivity_.class).setup();
        LoginActivity_ login = controller.get();
        tap(login.findViewById(R.id.bt_register));
        RegisterActivity_ register = next(login);
        register.etMobile.setText("13900000009");
        tap(register.findViewById(R.id.bt_register_code));
        waitForToast("验证码已发送");
        register.etPassword.setText("pass99");
        // A wrong code first, so the server rejects it and the screen stays open.
        register.etCode.setText("x");
        tap(register.findViewById(R.id.bt_register_submit));
        waitForToast("验证码错误");
        // backend.issuedCode gives the code the backend issued for this mobile.
        register.etCode.setText(backend.issuedCode("13900000009"));
        tap(register.findViewById(R.id.bt_register_submit));
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Cycling the controller runs the login screen's restart and resume, where it fills in the
        // mobile that done stored under "userId".
        controller.pause().stop().restart().start().resume();
        assertEquals("13900000009", login.mUserName.getText().toString());
        logIn(login, "13900000009", "pass99");
        waitFor(login::isFinishing);
        // The registered account gets uid "4" from the backend.
        assertEquals("4", uid());
    }

    @Test
    public void forgetSetsANewPasswordThatLogsIn() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        tap(login.findViewById(R.id.bt_forget_password));
        RegisterActivity_ forget = next(login);
        forget.etMobile.setText("13800000003");
        tap(forget.findViewById(R.id.bt_register_code));
        // No toast is awaited here; the test waits until the backend has issued a code.
        waitFor(() -> backend.issuedCode("13800000003") != null);
        forget.etCode.setText(backend.issuedCode("13800000003"));
        forget.etPassword.setText("new-pass");
        tap(forget.findViewById(R.id.bt_register_submit));
        waitFor(forget::isFinishing);
        // The first login screen is still open, so the test logs in on it with the new password.
        logIn(login, "13800000003", "new-pass");
        waitFor(login::isFinishing);
        assertEquals("3", uid());
    }

    @Test
    public void meTabShowsTheUserAndUploadsAPickedHead() throws Exception {
        // Uid "1" shows level 3 and balance 100 with 20 无忧币, as formatted by showUser.
        MainActivity main = meTab("1");
        assertEquals("小明", text(main.findViewById(R.id.tv_user_nickname)));
        assertEquals("LV3", text(main.findViewById(R.id.tv_user_level)));
        assertEquals("余额 100  无忧币 20", text(main.findViewById(R.id.tv_user_balance)));

        // Tapping the head goes through MainActivity's photo pick: a GET_CONTENT gallery intent,
        // then a crop intent whose result carries the bitmap under "data".
        tap(main.findViewById(R.id.iv_user_head));
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(20, 26, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView head = (ImageView) main.findViewById(R.id.iv_user_head);
        // The head shows this very bitmap only once the upload succeeds, because UserFragment sets
        // it in the upload callback.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap() == photo);
        String pic = PreferenceUtils.getPrefString(main, "pic", "");
        // The stored pic is the path the backend returned under its base URL, and the shared body
        // holds the same path.
        assertTrue(pic.startsWith(backend.base + "/uploads/"));
        assertEquals(pic, UserInfoIntentModel.getInstace().body.head);
    }

    @Test
    public void userCenterRenamesAndLogsOut() throws Exception {
        login("1");
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        Thread.sleep(310);
        tap(main.tabUser);
        // The head must first show 小明's picture, so the final check for the default image proves
        // it was replaced.
        waitFor(() -> UserInfoIntentModel.getInstace().body != null);
        ImageView head = (ImageView) main.findViewById(R.id.iv_user_head);
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.image_default_avatar);
        tap(main.findViewById(R.id.bar_right));
        UserCenterActivity_ center = next(main);
        assertEquals("小明", center.etNickname.getText().toString());
        center.etNickname.setText("大明");
        tap(center.findViewById(R.id.bt_center_save));
        waitForToast("修改成功");
        // The 我 tab's nickname changed through the UpdateUserInfos event, without a refetch.
        assertEquals("大明", text(main.findViewById(R.id.tv_user_nickname)));

        tap(center.findViewById(R.id.bt_center_logout));
        assertTrue(center.isFinishing());
        assertFalse(UserInfoControl.getInstance(main).isLogin());
        Thread.sleep(310);
        // After logout, a pause and resume of MainActivity must leave the home tab selected.
        controller.pause().resume();
        assertTrue(main.tabHome.isSelected());

        // the next user, who has no head, gets the default one in place of 小明's
        login("3");
        Thread.sleep(310);
        tap(main.tabUser);
        waitFor(() -> text(main.findViewById(R.id.tv_user_nickname)).equals("王同学"));
        assertEquals(R.drawable.image_default_avatar, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exchangeChecksTheAmountAndTheBalance() throws Exception {
        MainActivity main = meTab("1");
        // An empty amount is refused with a toast, and the screen shows the available balance of
        // 100.
        BuyBiActivity buy = exchange(main, "");
        assertEquals("100", text(buy.findViewById(R.id.tv_wuyoubi_amount)));
        assertEquals("请输入退换金额", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_amount)).setText("200");
        tap(buy.findViewById(R.id.bt_go_pay));
        // 200 is more than the balance of 100.
        assertEquals("余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_amount)).setText(".");
        tap(buy.findViewById(R.id.bt_go_pay));
        assertEquals("请输入退换金额", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_amount)).setText("30");
        tap(buy.findViewById(R.id.bt_go_pay));
        waitFor(buy::isFinishing);
        assertEquals("退换成功", ShadowToast.getTextOfLatestToast());
        // After exchanging 30, the 我 tab shows 100 − 30 = 70 and 20 + 30 = 50 无忧币.
        waitFor(() -> text(main.findViewById(R.id.tv_user_balance)).equals("余额 70  无忧币 50"));
    }

    @Test
    public void theWholeBalanceCanBeExchanged() throws Exception {
        BuyBiActivity buy = exchange(meTab("1"), "100");
        waitFor(buy::isFinishing);
        assertEquals("退换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsListTheExchangeAndPageByPullingUp() throws Exception {
        MainActivity main = meTab("1");
        // The exchange runs first, so the newest record is that exchange.
        waitFor(exchange(main, "30")::isFinishing);
        tap(main.findViewById(R.id.rl_user_information));
        InformationActivity information = next(main);
        PullToRefreshListView list = (PullToRefreshListView) information.findViewById(R.id.list_user_info_amount);
        waitFor(() -> rows(list.getRefreshableView()) == 10);
        assertEquals("兑换 30 无忧币", text(row(list.getRefreshableView(), 0), R.id.item_sound_class));
        assertEquals("兑换无忧币", text(row(list.getRefreshableView(), 0), R.id.item_sound_title));
        // BOTH lets the list be pulled from either end: the start reloads and the end loads the
        // next page.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        // A failed next-page request must not break paging: the next pull still adds the eleventh
        // row.
        pullOffline(list);
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list.getRefreshableView()) == 11);
        assertEquals("消费 1 无忧币", text(row(list.getRefreshableView(), 10), R.id.item_sound_class));
    }

    @Test
    public void getDescNamesTheTypeAndTheCurrency() {
        // getDesc needs no views, so the activity is only built, not set up.
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class).get();
        // Each case is type, currency and expected text: types 1, 2 and 3 give 消费, 增加 and 兑换, and
        // currencies 1 and 2 give 人民币 and 无忧币.
        String[][] cases = {{"1", "1", "消费 5 人民币"}, {"2", "2", "增加 5 无忧币"}, {"3", "1", "兑换 5 人民币"}};
        for (String[] c : cases) {
            InformationDataModel.InformationBody body = new InformationDataModel().new InformationBody();
            body.type = c[0];
            body.currency = c[1];
            body.num = "5";
            assertEquals(c[2], information.getDesc(body));
        }
    }

    @Test
    public void afterARestartTheStoredLoginOpensAdoptedAnswersAndExchange() throws Exception {
        // Only the stored login is set, as after a restart, so MainActivity's start-up has to load
        // the user into UserInfoIntentModel.
        login("1");
        MainActivity main = launch().get();
        waitFor(() -> UserInfoIntentModel.getInstace().body != null);
        Thread.sleep(310);
        tap(main.tabMessage);
        tap(main.findViewById(R.id.item_ask_adopt));
        AskAdoptActivity_ adopt = next(main);
        ListView list = adopt.pullToRefreshListView.getRefreshableView();
        waitFor(() -> rows(list) == 2);
        assertEquals("小明", text(row(list, 0), R.id.tv_adopt_tome_nickname));
        // Started directly, BuyBiActivity still shows the loaded user's balance of 100.
        BuyBiActivity buy = Robolectric.buildActivity(BuyBiActivity.class).setup().get();
        assertEquals("100", text(buy.findViewById(R.id.tv_wuyoubi_amount)));
    }
}
