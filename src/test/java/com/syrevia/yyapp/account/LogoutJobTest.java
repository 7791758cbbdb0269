package com.syrevia.yyapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrevia.yyapp.AppTestBase;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.ui.LoginActivity;
import com.syrevia.yyapp.ui.SettingAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J8 log out from the account settings. */
public class LogoutJobTest extends AppTestBase {
    @Test
    public void logOutReturnsToLoginAndTheNextStartDoesNotSignIn() {
        HomeActivity home = loginAsOwner();
        openSettingsTab(home);
        click(home, R.id.ll_accountSetting);
        click(next(SettingAccountActivity.class), R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(OWNER, text(login, R.id.et_user));
        assertEquals("", text(login, R.id.et_pwd));

        launch();
        next(LoginActivity.class);
    }
}
