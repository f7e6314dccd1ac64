/*
 * Drives the account screens under Robolectric against StandInServer, which is started once for
 * the class. Covered flows are registration, login, password reset, WeChat login with phone
 * binding, settings, the profile and both change screens. Each case fills fields with type,
 * presses buttons with clickFor and waits for the expected toast. SMS codes are read back from the
 * server's shared state, always under that state object's lock. Each case uses a fresh random
 * phone so cases do not collide on accounts the shared server already holds. A phone must be
 * registered before login can use it.
 */
package com.melrirex.dimension.dimension.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.me.ChangePassWordActivity;
import com.melrirex.dimension.dimension.me.ChangePhoneBySecurityActivity;
import com.melrirex.dimension.dimension.me.SelfMessageActivity;
import com.melrirex.dimension.dimension.me.SettingActivity;
import com.melrirex.dimension.dimension.view.switchbutton.SwitchButton;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.State;

/**
 * The account jobs through their screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by newPhone and unseeded, so phones differ between runs and cases rarely reuse a
     * phone already registered on the shared server.
     */
    private static final Random RANDOM = new Random();

    /**
     * Runs once before any case in the class, and every helper below talks to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds an 11-digit number starting with 139, and the offset keeps the tail at eight digits:
     * nextInt 0 gives 13910000000 and the largest draw, 89999999, gives 13999999999.
     */
    public static String newPhone() {
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }

    /**
     * Sets the text directly, which fires the field's text watchers as typing would; the cast
     * fails if the id is not an EditText.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits until a toast shows text. */
    public static void clickFor(Activity a, int id, String toast) {
        // Clearing first keeps a toast with the same text from an earlier click from satisfying
        // the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Blocks until that exact text has been shown, because the screen answers only after its
        // request returns.
        TestSupport.await(() -> ShadowToast.showedToast(toast));
    }

    /** Clicks the SMS button and returns the code the server sent to the phone. */
    private static String sms(Activity a, int button, String phone) {
        // Dropping any old code first means the wait below sees only the code sent for this click,
        // not one left from an earlier send to the same phone.
        synchronized (StandInServer.state()) {
            StandInServer.state().smsCodes.remove(phone);
        }
        a.findViewById(button).performClick();
        // Polls until the server holds a code for the phone, and each lookup takes the state's
        // lock.
        TestSupport.await(() -> code(phone) != null);
        return code(phone);
    }

    /**
     * Returns null until a code has been sent to the phone.
     */
    private static String code(String phone) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().smsCodes.get(phone);
        }
    }

    /**
     * Null when no account has that phone; the register and phone-change cases use this to prove
     * an account was not created or has moved.
     */
    private static State.User user(String phone) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().byPhone(phone);
        }
    }

    /**
     * The order matters: the code button reads the phone, so the phone comes first, then the code,
     * then two matching passwords; the screen finishing shows the success path ran.
     */
    public static void register(String phone, String password) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_register_phone, phone);
        type(r, R.id.et_register_code, sms(r, R.id.tv_code, phone));
        type(r, R.id.et_register_password, password);
        type(r, R.id.et_register_re_password, password);
        clickFor(r, R.id.tv_register, "注册成功");
        assertTrue(r.isFinishing());
    }

    /**
     * Returns the login screen so callers can inspect it after the success toast.
     */
    public static LoginActivity login(String phone, String password) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_account, phone);
        type(l, R.id.et_password, password);
        clickFor(l, R.id.tv_login, "登录成功");
        return l;
    }

    /**
     * Checks three effects of logging out: MainActivity is started next, FLAG_ACTIVITY_CLEAR_TOP
     * is set (other flags may be set too), and the stored user id is empty, with a null id
     * counting as empty.
     */
    private static void assertLoggedOut(Activity a) {
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", UserInfoUtil.getUserInfo().getId() == null ? "" : UserInfoUtil.getUserInfo().getId());
    }

    @Test
    public void registerRefusesShortPhoneAndMismatchedPasswords() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Seven digits are refused before any code is requested.
        type(r, R.id.et_register_phone, "1390000");
        clickFor(r, R.id.tv_code, "请输入正确手机号");
        String phone = newPhone();
        type(r, R.id.et_register_phone, phone);
        type(r, R.id.et_register_code, sms(r, R.id.tv_code, phone));
        type(r, R.id.et_register_password, "abc123");
        type(r, R.id.et_register_re_password, "abc124");
        clickFor(r, R.id.tv_register, "两次输入的密码不同");
        // The mismatched passwords were refused on the phone, so no account exists for this phone
        // even though a code was sent.
        assertNull(user(phone));
        type(r, R.id.et_register_re_password, "abc123");
        clickFor(r, R.id.tv_register, "注册成功");
        // The stored password equals the typed one, so the screen sends it unchanged.
        assertEquals("abc123", user(phone).password);
    }

    @Test
    public void loginRemembersPhoneAndShowsWrongPasswordReason() {
        String phone = newPhone();
        register(phone, "abc123");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On opening, the account field is already filled with the phone just registered.
        assertEquals(phone, ((EditText) l.findViewById(R.id.et_account)).getText().toString());
        // The placeholder password opens the hidden debug dialog.
        type(l, R.id.et_password, "DEBUG_PASSWORD_PLACEHOLDER");
        // Typing alone opens the dialog, so a text watcher reacts to that exact value; it is
        // dismissed so that later dialogs do not find it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(l, R.id.et_password, "abc999");
        // The expected text is the reason for the failed login, as the case's name says, not a
        // fixed message of the screen.
        clickFor(l, R.id.tv_login, "Wrong password");
        type(l, R.id.et_password, "abc123");
        clickFor(l, R.id.tv_login, "登录成功");
        assertTrue(l.isFinishing());
        // On success the screen finishes with RESULT_OK for whichever screen opened it, and the
        // stored user name is the phone.
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals(phone, UserInfoUtil.getUserInfo().getUser_name());
    }

    @Test
    public void resetForgottenPassword() {
        String phone = newPhone();
        register(phone, "abc123");
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Three digits are refused before a code is requested.
        type(f, R.id.et_forget_phone, "139");
        clickFor(f, R.id.tv_forget_code, "请输入正确手机号");
        type(f, R.id.et_forget_phone, phone);
        type(f, R.id.et_forget_code, sms(f, R.id.tv_forget_code, phone));
        type(f, R.id.et_forget_password, "new123");
        type(f, R.id.et_forget_re_password, "new124");
        clickFor(f, R.id.tv_forget_submit, "两次输入的密码不同");
        type(f, R.id.et_forget_re_password, "new123");
        clickFor(f, R.id.tv_forget_submit, "密码修改成功");
        // A reset logs the user out and returns to MainActivity.
        assertLoggedOut(f);
        // Logging in with the new password proves the server kept it; login fails its wait if the
        // success toast never shows.
        login(phone, "new123");
    }

    @Test
    public void weChatLoginThenBindPhone() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ button only reports that the client is missing and starts no screen, so the next
        // started activity below comes from the WeChat click.
        clickFor(l, R.id.iv_login_qq, "未安装QQ客户端");
        // The profile the WeChat login reads: the openid gets a fresh number so each run makes a
        // new user, while the other fields are fixed values checked at the end.
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-open-" + newPhone());
        wx.put("unionid", "wx-union");
        wx.put("name", "Wei");
        wx.put("gender", "女");
        wx.put("iconurl", "");
        // The finally clears it so this profile does not leak into later cases, even if the click
        // throws.
        UMShareAPI.setUser(SHARE_MEDIA.WEIXIN, wx);
        try {
            l.findViewById(R.id.iv_login_wx).performClick();
        } finally {
            UMShareAPI.setUser(SHARE_MEDIA.WEIXIN, null);
        }
        // The WeChat login has no phone yet, so it opens the bind screen; that intent is built
        // into BindPhoneActivity so the profile carries over.
        Intent bind = shadowOf(l).getNextStartedActivity();
        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        String phone = newPhone();
        type(b, R.id.et_bind_phone, phone);
        type(b, R.id.et_bind_code, sms(b, R.id.tv_bind_code, phone));
        type(b, R.id.et_bind_password, "abc123");
        type(b, R.id.et_bind_re_password, "abc123");
        clickFor(b, R.id.tv_bind_submit, "绑定成功");
        State.User u = user(phone);
        assertEquals("Wei", u.nickname);
        // The gender 女 is stored as sex 2, and the login type recorded for this login is 2.
        assertEquals("2", u.sex);
        assertEquals(wx.get("openid"), u.props.get("open_id").getAsString());
        assertEquals("2", u.props.get("login_type").getAsString());
    }

    @Test
    public void settingsPushSwitchAndLogout() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton push = (SwitchButton) s.findViewById(R.id.btn_push_message);
        // Push starts on for a new user.
        assertTrue(push.isChecked());
        push.setChecked(false);
        // Both the server record and the locally stored user info must reach 0, so one switch
        // change both sends the edit and updates the cached user.
        TestSupport.await(() -> "0".equals(user(phone).isPush) && "0".equals(UserInfoUtil.getUserInfo().getIs_push()));
        // Offline, the edit fails once: the switch turns back and that turn sends nothing.
        ProxySelector direct = ProxySelector.getDefault();
        // Port 0 picks a free local port, and closing it at once leaves a port where nothing
        // listens, so connections to it are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        // Every connection that consults the default ProxySelector now goes to the refused port
        // and fails quickly, as if offline.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        try {
            ShadowToast.reset();
            push.setChecked(true);
            // A fixed one-second wait, since there is no toast to wait for when the point is
            // counting toasts; it gives the failed edit and any follow-up request time to run.
            long end = System.currentTimeMillis() + 1000;
            TestSupport.await(() -> System.currentTimeMillis() > end);
        } finally {
            // Restored in finally so that later requests in this and other cases reach the server
            // again.
            ProxySelector.setDefault(direct);
        }
        // Exactly one toast: the failure was reported once, and turning the switch back sent no
        // second request that would fail and show another.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(push.isChecked());
        TextView cache = (TextView) s.findViewById(R.id.tv_cache);
        // The cache size is shown in megabytes, ending in M.
        assertTrue(cache.getText().toString().endsWith("M"));
        s.findViewById(R.id.ll_clean_cache).performClick();
        // Clearing needs the confirm button in the dialog, and the label reads 0.00M once clearing
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_sure).performClick();
        TestSupport.await(() -> "0.00M".equals(cache.getText().toString()));
        // Logging out from settings ends the same way as the password flows.
        s.findViewById(R.id.view_logout).performClick();
        assertLoggedOut(s);
    }

    /** The profile saves the nickname, and a picked avatar is uploaded to the stand-in's upload
     *  host through the Qiniu upload classes, then saved as the user's avatar address. */
    @Test
    public void profileNicknameAndAvatar() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.view_self_message).performClick();
        // Settings opens the profile screen by intent, and that same intent builds the activity
        // here.
        SelfMessageActivity p = Robolectric.buildActivity(SelfMessageActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        type(p, R.id.edt_nickname, "Neo");
        clickFor(p, R.id.btn_save, "保存成功");
        assertEquals("Neo", user(phone).nickname);

        Uri picture = Uri.parse("content://pictures/1");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The content resolver returns these five bytes for the picture address, so the upload can
        // be compared byte for byte with what the server later serves.
        shadowOf(p.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        p.findViewById(R.id.view_change_header).performClick();
        // The header click starts a picker for a result; feeding back RESULT_OK with the picture
        // address drives the screen's result handler, which uploads.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        // The avatar changes only after both the upload and the profile save finish, so this one
        // wait covers both steps.
        TestSupport.await(() -> user(phone).avatar.startsWith("http://localhost:8010/upload/"));
        // Fetching the saved address and comparing bytes proves that the file itself was stored,
        // not just an address.
        HttpURLConnection get = (HttpURLConnection) new URL(user(phone).avatar).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void changePasswordChecksOldPassword() {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        ChangePassWordActivity c = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        EditText old = (EditText) c.findViewById(R.id.edt_input_old_password);
        TextView tip = (TextView) c.findViewById(R.id.tv_pass_word_tip);
        type(c, R.id.edt_input_phone, phone);
        old.setText("abc999");
        // The old-password check runs when the field loses focus, so the listener is called
        // directly with hasFocus false.
        old.getOnFocusChangeListener().onFocusChange(old, false);
        TestSupport.await(() -> "* 密码不正确".equals(tip.getText().toString()));
        type(c, R.id.edt_input_code, sms(c, R.id.view_get_code, phone));
        type(c, R.id.edt_input_new_password, "new123");
        type(c, R.id.edt_input_new_password_again, "new124");
        // The new passwords also differ here, yet the old-password toast is the one shown, so the
        // old password is checked first.
        clickFor(c, R.id.btn_go_sure, "请输入正确的旧密码");
        old.setText("abc123");
        old.getOnFocusChangeListener().onFocusChange(old, false);
        // A correct old password clears the tip.
        TestSupport.await(() -> tip.getText().length() == 0);
        // Only now does the mismatch between the new passwords show.
        clickFor(c, R.id.btn_go_sure, "请确认输入的两次密码是否一致");
        type(c, R.id.edt_input_new_password_again, "new123");
        clickFor(c, R.id.btn_go_sure, "密码修改成功");
        assertLoggedOut(c);
        assertEquals("new123", user(phone).password);
    }

    @Test
    public void changePhoneBySecurityQuestions() {
        String phone = newPhone();
        register(phone, "abc123");
        synchronized (StandInServer.state()) {
            // Two question-and-answer pairs are set directly on the server user, in a single array
            // as question, answer, question, answer.
            StandInServer.state().byPhone(phone).secret = new String[]{"Pet?", "Mimi", "Town?", "Hangzhou"};
        }
        login(phone, "abc123");
        ChangePhoneBySecurityActivity p = Robolectric.buildActivity(ChangePhoneBySecurityActivity.class).setup().get();
        // The second question appearing shows the questions were fetched from the server.
        TestSupport.await(() -> "Town?".equals(((TextView) p.findViewById(R.id.tv_set_request_2)).getText().toString()));
        type(p, R.id.edt_input_response_1, "Mimi");
        type(p, R.id.edt_input_response_2, "Hangzhou");
        type(p, R.id.edt_input_old_phone, phone);
        String newPhone = newPhone();
        type(p, R.id.edt_input_phone, newPhone);
        // The code is sent to the new phone, not the old one.
        type(p, R.id.edt_input_code, sms(p, R.id.view_get_code, newPhone));
        clickFor(p, R.id.btn_go_sure, "验证成功");
        assertLoggedOut(p);
        // The account keeps its password under the new phone, and no account remains under the old
        // one.
        assertEquals("abc123", user(newPhone).password);
        assertNull(user(phone));
    }
}
