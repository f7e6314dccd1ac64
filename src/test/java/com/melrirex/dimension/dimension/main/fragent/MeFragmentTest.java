/*
 * Tests the me tab of MainActivity for daily sign-in and redeem codes, each time with a fresh user
 * from AccountTest.newPhone so that no earlier sign or redemption is on record. open() logs that
 * user in, switches to the me tab and waits until the user card has loaded, then returns the
 * server's record of the user. Results are checked both in the UI, through the card, dialogs and
 * toasts, and on the server, through the user's props and coin count.
 */
package com.melrirex.dimension.dimension.main.fragent;

import static com.melrirex.dimension.TestSupport.await;
import static com.melrirex.dimension.dimension.me.ShopFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.game_live.GameTestSupport;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.view.SignDialog;
import com.melrirex.dimension.dimension.other.AccountTest;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private MainActivity main;

    /** A new user, logged in, on the me tab once its card has loaded. */
    private State.User open() throws Exception {
        String phone = AccountTest.newPhone();
        GameTestSupport.login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(R.id.me);
        // The card is fetched after the tab opens; the sign and coin checks read it, so they must
        // wait for it.
        await(() -> LPApplicationLike.getInstance().getCardInfo() != null);
        return StandInServer.state().byPhone(phone);
    }

    /** Signing counts day 1 on the card and in the dialog and finishes the rest tab's sign task;
     *  the same day the entry only shows the dialog. */
    @Test
    public void signsOnceADay() throws Exception {
        State.User u = open();
        main.findViewById(R.id.view_me_sign).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1", LPApplicationLike.getInstance().getCardInfo().getSign_day());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_sign_day)).getText().toString());
        // After day 1 is signed, its cell shows bg_sign_in while day 2 still shows icon_sign_out.
        assertEquals(R.mipmap.bg_sign_in, shadowOf(dialog.findViewById(R.id.view_sign_day_1).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_sign_out, shadowOf(dialog.findViewById(R.id.view_sign_day_2).getBackground()).getCreatedFromResId());
        dialog.dismiss();

        // A second tap the same day must open a new dialog without signing again.
        main.findViewById(R.id.view_me_sign).performClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Work posted by the tap is run first, so a second sign would already have reached the
        // server's sign_day.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", State.str(u.props, "sign_day"));

        main.findViewById(R.id.rest).performClick();
        RecyclerView tasks = (RecyclerView) main.findViewById(R.id.rv_task_wall);
        // The task rows load after the rest tab opens, so the test polls until the row titled
        // "Daily sign-in" is there.
        await(() -> row(tasks, "Daily sign-in") != null);
        row(tasks, "Daily sign-in").performClick();
        assertEquals(ReceiveGiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** An empty code is refused by the dialog; a seed code adds its coins to the card once. */
    @Test
    public void redeemsACodeOnce() throws Exception {
        State.User u = open();
        // The coin count is taken before redeeming, so the checks can expect exactly 10 more.
        int coins = u.coin;
        redeem(" ");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces must not stop the code from matching.
        redeem(" WELCOME10 ");
        TextView coin = (TextView) main.findViewById(R.id.tv_me_coin);
        await(() -> coin.getText().toString().equals("矿：" + (coins + 10)));
        assertTrue(ShadowToast.showedToast("兑换成功"));
        redeem("WELCOME10");
        // showedToast looks through all toasts shown, not only the latest one.
        await(() -> ShadowToast.showedToast("This redeem code has been used"));
        // u is the server's own record, so its coin count is the server's count: still only 10
        // more after the second try.
        assertEquals(coins + 10, u.coin);
    }

    private void redeem(String code) {
        main.findViewById(R.id.view_me_convert_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input_code)).setText(code);
        dialog.findViewById(R.id.btn_go_convert).performClick();
    }
}
