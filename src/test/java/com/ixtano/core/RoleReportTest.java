/*
 * Sends a series of role reports and checks what reaches the stub server and the analytics logs:
 * some come before login, some are repeats and one has an empty field. role builds one fixed role
 * at a given level, so only the level and the remainder differ between calls. The counts show that
 * create and upgrade are sent once per role and level, while role login is sent every time.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J4: the game reports its roles; create and upgrade go out once per role and level, and only when logged in. */
public class RoleReportTest extends GameTest {

    private static RoleModel.Builder role(String level) {
        return new RoleModel.Builder().setServerid("s1").setServername("Server 1").setRoleid("r7").setRolename("Hero")
                .setRolelevel(level).setViplevel("0").setRemainder("120");
    }

    @Test
    public void rolesAreReportedOncePerRoleAndLevel() {
        startGame();
        HC.getInstance().createRole(game, role("1").build()); // not logged in yet: nothing
        waitForCallback("loginSuccess");

        HC.getInstance().createRole(game, role("1").build());
        HC.getInstance().createRole(game, role("1").build());
        // Level 10 is sent twice; the second is a repeat and is dropped.
        HC.getInstance().upgradeRole(game, role("10").build());
        HC.getInstance().upgradeRole(game, role("10").build());
        HC.getInstance().upgradeRole(game, role("11").setRemainder("").build()); // a missing field: nothing
        HC.getInstance().loginRole(game, role("10").build());
        HC.getInstance().loginRole(game, role("10").build());
        // one queue sends them in order: once both role logins arrived, everything before them has
        waitUntil("the role reports", () -> StubServer.requests("v1/user/role_login").size() == 2);

        List<Map<String, String>> created = StubServer.requests("v1/user/create_role");
        List<Map<String, String>> upgraded = StubServer.requests("v1/user/role_upgrade");
        assertEquals(1, created.size());
        assertEquals(1, upgraded.size());
        assertEquals("10", upgraded.get(0).get("role_level"));
        Map<String, String> c = created.get(0);
        assertEquals(HCUtils.getAccesstoken(), c.get("accesstoken"));
        assertEquals("1002", c.get("app_id"));
        assertEquals("s1 Server 1 r7 Hero 1 0 120", String.join(" ", c.get("server_id"), c.get("server_name"),
                c.get("role_id"), c.get("role_name"), c.get("role_level"), c.get("vip_level"), c.get("remainder")));

        // The analytics events match the server reports: one create event and one level-10 event,
        // and nothing for level 11.
        assertEquals(1, count("AppsFlyer", "logEvent af_create_role"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent createRole"));
        assertEquals(1, count("AppsFlyer", "logEvent af_achieve_level_10"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent achieve_level_10"));
    }
}
