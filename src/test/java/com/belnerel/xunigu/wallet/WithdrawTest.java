/*
 * Runs Robolectric tests of the withdraw flow against the seed server that WalletTestBase talks
 * to. The first test sets the safe password on SafePwdActivity with an SMS code, drives its
 * countdown and then resets the password. The second test gives a user a safe password and two
 * bound cards through the API. It then verifies the password, withdraws to a picked card and reads
 * the withdrawal back on the record list and detail screens. Each test signs in first, so the
 * token and the user info kept in UserPrefs belong to that user.
 */
package com.belnerel.xunigu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.ui.wallet.BankCardActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.SafePwdActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.VerificationActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.WithdrawActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.WithdrawInfoActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.WithdrawRecordActivity;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The safe password, verifying it, withdrawing to a card and the records. */
public class WithdrawTest extends WalletTestBase {

    /**
     * Runs after every test and removes the scheduler handler that the first test installs, so a
     * later test gets real computation schedulers again.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Treats the server time as epoch seconds and formats it in the JVM's default time zone, so
     * "10" becomes a Date of 10000 ms.
     */
    private static String seconds(String epoch, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(epoch) * 1000));
    }

    /** Asks for the SMS code on the screen and fills the form with it (or with a wrong one). */
    private String fill(SafePwdActivity a, String pwd, boolean rightCode) {
        type(a, R.id.edt_phone, "13800000003");
        tap(a.findViewById(R.id.txv_getCode));
        // A non-null code and a disabled button together mean the request has gone out and the
        // countdown has begun, and only then is the code read.
        waitFor(() -> server.smsCode("13800000003") != null && !a.findViewById(R.id.txv_getCode).isEnabled());
        String code = server.smsCode("13800000003");
        // The wrong code differs from the issued one in every case: 111111 if the server sent
        // 000000, otherwise 000000.
        type(a, R.id.edt_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(a, R.id.edt_pwd1, pwd);
        type(a, R.id.edt_pwd2, pwd);
        return code;
    }

    @Test
    public void safePasswordIsSetWithTheSmsCodeThenReset() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        signInAs("wx-openid-wangwu", "13800000003");
        assertFalse(UserPrefs.isBackCode());
        ActivityController<SafePwdActivity> controller = start(SafePwdActivity.class, new Intent().putExtra("safe", 1));
        SafePwdActivity a = controller.get();
        TextView getCode = a.findViewById(R.id.txv_getCode);
        String code = fill(a, "123456", false);
        // The computation scheduler is the test clock, so the countdown moves only when the clock
        // is advanced, and ten seconds must leave the label at 50 S.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor(() -> "50 S".contentEquals(getCode.getText()));

        // a wrong code or two different passwords are refused, and the flag stays unset
        tap(a.findViewById(R.id.btn_sure));
        // The code is checked by the server, so its toast is awaited, while the password mismatch
        // below must show at once without waiting.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(UserPrefs.isBackCode());
        type(a, R.id.edt_code, code);
        type(a, R.id.edt_pwd2, "654321");
        tap(a.findViewById(R.id.btn_sure));
        assertEquals("两次输入的密码不一致", toast());

        type(a, R.id.edt_pwd2, "123456");
        tap(a.findViewById(R.id.btn_sure));
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        assertTrue(UserPrefs.isBackCode());
        // With safe 1, a successful set must start VerificationActivity, and follow fails
        // otherwise.
        follow(a, VerificationActivity.class);
        // The server itself must now accept the new password through its extract call.
        assertEquals("安全码正确", apiAs(token, "extract", "code", "123456").get("info").getAsString());

        // the countdown stops with the screen
        controller.pause().stop().destroy();
        // Once the screen is destroyed, five more seconds of clock must leave the label at 50 S.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(() -> true);
        assertEquals("50 S", getCode.getText().toString());

        // once set, a reset closes the screen without verifying again
        SafePwdActivity reset = open(SafePwdActivity.class, new Intent().putExtra("safe", 2));
        fill(reset, "654321", true);
        tap(reset.findViewById(R.id.btn_sure));
        waitFor(reset::isFinishing);
        // With safe 2, nothing is started after the screen closes, unlike the safe 1 case above.
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("安全码正确", apiAs(token, "extract", "code", "654321").get("info").getAsString());
    }

    @Test
    public void verifiedUserWithdrawsToAPickedCard() {
        signInAs("wx-openid-lisi", "13800000002");
        // Sets safe password 246810 and binds two cards through the API, then signs in again so
        // the prefs hold the user info as it stands after these changes.
        api("sms", "phone", "13800000002");
        api("security", "pwd_one", "246810", "pwd_tow", "246810", "phone", "13800000002", "code", server.smsCode("13800000002"));
        addCard("13800000002", "6217000011112222");
        addCard("13800000002", "6225000033334444");
        signInAs("wx-openid-lisi", "13800000002");
        double money = Double.parseDouble(UserPrefs.getMoney());

        VerificationActivity v = open(VerificationActivity.class, new Intent());
        tap(v.findViewById(R.id.txv_forget));
        // The forget link asks SafePwdActivity for a reset by passing safe 2.
        assertEquals(2, shadowOf(v).getNextStartedActivity().getIntExtra("safe", 0));
        type(v, R.id.passwordView, "111111");
        // A wrong six-digit entry is checked without pressing Done and gives the wrong-password
        // toast.
        waitFor(() -> "安全码错误".equals(toast()));
        type(v, R.id.passwordView, "246810");
        ((TextView) v.findViewById(R.id.passwordView)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the Done key checks the entry no second time: one withdraw screen opens
        settle();
        // a stored bank name shorter than four characters shows whole
        UserPrefs.setBankName("中信");

        WithdrawActivity w = follow(v, WithdrawActivity.class);
        assertNull(shadowOf(v).getNextStartedActivity());
        // The fee warning comes back from the server, so it is awaited before the balance and card
        // are read.
        waitFor(() -> text(w, R.id.txv_warning).equals("提现手续费5%，需扣除积分10"));
        assertEquals(String.format("可提现余额：¥%s", UserPrefs.getMoney()), text(w, R.id.txv_balance));
        // The screen first shows the card ending 4444, the last one bound above, under the bank
        // name put in prefs just before.
        assertEquals("中信(尾号4444)", text(w, R.id.txv_bankCard));
        // One more than the balance is refused as too much, and a lone dot is refused as an empty
        // amount.
        type(w, R.id.edt_money, String.valueOf(money + 1));
        tap(w.findViewById(R.id.btn_sure));
        assertEquals("余额不足", toast());
        type(w, R.id.edt_money, ".");
        tap(w.findViewById(R.id.btn_sure));
        assertEquals("请输入要提现的金额", toast());

        // the card list opens to pick a card and gives it back with result 113
        tap(w.findViewById(R.id.txv_bankCard));
        // Robolectric delivers no result on its own, so the test opens the card list with the
        // captured intent and clicks the second row, the card ending 2222. It then hands the
        // list's result code and intent back to WithdrawActivity by hand.
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(AppConstants.CODE_113, pick.requestCode);
        BankCardActivity cards = open(BankCardActivity.class, pick.intent);
        waitFor(() -> adapter(cards).getData().size() == 2);
        row(cards.findViewById(R.id.recyclerView), 1).performClick();
        assertTrue(cards.isFinishing());
        assertEquals(AppConstants.CODE_113, shadowOf(cards).getResultCode());
        shadowOf(w).receiveResult(pick.intent, AppConstants.CODE_113, shadowOf(cards).getResultIntent());
        assertEquals("中国建设(尾号2222)", text(w, R.id.txv_bankCard));

        type(w, R.id.edt_money, "20");
        tap(w.findViewById(R.id.btn_sure));
        waitFor(w::isFinishing);
        assertEquals("提现申请成功", toast());
        // The server must debit exactly 20 from u_money, to within 0.001.
        assertEquals(money - 20, Double.parseDouble(user("u_money")), 0.001);

        WithdrawRecordActivity records = follow(w, WithdrawRecordActivity.class);
        waitFor(() -> adapter(records).getData().size() == 1);
        // The newest server take-list entry must be this withdrawal to the picked card.
        JsonObject take = api("takeList").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("6217000011112222", take.get("back").getAsString());
        // The row shows the amount with two decimals, so 20 is shown as ¥20.00, and shows the
        // under-review state.
        assertEquals("¥20.00", row(records, 0, R.id.txv_money));
        assertEquals("审核中", row(records, 0, R.id.txv_state));
        String created = take.get("create_time").getAsString();
        // The row time must match create_time formatted as yyyy/MM/dd HH:mm:ss.
        assertEquals("申请时间：" + seconds(created, "yyyy/MM/dd HH:mm:ss"), row(records, 0, R.id.txv_time));

        row(records.findViewById(R.id.recyclerView), 0).performClick();
        WithdrawInfoActivity info = follow(records, WithdrawInfoActivity.class);
        // The detail screen loads its data itself, so its state is awaited before the other fields
        // are read, and the finish-time field must still show its in-progress text.
        waitFor(() -> text(info, R.id.txv_state).equals("待处理"));
        assertEquals("20.00", text(info, R.id.txv_money));
        assertEquals("中国建设(尾号2222)", text(info, R.id.txv_cardNumber));
        assertEquals(seconds(created, "yyyy/MM/dd HH:mm:ss"), text(info, R.id.txv_createTime));
        assertEquals("处理中", text(info, R.id.txv_over_time));
        assertEquals("提现成功", text(info, R.id.txv_step3));
    }
}
