/*
 * Drives payment end to end after logging in as "tester" and uploading role r1 at level 12. Cases
 * cover the PayDialog path paid and unpaid, its details and cancel controls, paying after logout,
 * an unreachable server, a refused order, each parameter check, and the web checkout that starts
 * WebChargeActivity with a pay_url. Server fields payOrders, webCheckout and servedGameId set its
 * behaviour per test. server.orders records created orders and server.roles records uploaded role
 * data.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberen.kysdk.dialog.DetailDialog;
import com.calberen.kysdk.dialog.PayDialog;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.GetDataImpl;
import com.ky.com.usdk.view.WebChargeActivity;
import com.ky.com.usdk.view.WebChargeView;
import com.ky.example.GameActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends TestGame {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = loggedIn("tester");
        // pay requires an uploaded role whose id matches the order's roleId, so r1 is uploaded
        // here.
        USDK.manager(game).uploadRoleInfo(RoleUploadTest.role("r1", "12"));
        waitUntil(() -> server.roles.containsKey(player()));
        // Cleared so a test can see the role report sent after a payment.
        server.roles.clear();
    }

    /**
     * A valid order: price 6 and role r1, matching the uploaded role. eachCheckTellsTheGame breaks
     * one field at a time.
     */
    public static PayParams order(String cpOrderId) {
        PayParams params = new PayParams();
        params.setCpOrderId(cpOrderId);
        params.setPrice(6);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setRoleId("r1");
        params.setRoleName("勇者r1");
        params.setServerId("s1");
        params.setServerName("一区");
        return params;
    }

    private PayDialog payDialog(String cpOrderId) {
        USDK.manager(game).pay(order(cpOrderId));
        // The dialog appears only after the order request returns, so the test polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    private JSONObject onlyOrder() {
        // Exactly one order must exist, or the assertion fails before it is read.
        assertEquals(1, server.orders.size());
        return server.orders.values().iterator().next();
    }

    @Test
    public void channelPaymentPaidCallsTheGame() throws Exception {
        // With payOrders true the server marks orders as paid.
        server.payOrders = true;
        PayDialog dialog = payDialog("cp-1");
        String summary = ((TextView) dialog.findViewById(viewId(game, "tv_payParam"))).getText().toString();
        // The summary must show the product id and the uploaded role's level 12.
        assertTrue(summary, summary.contains("goodsID=gem60") && summary.contains("gameRoleLevel=12"));
        dialog.findViewById(viewId(game, "positive")).performClick();
        waitUntil(() -> shows(game, "支付成功 cp-1"));
        assertTrue(onlyOrder().getBoolean("paid"));
        assertEquals("cp-1", onlyOrder().getString("cp_order_id"));
        waitUntil(() -> server.roles.containsKey(player()));
        // After payment a role report of type 5 reaches the server.
        assertEquals(5, server.roles.get(player()).getInt("type"));
    }

    @Test
    public void channelPaymentUnpaidShowsTheFailure() throws Exception {
        // payOrders stays false, so the order remains unpaid and the failure path opens a
        // DetailDialog.
        PayDialog dialog = payDialog("cp-2");
        dialog.findViewById(viewId(game, "positive")).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DetailDialog);
        assertEquals("请使用测试账号进行支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(onlyOrder().getBoolean("paid"));
        // "\n支付" matches a game callback line starting with 支付, so none may have reached the game.
        assertFalse(game.screenText(), shows(game, "\n支付"));
    }

    @Test
    public void detailsLinkAndCancel() {
        PayDialog dialog = payDialog("cp-3");
        dialog.findViewById(viewId(game, "tv_checkdetails")).performClick();
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof DetailDialog);
        assertEquals("接入要求", ((TextView) details.findViewById(viewId(game, "title"))).getText().toString());
        details.findViewById(viewId(game, "close")).performClick();
        // "negtive" is the id as spelled in the layout. Cancelling dismisses the dialog and toasts
        // "支付失败".
        dialog.findViewById(viewId(game, "negtive")).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentAfterLogoutCallsTheGame() {
        server.payOrders = true;
        PayDialog dialog = payDialog("cp-7");
        // Logs out while the dialog is open; the order already exists, so confirming must still
        // report success.
        USDK.manager(game).logout();
        waitUntil(() -> UsdkManager.manager().role == null);
        dialog.findViewById(viewId(game, "positive")).performClick();
        waitUntil(() -> shows(game, "支付成功 cp-7"));
    }

    @Test
    public void unreachableServerFailsTheOrderAndKeepsNoRequest() throws Exception {
        // Reads the private static dataMap through reflection and snapshots its keys. After the
        // failed order, no key may remain that was not there before.
        Field requests = GetDataImpl.class.getDeclaredField("dataMap");
        requests.setAccessible(true);
        Set<?> running = new HashSet<>(((Map<?, ?>) requests.get(null)).keySet());
        // With the server stopped the order request fails and the game gets "获取数据失败".
        server.stop();
        USDK.manager(game).pay(order("cp-8"));
        waitUntil(() -> shows(game, "支付失败 【USDK】下单失败，获取数据失败"));
        assertTrue(running.containsAll(((Map<?, ?>) requests.get(null)).keySet()));
    }

    @Test
    public void refusedOrderCallsTheGame() {
        // Game id 2 makes the server refuse the order as an unknown game.
        server.servedGameId = "2";
        USDK.manager(game).pay(order("cp-4"));
        waitUntil(() -> shows(game, "支付失败 【USDK】下单失败，游戏不存在"));
    }

    @Test
    public void eachCheckTellsTheGame() {
        USDK sdk = USDK.manager(game);
        // Each row pairs the field to break with the message the game must get. The default branch
        // sets roleId to r9 so it differs from the uploaded r1.
        String[][] cases = {
                {"roleName", "【USDK】下单失败，角色名不能空 ！！"}, {"cpOrderId", "【USDK】下单失败，订单号不能空 ！！"},
                {"price", "【USDK】下单失败，商品金额不能为空 ！！"}, {"productId", "【USDK】下单失败，商品ID不能为空 ！！"},
                {"serverId", "【USDK】下单失败，区服ID不能为空 ！！"}, {"serverName", "【USDK】下单失败，区服名不能为空 ！！"},
                {"roleId", "【USDK】下单失败，下单角色与上传角色信息不符 ！！"}};
        for (String[] c : cases) {
            PayParams params = order("cp");
            switch (c[0]) {
                case "roleName": params.setRoleName(null); break;
                case "cpOrderId": params.setCpOrderId(null); break;
                case "price": params.setPrice(0); break;
                case "productId": params.setProductId(null); break;
                case "serverId": params.setServerId(null); break;
                case "serverName": params.setServerName(null); break;
                default: params.setRoleId("r9");
            }
            sdk.pay(params);
            // Checked with no wait, so each check must answer before any request is sent; the
            // final assertion confirms no order reached the server.
            assertTrue(c[1], shows(game, "支付失败 " + c[1]));
        }
        sdk.pay(null);
        assertTrue(shows(game, "支付失败 【USDK】下单失败，订单数据为空 ！！"));
        // Saved and restored so the later cases still run logged in.
        MemInfo info = MemInfo.info;
        MemInfo.info = null;
        sdk.pay(order("cp"));
        assertTrue(shows(game, "支付失败 下单失败，请先进行登录！"));
        MemInfo.info = info;
        UsdkManager.manager().role = null;
        sdk.pay(order("cp"));
        assertTrue(shows(game, "支付失败 下单失败，请先进行角色上传！"));
        assertTrue(server.orders.isEmpty());
    }

    /**
     * Routes the order to the web checkout. It waits for the order and the started activity,
     * builds WebChargeActivity from that intent, and asserts the page loaded the intent's pay_url.
     */
    private ActivityController<WebChargeActivity> webCheckout(String cpOrderId) {
        server.webCheckout = true;
        USDK.manager(game).pay(order(cpOrderId));
        waitUntil(() -> !server.orders.isEmpty());
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<WebChargeActivity> checkout = Robolectric.buildActivity(WebChargeActivity.class, intent).setup();
        WebView page = checkout.get().findViewById(viewId(checkout.get(), "wv_charge"));
        assertEquals(intent.getStringExtra("pay_url"), shadowOf(page).getLastLoadedUrl());
        return checkout;
    }

    @Test
    public void webCheckoutMarkedPaidReportsOnce() throws Exception {
        server.payOrders = true;
        ActivityController<WebChargeActivity> checkout = webCheckout("cp-5");
        WebView page = checkout.get().findViewById(viewId(checkout.get(), "wv_charge"));
        // what the page's pay button does: pay the order, then tell the SDK
        HttpURLConnection pay = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // POSTs to the loaded URL to pay the order as the page would, and expects code 200.
        pay.setRequestMethod("POST");
        assertEquals(200, new JSONObject(new String(pay.getInputStream().readAllBytes(), "UTF-8")).getInt("code"));
        ((WebChargeView.PayJsInterface) shadowOf(page).getJavascriptInterface("usdk")).paySuccess();
        // Back is pressed only after paySuccess has stored the paid status.
        checkout.get().findViewById(viewId(checkout.get(), "tv_back")).performClick();
        waitUntil(() -> shows(game, "支付成功"));
        // The pause and extra idle give a late second report time to arrive, so count proves the
        // game heard exactly one.
        Thread.sleep(300);
        idle();
        assertEquals(1, count(game, "\n支付"));
        assertTrue(checkout.get().isFinishing());
    }

    @Test
    public void webCheckoutClosedUnmarkedReportsFailure() throws Exception {
        ActivityController<WebChargeActivity> checkout = webCheckout("cp-6");
        // Closing without calling paySuccess must finish the checkout, leave the order unpaid and
        // send no callback to the game.
        checkout.get().findViewById(viewId(checkout.get(), "iv_close")).performClick();
        idle();
        assertTrue(checkout.get().isFinishing());
        Thread.sleep(300);
        idle();
        assertFalse(onlyOrder().getBoolean("paid"));
        assertFalse(shows(game, "\n支付"));
    }
}
