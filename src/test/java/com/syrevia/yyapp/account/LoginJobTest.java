package com.syrevia.yyapp.account;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.syrevia.yyapp.AppTestBase;
import com.syrevia.yyapp.ui.HomeActivity;

import org.junit.Test;

public class LoginJobTest extends AppTestBase {
    @Test
    public void ownerLandsOnHomeWithRestaurant() {
        HomeActivity home = loginAsOwner();
        assertEquals("悦来小馆", app.getAppBean().getRrName());
        assertEquals(OWNER_PWD, SPUtils.getInstance().getString("userpwd"));
    }
}
