package com.syrevia.yyapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevia.yyapp.AppTestBase;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.ui.AboutUsActivity;
import com.syrevia.yyapp.ui.FirstInActivity;
import com.syrevia.yyapp.ui.GetPhoneCodeActivity;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.ui.LoginActivity;
import com.syrevia.yyapp.ui.RestaurantRegisterActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The three screens the first commit lacked, each opened and used the way the app joins it. */
public class MissingScreensTest extends AppTestBase {

    @Test
    public void firstInOffersLoginAndRegistration() {
        FirstInActivity firstIn = Robolectric.buildActivity(FirstInActivity.class).setup().get();
        click(firstIn, R.id.btn_login);
        next(LoginActivity.class);
        click(firstIn, R.id.btn_register);
        assertEquals("1", next(GetPhoneCodeActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void loginWithoutRestaurantRegistersOneAndLandsOnHome() throws Exception {
        assertTrue(api("POST", "addEmployee", "phone=13900139000&loginName=13900139000&passWord=pass99").contains("\"200\""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "13900139000");
        type(login, R.id.et_pwd, "pass99");
        click(login, R.id.btn_login);
        RestaurantRegisterActivity register = next(RestaurantRegisterActivity.class);
        type(register, R.id.et_rrName, "新开小馆");
        type(register, R.id.et_rrPhone, "02012345678");
        pickCity(register, 2, 1);
        assertEquals("广东省-深圳市", ((TextView) register.findViewById(R.id.tv_city)).getText().toString());
        click(register, R.id.btn_submit);
        HomeActivity home = next(HomeActivity.class);
        assertEquals("新开小馆", app.getAppBean().getRrName());
        String rr = api("GET", "restaurants/" + app.getAppBean().getRrId(), null);
        assertTrue(rr, rr.contains("\"rrPhone\":\"02012345678\"") && rr.contains("\"rrProvince\":\"广东省\"")
                && rr.contains("\"rrCtiy\":\"深圳市\""));
        click(home, R.id.rb_setting);
        waitUntil(() -> home.findViewById(R.id.tv_rrName) != null);
        assertEquals("新开小馆", ((TextView) home.findViewById(R.id.tv_rrName)).getText().toString());
    }

    @Test
    public void restaurantFormRefusesIncompleteInput() {
        RestaurantRegisterActivity register = Robolectric.buildActivity(RestaurantRegisterActivity.class).setup().get();
        click(register, R.id.btn_submit);
        expectToast("请输入餐厅名称");
        type(register, R.id.et_rrName, "店");
        click(register, R.id.btn_submit);
        expectToast("餐厅名需大于2位");
        type(register, R.id.et_rrName, "新开小馆");
        click(register, R.id.btn_submit);
        expectToast("请输入联系电话");
        type(register, R.id.et_rrPhone, "123456");
        click(register, R.id.btn_submit);
        expectToast("请输入正确的联系电话");
        type(register, R.id.et_rrPhone, "02012345678");
        click(register, R.id.btn_submit);
        expectToast("请选择城市");
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aboutUsFromSettingsShowsTheVersion() {
        HomeActivity home = loginAsOwner();
        click(home, R.id.rb_setting);
        waitUntil(() -> home.findViewById(R.id.id_aboutUs) != null);
        click(home, R.id.id_aboutUs);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Picks the province and city at these positions in the city dialog and confirms. */
    private void pickCity(RestaurantRegisterActivity register, int province, int city) {
        click(register, R.id.tv_city);
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<ListView> lists = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) lists.add((ListView) v);
        }
        lists.get(0).performItemClick(null, province, province);
        lists.get(1).performItemClick(null, city, city);
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Calls the stand-in backend directly (as another client would), returning its answer. */
    private String api(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/restaurant/api/app/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        return b.toString("UTF-8");
    }
}
