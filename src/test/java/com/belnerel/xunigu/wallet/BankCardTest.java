/*
 * Tests the bank card screens of a signed-in user against the test server. The list is compared
 * with every card the server returns page by page, including after a swipe delete and a resume.
 * The add screen is driven through its SMS code countdown, local input checks and the server's
 * code check. The countdown runs on a TestScheduler put in place of RxJava's computation
 * scheduler, so time moves only when the test triggers it.
 */
package com.belnerel.xunigu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.ui.wallet.BankCardActivity;
import com.belnerel.xunigu.ui.wallet.BindCardActivity;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.gson.JsonArray;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The bank card list (paged, swipe to delete) and adding a card. */
public class BankCardTest extends WalletTestBase {

    /**
     * The scheduler handler set in the add test is global to RxJava, so it is reset after each
     * test to keep the TestScheduler away from later ones.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Reads pages from 1 until the first empty one, keeping the server's order, which the screen
     * is expected to match.
     */
    private List<String> serverCards() {
        List<String> numbers = new ArrayList<>();
        for (int page = 1; ; page++) {
            JsonArray data = api("back", "number", page).getAsJsonArray();
            if (data.size() == 0) return numbers;
            data.forEach(c -> numbers.add(c.getAsJsonObject().get("back").getAsString()));
        }
    }

    private static List<String> shown(BankCardActivity a) {
        List<String> numbers = new ArrayList<>();
        for (Object card : adapter(a).getData()) numbers.add(((BankCardBean.DataBean) card).getBack());
        return numbers;
    }

    @Test
    public void cardsArePagedAndASwipeDeletesTheCardSwiped() {
        signInAs("wx-cards", "13900000011");
        // %02d pads the index, giving numbers 6222000000000000 to 6222000000000010; the first row
        // shows the last of them in groups of four.
        for (int i = 0; i < 11; i++) addCard("13900000011", String.format("62220000000000%02d", i));
        ActivityController<BankCardActivity> controller = start(BankCardActivity.class, new Intent());
        BankCardActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.recyclerView);

        // the first page, then load-more appends the second
        waitFor(() -> {
            layout(list);
            return adapter(a).getData().size() == 11;
        });
        assertEquals(serverCards(), shown(a));
        assertEquals("6222 0000 0000 0010", row(a, 0, R.id.txv_bankNumber));
        assertEquals("中国工商银行", row(a, 0, R.id.txv_bankName));

        // swiping the last row deletes that card, then the list reloads from the first page
        ((BaseItemDraggableAdapter) adapter(a)).onItemSwiped(list.findViewHolderForAdapterPosition(10));
        // Row 10 is the first card added, 6222000000000000, so the server must lose exactly that
        // one.
        waitFor(() -> "删除成功".equals(toast()) && adapter(a).getData().size() == 10);
        assertFalse(serverCards().contains("6222000000000000"));
        assertEquals(10, serverCards().size());

        // coming back to the screen reloads the same cards, not twice
        controller.pause().resume();
        // The wait also compares contents, so a reload appended to the old rows would stop at 20
        // rows and never match.
        waitFor(() -> {
            layout(list);
            return adapter(a).getData().size() == 10 && shown(a).equals(serverCards());
        });
    }

    @Test
    public void aCardIsAddedWithTheSmsCode() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        signInAs("wx-openid-zhaoliu", "13800000004");
        int before = serverCards().size();
        BindCardActivity a = open(BindCardActivity.class, new Intent());
        TextView getCode = a.findViewById(R.id.txv_getCode);
        type(a, R.id.edt_phone, "13800000004");
        tap(a.findViewById(R.id.txv_getCode));
        waitFor(() -> server.smsCode("13800000004") != null && !getCode.isEnabled());
        // triggerActions runs only what is due at virtual time zero, the first tick that shows "60
        // S".
        clock.triggerActions();
        waitFor(() -> "60 S".contentEquals(getCode.getText()));

        // bad input is refused before any request
        type(a, R.id.edt_idCard, "11010119900307001X");
        type(a, R.id.edt_bankCard, "6225880012345678");
        type(a, R.id.edt_code, "1");
        tap(a.findViewById(R.id.btn_sure));
        // There is no wait before this check: the empty name is refused on the tap itself.
        assertEquals("姓名不能为空", toast());
        type(a, R.id.edt_name, "赵六");
        type(a, R.id.edt_bankCard, "62258800123");
        tap(a.findViewById(R.id.btn_sure));
        assertEquals("请输入正确的银行卡信息", toast());

        // a wrong code is refused by the server
        String code = server.smsCode("13800000004");
        type(a, R.id.edt_bankCard, "6225880012345678");
        // Whatever code was sent, this picks another: "111111" when the sent one is "000000", else
        // "000000".
        type(a, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        tap(a.findViewById(R.id.btn_sure));
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.edt_code, code);
        tap(a.findViewById(R.id.btn_sure));
        waitFor(a::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(before + 1, serverCards().size());
        assertTrue(serverCards().contains("6225880012345678"));
    }
}
